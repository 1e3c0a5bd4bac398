/*
 * Filters requests before they reach a delegate queue. Each accepted request has its delay and
 * deadline rounded up to the next multiple of the granularity and is recorded as a slot of
 * absolute clock times. A later request of the same type whose times fall up to one granularity
 * before a recorded slot is dropped. Rescheduling removes the slots for that request's key, and
 * clearing removes all slots, before the delegate is updated.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Simple throttled queue that checks if a new request conflicts with a previous request. If it does
 * it is ignored.
 */
public class ThrottledRequestQueue extends RequestQueue {

    /**
     * 15 * 60 seconds gives 900,000 ms.
     */
    public static final long DEFAULT_WINDOW_MILLIS = TimeUnit.SECONDS.toMillis(15 * 60);

    private final Clock clock;
    private final RequestQueue delegate;
    private final List<Slot> entries = new ArrayList<Slot>();
    /**
     * Compared with differences of clock.now() readings, so the clock must report nanoseconds.
     */
    final long granularityNanos;

    final long granularityMillis;

    /**
     * Constructs request queue with a delegate queue for performing and the default granularity.
     *
     * @param delegateRequestQueue the request queue
     * @param clock The clock used to determine throttle granularity
     */
    public ThrottledRequestQueue(RequestQueue delegateRequestQueue, Clock clock) {
        this(delegateRequestQueue, clock, DEFAULT_WINDOW_MILLIS);
    }

    /**
     * Constructs a throttled queue.
     *
     * @param delegateRequestQueue The delegate queue
     * @param clock The clock
     * @param granularityMillis The granularity in milliseconds.
     */
    public ThrottledRequestQueue(RequestQueue delegateRequestQueue, Clock clock, long granularityMillis) {
        this.delegate = delegateRequestQueue;
        this.clock = clock;
        this.granularityMillis = granularityMillis;
        this.granularityNanos = TimeUnit.MILLISECONDS.toNanos(granularityMillis);
    }

    @Override
    public void init(Context context, RequestCallback requestCallback) {
        super.init(context, requestCallback);
        // The delegate gets an empty callback, and the caller's callback stays with this queue
        // through super.init.
        delegate.init(context, new RequestCallback() {});
    }

    private void removeEntriesFor(Request request) {
        synchronized (entries) {
            // Iterating backwards means remove(i) shifts only entries that have already been
            // checked.
            for (int i = entries.size() - 1; i >= 0; i--) {
                Slot e = entries.get(i);
                if (e.request.getKey().equals(request.getKey())) {
                    // reschedule needs to ignore all the entries in its current queue
                    entries.remove(i);
                }
            }
        }
    }

    private boolean tryEnqueue(Request request) {
        long nowNanos = clock.now();

        // Start and deadline become absolute times measured from one clock reading. A null
        // deadline means the request has none.
        long reqStartNanos = TimeUnit.MILLISECONDS.toNanos(request.getDelayMillis()) + nowNanos;
        Long reqEndNanos = (request.getDeadlineMillis() == null) ? null :
                TimeUnit.MILLISECONDS.toNanos(request.getDeadlineMillis()) + nowNanos;

        synchronized (entries) {
            for (Slot slot : entries) {
                // One conflicting slot is enough to reject the request.
                if (conflicts(slot, request, reqStartNanos, reqEndNanos)) {
                    // ignore the request since a similar one is already queued
                    return false;
                }
            }

            // align delay
            long newDelayMillis = ((request.getDelayMillis() / granularityMillis) + 1) * granularityMillis;
            // Integer division truncates and then one is added, so with 900,000 ms a delay of 0
            // becomes 900,000 and a delay of 900,000 becomes 1,800,000. The request itself is
            // changed before the delegate sees it.
            request.setDelayMillis(newDelayMillis);
            Long newDeadlineMillis = null;
            if (request.getDeadlineMillis() != null) {
                newDeadlineMillis = ((request.getDeadlineMillis() / granularityMillis) + 1) * granularityMillis;
                request.setDeadlineMillis(newDeadlineMillis);
            }

            // The slot stores the aligned times, while conflicts compares them with a new
            // request's unaligned times.
            entries.add(new Slot(
                    TimeUnit.MILLISECONDS.toNanos(newDelayMillis) + nowNanos,
                    newDeadlineMillis != null ? TimeUnit.MILLISECONDS.toNanos(newDeadlineMillis) + nowNanos : null,
                    request
            ));
            return true;
        }
    }

    private boolean conflicts(Slot entry, Request request, long reqStartNanos, Long reqEndNanos) {
        // Only the type is compared here; the key does not matter for conflicts.
        if (entry.request.getType() != request.getType()) {
            // entries are different
            return false;
        }
        // Either both deadlines are null, or the slot's deadline must fall 1 ns to one granularity
        // after the request's deadline.
        if (reqEndNanos != null) {
            if (entry.endNanos == null) {
                return false;
            }
            long delta = entry.endNanos - reqEndNanos;
            if (delta < 1 || delta > granularityNanos) {
                return false;
            }
        } else if (entry.endNanos != null) {
            return false;
        }

        // Example: a slot made at t0 with delay 0 starts at t0+900 s. A delay-0 request at t0+1 s
        // gives delta 899 s, which is within (0, 900 s], so it conflicts.
        long delta = entry.startNanos - reqStartNanos;
        return (delta > 0) && (delta <= granularityNanos);
    }

    @Override
    public void enqueue(Request request) {
        // Rejected requests are dropped without any notice.
        if (tryEnqueue(request)) {
            delegate.enqueue(request);
        }
    }

    @Override
    public void reschedule(Request r, boolean enqueue) {
        // Removing the old slots first keeps the re-enqueue from conflicting with this request's
        // own previous slot.
        removeEntriesFor(r);
        delegate.reschedule(r, false);
        if (enqueue) {
            enqueue(r);
        }
    }

    @Override
    public void clear() {
        synchronized (entries) {
            entries.clear();
        }
        delegate.clear();
    }

    /**
     * Records an accepted request with its aligned absolute start and optional end, both in clock
     * nanoseconds.
     */
    static class Slot {
        final long startNanos;
        final Long endNanos;
        final Request request;

        public Slot(long startNanos, Long endNanos, Request request) {
            this.startNanos = startNanos;
            this.endNanos = endNanos;
            this.request = request;
        }
    }
}
