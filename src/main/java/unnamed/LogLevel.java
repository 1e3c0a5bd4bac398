package unnamed;

/**
 * Log level enumeration.
 */
public enum LogLevel {

    /**
     * Values rise with severity, from INFO at 0 to ERROR at 3. Comparisons through getValue rely
     * on this order.
     */
    INFO(0),
    DEBUG(1),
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
