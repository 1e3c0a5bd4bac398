package unnamed;

/**
 * Kinds of callback messages.
 */
public enum MessageType {
    /**
     * ResultMessage carries CALLBACK and QueryMessage carries PUBLIC_QUERY.
     */
    CALLBACK,
    CANCEL_RESULT_CALLBACK,
    COMMAND,
    PUBLIC_QUERY
}
