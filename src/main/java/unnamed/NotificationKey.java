package unnamed;

/**
 * Key under which NotificationCenter files observers. NotificationType implements it.
 */
public interface NotificationKey {
}
