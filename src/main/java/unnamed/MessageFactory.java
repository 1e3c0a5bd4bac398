package unnamed;

/**
 * Creates callback messages.
 */
public class MessageFactory {

    /**
     * Returns a new instance of the given message class, built by its no-argument constructor.
     */
    public <T extends CallbackMessage> T create(Class<T> messageClass) {
        try {
            return messageClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible no-argument constructor, or one that throws, surfaces as
            // this unchecked exception.
            throw new IllegalArgumentException(e);
        }
    }
}
