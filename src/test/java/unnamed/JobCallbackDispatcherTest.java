/*
 * Tests JobCallbackDispatcher, which hands job reports to listeners on a thread named
 * job-manager-callbacks. Each listener call is recorded with its thread name into a blocking
 * queue, and expect polls that queue for up to five seconds, so both order and thread are checked.
 * Commands and queries are sent straight to the dispatcher's callback channel. Each test ends by
 * sending command code 1, which the second test shows stops the callback thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;

public class JobCallbackDispatcherTest {

    static final JobId ID = new JobId("job");
    final BlockingQueue<List<Object>> events = new LinkedBlockingQueue<>();
    /**
     * JUnit builds a new instance per test, so each test gets its own dispatcher, listener and
     * event queue.
     */
    final JobCallbackDispatcher d = new JobCallbackDispatcher(new MessageFactory(), System::nanoTime);
    final JobListener listener = new JobListener() {
        public void onStarted(JobId id) { rec("started", id); }
        public void onProgress(JobId id, int p) { rec("progress", id, p); }
        public void onFailed(JobId id, boolean t, Throwable e) { rec("failed", id, t, e); }
        public void onFinished(JobId id) { rec("finished", id); }
        public void onStatusChanged(JobId id, int s) { rec("status", id, s); }
    };

    /**
     * Stores the current thread's name with the event so expect can check where listener calls
     * ran.
     */
    void rec(Object... e) {
        events.add(Arrays.asList(Thread.currentThread().getName(), Arrays.asList(e)));
    }

    /** Next event, with the thread it arrived on. */
    void expect(Object... e) throws InterruptedException {
        assertEquals(Arrays.asList("job-manager-callbacks", Arrays.asList(e)), events.poll(5, TimeUnit.SECONDS));
    }

    /**
     * Wraps a command code and an optional task for sending through the callback channel.
     */
    CommandMessage command(int c, Runnable task) {
        CommandMessage m = new CommandMessage();
        m.set(c, task);
        return m;
    }

    @Test
    public void job19ReportsReachListener() throws Exception {
        d.addListener(listener);
        IOException error = new IOException();
        // A new JobId with the same name must equal ID in the later assertion, so ids compare by
        // value.
        d.reportStarted(new JobId("job"));
        d.reportProgress(ID, 40);
        d.reportFailure(ID, true, error);
        d.reportFinished(ID);
        d.reportStatusChange(ID, 7);
        expect("started", ID);
        expect("progress", ID, 40);
        expect("failed", ID, true, error);
        expect("finished", ID);
        expect("status", ID, 7);
        // Command code 1 stops the callback thread; the second test checks the thread is no longer
        // alive after it.
        d.callbackChannel.send(command(1, null));
    }

    @Test
    public void cancelCommandsAndQuery() throws Exception {
        Job job = new Job(ID, j -> rec("cancel", j));
        d.reportStarted(ID); // no listener: dropped
        d.addListener(listener);
        // A cancel runs the job's own cancel action, recorded as "cancel", on the callback thread
        // rather than calling a listener method.
        d.reportCancel(job, Job.CancelReason.REQUESTED);
        expect("cancel", job);
        AtomicReference<Thread> thread = new AtomicReference<>();
        // Code 3 runs the given task on the callback thread, whose Thread is captured so its end
        // can be checked.
        d.callbackChannel.send(command(3, () -> { thread.set(Thread.currentThread()); rec("task"); }));
        QueryMessage q = new QueryMessage();
        // The query's reply receives 0 here, as expected below.
        q.setReply(v -> rec("reply", v));
        d.callbackChannel.send(q);
        d.callbackChannel.send(command(1, null));
        expect("task");
        expect("reply", 0);
        // Waits up to five seconds: after code 1 the callback thread must have finished.
        thread.get().join(5000);
        assertFalse(thread.get().isAlive());
        d.reportProgress(ID, 5); // waits for the next start
        d.reportCancel(job, Job.CancelReason.REQUESTED);
        // Progress reported while the thread was stopped still arrives, before the later cancel
        // and on the same-named thread.
        expect("progress", ID, 5);
        expect("cancel", job);
        d.callbackChannel.send(command(1, null));
    }
}
