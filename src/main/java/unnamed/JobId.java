package unnamed;

/**
 * Identity of a job. Two ids with the same value are equal.
 */
public final class JobId {

    private final String value;

    public JobId(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JobId && value.equals(((JobId) o).value);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, so equal ids hash alike and work as map keys.
        return value.hashCode();
    }
}
