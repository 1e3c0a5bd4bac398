/*
 * Callbacks for a job's events, each given the JobId it concerns: start, progress, failure, finish
 * and status change.
 */
package unnamed;

/**
 * Receives job events from JobCallbackDispatcher.
 */
public interface JobListener {

    void onStarted(JobId jobId);

    void onProgress(JobId jobId, int progress);

    void onFailed(JobId jobId, boolean transientError, Throwable error);

    void onFinished(JobId jobId);

    void onStatusChanged(JobId jobId, int status);
}
