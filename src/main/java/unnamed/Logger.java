package unnamed;

import android.util.Log;

/**
 * Writes log lines to android.util.Log.
 */
public class Logger {

    /**
     * Logs a message and its throwable at the Log priority matching the level.
     *
     * @param level     the log level
     * @param tag       the log tag
     * @param message   the message
     * @param error     the throwable to log with the message, may be null
     */
    public static void log(LogLevel level, String tag, String message, Throwable error) {
        // A null level makes the switch throw NullPointerException.
        switch (level) {
            case INFO:
                Log.i(tag, message, error);
                break;
            case DEBUG:
                Log.d(tag, message, error);
                break;
            case WARN:
                Log.w(tag, message, error);
                break;
            // ERROR and any level without its own case log through Log.e, so a new level logs as
            // an error until it gets a case.
            default:
                Log.e(tag, message, error);
                break;
        }
    }
}
