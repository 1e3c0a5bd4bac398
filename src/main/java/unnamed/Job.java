package unnamed;

/**
 * A job: its id and the listener to tell when it is cancelled.
 */
public class Job {

    /**
     * Why a job was cancelled.
     */
    public enum CancelReason {
        REQUESTED
    }

    private final JobId jobId;
    private final CancelListener cancelListener;

    /**
     * Both are stored as given; neither is checked for null.
     */
    public Job(JobId jobId, CancelListener cancelListener) {
        this.jobId = jobId;
        this.cancelListener = cancelListener;
    }

    public CancelListener getCancelListener() {
        return cancelListener;
    }
}
