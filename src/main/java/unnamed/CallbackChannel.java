package unnamed;

import java.util.ArrayDeque;

/**
 * Queue of callback messages delivered to a listener on the thread that starts the channel.
 */
public class CallbackChannel {

    private final Clock clock;
    private final MessageFactory messageFactory;
    private final String name;
    private final ArrayDeque<CallbackMessage> queue = new ArrayDeque<CallbackMessage>();
    /**
     * Raised by each close. A run ends once the count differs from the one it started with.
     */
    private int closeCount = 0;

    public CallbackChannel(Clock clock, MessageFactory messageFactory, String name) {
        this.clock = clock;
        this.messageFactory = messageFactory;
        this.name = name;
    }

    /**
     * Queues a message. Safe from any thread. Messages sent while no run is open wait for the next
     * start.
     */
    public void send(CallbackMessage message) {
        synchronized (queue) {
            queue.add(message);
            queue.notifyAll();
        }
    }

    /**
     * Runs the channel on the calling thread: onOpen, then every queued message in order to
     * onMessage, waiting while none is queued, until close is called; then onClose. An interrupt
     * also ends the run.
     */
    public void start(CallbackListener listener) {
        int run;
        synchronized (queue) {
            // The count is read before onOpen, so a close made before this run started does not
            // end it.
            run = closeCount;
        }
        listener.onOpen();
        while (true) {
            CallbackMessage message;
            synchronized (queue) {
                try {
                    // Loops on the condition because notifyAll wakes every waiter and waits can
                    // wake spuriously.
                    while (closeCount == run && queue.isEmpty()) {
                        queue.wait();
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
                // A close ends the run even with messages queued; they stay for the next start.
                if (closeCount != run) {
                    break;
                }
                message = queue.poll();
            }
            // Delivered outside the lock, so the listener may call send or close without
            // deadlocking.
            listener.onMessage(message);
        }
        listener.onClose();
    }

    /**
     * Ends the run in progress once its current message is handled. Queued messages stay queued.
     */
    public void close() {
        synchronized (queue) {
            closeCount++;
            queue.notifyAll();
        }
    }
}
