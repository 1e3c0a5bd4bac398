package unnamed;

import android.content.Context;

/**
 * Base of request queues.
 */
public abstract class RequestQueue {

    protected Context context;
    protected RequestCallback requestCallback;

    /**
     * Keeps the context and the callback.
     */
    public void init(Context context, RequestCallback requestCallback) {
        // Subclasses read these fields; before init both are null, and they stay as given until
        // the next init.
        this.context = context;
        this.requestCallback = requestCallback;
    }

    public abstract void enqueue(Request request);

    /**
     * @param request   the request to reschedule
     * @param enqueue   true to enqueue the request again
     */
    public abstract void reschedule(Request request, boolean enqueue);

    public abstract void clear();
}
