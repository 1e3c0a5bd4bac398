/*
 * Tests NotificationCenter, which keeps observers per notification type and passes each posted
 * event as the argument to every observer of that type. The first test uses the shared getInstance
 * object and removes its observers at the end; the second builds its own instance.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observer;
import org.junit.Test;

public class NotificationCenterTest {

    @Test
    public void job17PostReachesObserversOfItsKeyOnly() {
        List<Object> got = new ArrayList<>(), other = new ArrayList<>();
        Observer o = (obs, arg) -> got.add(arg);
        Observer p = (obs, arg) -> other.add(arg);
        NotificationCenter nc = NotificationCenter.getInstance();
        nc.addObserver(NotificationType.AdobeDataSourceReady, o);
        nc.addObserver(NotificationType.AdobeAssetHideMenu, p);
        NotificationEvent e = new NotificationEvent(NotificationType.AdobeDataSourceReady,
                Collections.<String, Object>singletonMap("n", 1));
        nc.postNotification(e);
        // Observer o receives the event object itself; p, registered for another type, receives
        // nothing.
        assertEquals(List.of(e), got);
        assertEquals(List.of(), other);
        // Removing both observers leaves the shared instance without them for later tests.
        nc.removeObserver(NotificationType.AdobeDataSourceReady, o);
        nc.removeObserver(NotificationType.AdobeAssetHideMenu, p);
    }

    @Test
    public void removedObserverNotReachedAndRepeatedPostReachesTwice() {
        List<Object> got = new ArrayList<>(), gone = new ArrayList<>();
        Observer o = (obs, arg) -> got.add(arg);
        Observer r = (obs, arg) -> gone.add(arg);
        NotificationCenter nc = new NotificationCenter();
        nc.addObserver(NotificationType.AdobeAssetShowMenu, o);
        nc.addObserver(NotificationType.AdobeAssetShowMenu, r);
        // r is removed before any post, so only o remains for this type.
        nc.removeObserver(NotificationType.AdobeAssetShowMenu, r);
        NotificationEvent e = new NotificationEvent(NotificationType.AdobeAssetShowMenu, null);
        nc.postNotification(e);
        nc.postNotification(e);
        // Posting the same event twice reaches o twice; nothing filters repeated events.
        assertEquals(List.of(e, e), got);
        assertEquals(List.of(), gone);
    }
}
