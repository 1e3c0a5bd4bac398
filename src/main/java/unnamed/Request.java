package unnamed;

/**
 * A request for a request queue: a key, a type, a delay and an optional deadline.
 */
public class Request {

    private final String key;
    private final int type;
    private long delayMillis;
    /**
     * Boxed so that null can stand for no deadline.
     */
    private Long deadlineMillis;

    /**
     * @param key               the request key
     * @param type              the request type
     * @param delayMillis       the delay in milliseconds
     * @param deadlineMillis    the deadline in milliseconds, or null for none
     */
    public Request(String key, int type, long delayMillis, Long deadlineMillis) {
        this.key = key;
        this.type = type;
        this.delayMillis = delayMillis;
        this.deadlineMillis = deadlineMillis;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    /**
     * Key and type are fixed; only the delay and the deadline can change after construction.
     */
    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public Long getDeadlineMillis() {
        return deadlineMillis;
    }

    public void setDeadlineMillis(Long deadlineMillis) {
        this.deadlineMillis = deadlineMillis;
    }
}
