/*
 * Mutable CALLBACK message that holds one job event: a sender fills it with one of the set
 * overloads and the receiver reads it back through the getters.
 */
package unnamed;

/**
 * Carries a job event: its job id, kind code and value, or its failure.
 */
public class ResultMessage extends CallbackMessage {

    private JobId jobId;
    private int kind;
    private int value;
    private boolean failed;
    private Throwable error;

    public ResultMessage() {
        super(MessageType.CALLBACK);
    }

    /**
     * Sets only id and kind. The other overloads call this first and then fill their own fields,
     * leaving every field they don't name as it was.
     */
    public void set(JobId jobId, int kind) {
        this.jobId = jobId;
        this.kind = kind;
    }

    public void set(JobId jobId, int kind, int value) {
        set(jobId, kind);
        this.value = value;
    }

    public void set(JobId jobId, int kind, boolean failed, Throwable error) {
        set(jobId, kind);
        this.failed = failed;
        this.error = error;
    }

    public JobId getJobId() {
        return jobId;
    }

    public int getKind() {
        return kind;
    }

    public int getValue() {
        return value;
    }

    public boolean isFailed() {
        return failed;
    }

    public Throwable getError() {
        return error;
    }
}
