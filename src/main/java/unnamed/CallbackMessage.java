package unnamed;

/**
 * A message sent through a CallbackChannel. The type tells which subclass it is.
 */
public abstract class CallbackMessage {

    /**
     * Final and set by each subclass constructor, so it always matches the subclass.
     */
    public final MessageType type;

    protected CallbackMessage(MessageType type) {
        this.type = type;
    }
}
