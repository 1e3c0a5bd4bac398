package unnamed;

/**
 * Source of time readings, handed in by the caller.
 */
public interface Clock {

    /**
     * @return the current time in nanoseconds
     */
    long now();
}
