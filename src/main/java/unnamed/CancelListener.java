package unnamed;

/**
 * Told when its job is cancelled.
 */
public interface CancelListener {

    /**
     * Receives the cancelled job itself, so one listener can serve several jobs.
     */
    void onCancel(Job job);
}
