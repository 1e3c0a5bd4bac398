/*
 * Tests ThrottledRequestQueue, which sits in front of another RequestQueue, sets each request's
 * delay and deadline to time slots, and passes on only requests whose slot does not clash.
 * Delegate records every call passed to it. The clock is fixed at 0 so the slot arithmetic gives
 * fixed numbers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThrottledRequestQueueTest {

    /** Records what the throttled queue hands on. */
    static class Delegate extends RequestQueue {
        /**
         * Holds requests and description strings in call order, compared as one list.
         */
        final List<Object> calls = new ArrayList<>();
        @Override public void enqueue(Request r) { calls.add(r); }
        @Override public void reschedule(Request r, boolean e) { calls.add("reschedule " + r.getKey() + " " + e); }
        @Override public void clear() { calls.add("clear"); }
    }

    final Delegate delegate = new Delegate();

    @Test
    public void job18EnqueueRescheduleClear() {
        Context app = RuntimeEnvironment.getApplication();
        // Default slot width; with the clock at 0 the first request is given a delay of 900000 ms
        // (900 s).
        ThrottledRequestQueue q = new ThrottledRequestQueue(delegate, () -> 0L);
        q.init(app, new RequestCallback() {});
        // init hands the context on to the delegate.
        assertSame(app, delegate.context);
        Request sync = new Request("sync", 1, 0, null), again = new Request("again", 1, 0, null);
        q.enqueue(sync);
        q.enqueue(again); // slot at 900 s: conflicts, dropped
        // Only sync reaches the delegate; the dropped request keeps its delay of 0.
        assertEquals(List.of(sync), delegate.calls);
        assertEquals(900000L, sync.getDelayMillis());
        assertEquals(0L, again.getDelayMillis());
        sync.setDelayMillis(0); // would conflict with its own slot
        // The delegate receives the reschedule with flag false, not the true passed here, then
        // sync enqueued again, as the final list shows.
        q.reschedule(sync, true);
        q.clear();
        // After clear the slots are empty, so again, dropped before, is now passed on.
        q.enqueue(again);
        assertEquals(List.of(sync, "reschedule sync false", sync, "clear", again), delegate.calls);
    }

    @Test
    public void roundingTypesAndDeadlines() {
        // Slot width of 1000 given as the third argument.
        ThrottledRequestQueue q = new ThrottledRequestQueue(delegate, () -> 0L, 1000);
        Request a = new Request("a", 1, 1000, 2500L);
        Request none = new Request("none", 1, 1000, null); // same start as a, no deadline
        Request type2 = new Request("t", 2, 1000, null); // within none's slot, other type
        Request late = new Request("late", 1, 1000, 9000L); // within none's slot, has deadline
        q.enqueue(a);
        q.enqueue(none);
        q.enqueue(type2);
        q.enqueue(late);
        // All four pass: each differs from the others in start, type or deadline.
        assertEquals(List.of(a, none, type2, late), delegate.calls);
        // With width 1000, a's delay of 1000 becomes 2000 and its deadline of 2500 becomes 3000;
        // late's deadline of 9000 becomes 10000.
        assertEquals(2000L, a.getDelayMillis());
        assertEquals(Long.valueOf(3000), a.getDeadlineMillis());
        assertEquals(Long.valueOf(10000), late.getDeadlineMillis());
    }
}
