package unnamed;

/**
 * Receives the events of a CallbackChannel run, on the thread that started it.
 */
public interface CallbackListener {

    void onOpen();

    /**
     * Called for each message in send order, one at a time.
     */
    void onMessage(CallbackMessage message);

    void onClose();
}
