package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class NotificationCenter {

    private static NotificationCenter instance = null;

    Map<NotificationKey, ObserverList> observers = null;

    /**
     * Simple observer list that ensures {@link java.util.Observer} instances are always
     * notified (by always marking the internal {@link java.util.Observable} instance as changed).
     */
    static class ObserverList extends Observable {

        private ObserverList() {}

        public void markChanged() {
            this.setChanged();
        }
    }

    /**
     * A new instance shares no observers with the one returned by getInstance.
     */
    public NotificationCenter() {
        observers = new HashMap<NotificationKey, ObserverList>();
    }

    /**
     * Gets the singleton instance.
     *
     * @return the singleton instance
     */
    public static synchronized NotificationCenter getInstance() {
        if (NotificationCenter.instance == null) {
            NotificationCenter.instance = new NotificationCenter();
        }
        return NotificationCenter.instance;
    }

    /**
     * Adds an observer.
     *
     * @param key       the notification key
     * @param callback  the callback instance
     */
    public synchronized void addObserver(NotificationKey key, Observer callback) {

        ObserverList list = observers.get(key);

        if (list == null) {
            list = new ObserverList();
            // Lists are never taken out of the map, even after their last observer is removed.
            observers.put(key, list);
        }

        // Observable skips an observer that is already registered and throws NullPointerException
        // for null.
        list.addObserver(callback);

    }

    /**
     * Removes a previously added observer.
     *
     * @param key       the notification key for which the instance was added
     * @param callback  the callback instance to remove
     */
    public synchronized void removeObserver(NotificationKey key, Observer callback) {

        ObserverList list = observers.get(key);

        if (list != null) {
            list.deleteObserver(callback);
        }
    }

    /**
     * Posts a notification.
     *
     * @param event the notification of the event being posted
     */
    public synchronized void postNotification(NotificationEvent event) {

        // A key with no registered observers makes the post a no-op. A null event throws.
        ObserverList list = observers.get(event.getKey());

        if (list != null) {
            // Observable only notifies while its changed flag is set, and notifyObservers clears
            // the flag again. Setting it on every post makes every post reach the observers.
            list.markChanged();
            // Observers run on the posting thread while this center's lock is held. A slow
            // observer therefore delays every other add, remove and post.
            list.notifyObservers(event);
        }
    }

}
