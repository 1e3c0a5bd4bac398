package unnamed;

/**
 * Log level enumeration.
 */
public enum LogLevel {

    /**
     * Values rise with severity, from DEBUG at 0 to ERROR at 3. Comparisons through getValue rely
     * on this order.
     */
    INFO(1),
    DEBUG(0),
    WARN(2),
    ERROR(3);

    private int value;
    private LogLevel(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
