/*
 * Relays job events from worker threads to registered listeners through one background channel
 * thread. The report methods build messages and send them on the callback channel, and the channel
 * thread's listener decodes each message and passes it to every listener. Reports are dropped
 * while no listener is registered, except cancel results, which are always sent. The channel
 * thread starts lazily on the first addListener or reportCancel. Command 1 stops it, and the next
 * startOnce call then starts a new one.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class JobCallbackDispatcher
{
    private final Clock clock;
    final CallbackChannel callbackChannel;

    private final CopyOnWriteArrayList<JobListener> listeners;
    /**
     * Kept next to the list so isActive needs only one atomic read. It is decremented only when
     * remove actually found the listener, so removing an unknown listener leaves the count
     * unchanged.
     */
    private final AtomicInteger listenerCount = new AtomicInteger(0);
    private final MessageFactory messageFactory;
    /**
     * True from a successful startOnce until command 1 resets it. getAndSet lets only one of
     * several concurrent callers start the thread.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);

    public JobCallbackDispatcher(MessageFactory messageFactory, Clock clock) {
        this.clock = clock;
        callbackChannel = new CallbackChannel(clock, messageFactory, "jq_callback");
        listeners = new CopyOnWriteArrayList<JobListener>();
        this.messageFactory = messageFactory;
    }

    /**
     * Registers a listener and makes sure the channel thread runs.
     */
    public void addListener(JobListener listener) {
        // The list accepts duplicates, so a listener added twice is notified twice per event and
        // needs two removes. The count tracks each add separately.
        listeners.add(listener);
        listenerCount.incrementAndGet();
        startOnce();
    }

    public void removeListener(JobListener listener) {
        if (listeners.remove(listener)) {
            listenerCount.decrementAndGet();
        }
    }

    /**
     * Ensures open channel is only started once
     */
    private void startOnce()
    {
        // A stopped channel can be restarted here, because command 1 sets the flag back to false.
        if (!started.getAndSet(true))
        {
            startThread();
        }
    }

    private void startThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callbackChannel.start(new CallbackListener() {
                    long lastTime = Long.MIN_VALUE;

                    @Override
                    public void onOpen() {}

                    @Override
                    public void onMessage(CallbackMessage message) {
                        // The casts depend on each message's type field matching its concrete
                        // class.
                        if (message.type == MessageType.CALLBACK) {
                            dispatchCallback((ResultMessage) message);
                            lastTime = clock.now();
                        }
                        else if (message.type == MessageType.CANCEL_RESULT_CALLBACK) {
                            handleCancelResult((CancelResultMessage) message);
                            lastTime = clock.now();
                        } else if (message.type == MessageType.COMMAND) {
                            CommandMessage m = (CommandMessage) message;
                            int command = m.getCommand();
                            // Setting started back to false after close lets the next startOnce
                            // open a fresh thread. Command 3 runs its task on the channel thread,
                            // in order with the callbacks. Other command codes are ignored.
                            if (command == 1) {
                                // stop the channel so that it can be started again
                                callbackChannel.close();
                                started.set(false);
                            }
                            else if (command == 3) {
                                m.getTask().run();
                            }
                        } else if (message.type == MessageType.PUBLIC_QUERY) {
                            ((QueryMessage) message).getReply().reply(0);
                        }
                    }

                    @Override
                    public void onClose() {}
                });
            }
        }, "job-manager-callbacks").start();
    }

    private void handleCancelResult(CancelResultMessage message)
    {
        // Calls startOnce after notifying the listener; it starts a thread only if a stop command
        // has reset the flag.
        message.getListener().onCancel(message.getJob());
        startOnce();
    }

    private void dispatchCallback(ResultMessage message)
    {
        // The kind codes must match the values the report methods pass to set: 1 started, 2
        // progress, 3 failed, 4 finished, 5 status. Unknown kinds are ignored.
        switch (message.getKind())
        {
            case 1:
                notifyStarted(message.getJobId());
                break;
            case 2:
                notifyProgress(message.getJobId(), message.getValue());
                break;
            case 3:
                // The retriable flag given to reportFailure comes back through isFailed and is
                // passed to listeners as transientError.
                notifyFailed(message.getJobId(), message.isFailed(), message.getError());
                break;
            case 4:
                notifyFinished(message.getJobId());
                break;
            case 5:
                notifyStatusChanged(message.getJobId(), message.getValue());
                break;
            default:
                break;
        }
    }

    private void notifyFailed(JobId jobId, boolean transientError, Throwable error)
    {
        // A copy-on-write list iterates over a snapshot, so listeners added or removed during this
        // loop do not affect this pass.
        for (JobListener listener : listeners) {
            listener.onFailed(jobId, transientError, error);
        }
    }

    private void notifyProgress(JobId jobId, int progress) {
        for (JobListener listener : listeners) {
            listener.onProgress(jobId, progress);
        }
    }

    private void notifyStatusChanged(JobId jobId, int status)
    {
        for (JobListener listener : listeners) {
            listener.onStatusChanged(jobId, status);
        }
    }

    private void notifyFinished(JobId jobId)
    {
        for (JobListener listener : listeners) {
            listener.onFinished(jobId);
        }
    }

    private void notifyStarted(JobId jobId) {
        for (JobListener listener : listeners) {
            listener.onStarted(jobId);
        }
    }

    public void reportProgress(JobId jobId, int progress)
    {
        // Returning early avoids creating a message. An event reported before any listener
        // registers is lost and is not replayed.
        if (!isActive()) {
            return;
        }

        ResultMessage m = messageFactory.create(ResultMessage.class);
        m.set(jobId, 2, progress);
        callbackChannel.send(m);
    }

    private boolean isActive() {
        return listenerCount.get() > 0;
    }

    public void reportStatusChange(JobId jobId, int status)
    {
        if (!isActive()) {
            return;
        }

        ResultMessage m = messageFactory.create(ResultMessage.class);
        m.set(jobId, 5, status);
        callbackChannel.send(m);
    }

    public void reportFailure(JobId jobId, boolean retriable, Throwable e)
    {
        if (!isActive()) {
            return;
        }

        ResultMessage m = messageFactory.create(ResultMessage.class);
        m.set(jobId, 3, retriable, e);
        callbackChannel.send(m);
    }

    public void reportStarted(JobId id)
    {
        if (!isActive()) {
            return;
        }

        ResultMessage m = messageFactory.create(ResultMessage.class);
        m.set(id, 1);
        callbackChannel.send(m);
    }

    public void reportFinished(JobId id)
    {
        if (!isActive()) {
            return;
        }

        ResultMessage m = messageFactory.create(ResultMessage.class);
        m.set(id, 4);
        callbackChannel.send(m);
    }

    public void reportCancel(Job job, Job.CancelReason reason)
    {
        // Sent without the isActive check, so the cancel listener is called even when no job
        // listener is registered.
        CancelResultMessage message = messageFactory.create(CancelResultMessage.class);
        message.set(reason, job);
        callbackChannel.send(message);
        startOnce();
    }
}
