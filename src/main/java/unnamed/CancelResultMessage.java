package unnamed;

/**
 * Tells the cancel listener of a job that the job was cancelled.
 */
public class CancelResultMessage extends CallbackMessage {

    private Job job;

    public CancelResultMessage() {
        super(MessageType.CANCEL_RESULT_CALLBACK);
    }

    /**
     * The reason is accepted but not kept, since no receiver reads it.
     */
    public void set(Job.CancelReason reason, Job job) {
        this.job = job;
    }

    public Job getJob() {
        return job;
    }

    /**
     * @return the cancel listener of the job
     */
    public CancelListener getListener() {
        // Looks the listener up on each call. set must have been called first, or job is null.
        return job.getCancelListener();
    }
}
