/*
 * Holds one posted notification. The key chooses which observer list receives it, and userInfo,
 * which may be null, is passed on as given.
 */
package unnamed;

import java.util.Map;

public class NotificationEvent {

    private NotificationKey key = null;

    private Map<String, Object> userInfo = null;

    public NotificationEvent(NotificationKey key, Map<String, Object> userInfo) {
        this.key = key;
        this.userInfo = userInfo;
    }

    public final NotificationKey getKey() {
        return key;
    }

    public final Map<String, Object> getUserInfo() {
        return userInfo;
    }
}
