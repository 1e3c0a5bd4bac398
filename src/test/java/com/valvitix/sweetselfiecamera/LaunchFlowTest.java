/*
 * Checks the launch path from SplashScreen to MyClass and on to MainActivity, and the way back.
 * assertOpened checks each step: it takes the sender's next started intent, compares its component
 * class and requires the sender to be finishing.
 */
package com.valvitix.sweetselfiecamera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Jobs 1, 2 and 16: splash, main screen and the way back from the camera. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    private static void assertOpened(Class<?> screen, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void job1_splashOpensTheMainScreenAfter4s() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        long created = SystemClock.uptimeMillis(); // setup draws frames, which move the clock
        Activity splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The splash puts exactly one view into its content frame.
        assertEquals(1, content.getChildCount());
        // Idles to 1 ms short of 4000 ms after creation, whatever setup already used. If setup
        // moved the clock by 30 ms, this idles 3969 ms, and the next 1 ms reaches 4000.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(created + 3999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertOpened(MyClass.class, splash);
    }

    @Test
    public void job2_mainScreenOpensTheCameraAsTaskRoot() {
        // The started intent is only recorded, not run, so the camera activity is built separately
        // to check that it is task root and stays open.
        Activity main = Robolectric.buildActivity(MyClass.class).setup().get();
        main.findViewById(R.id.open_camera).performClick();
        assertOpened(MainActivity.class, main);
        MainActivity camera = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(camera.isTaskRoot());
        assertFalse(camera.isFinishing());
    }

    @Test
    public void job16_backFromTheCameraOpensTheMainScreen() {
        MainActivity camera = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back on the camera screen must start MyClass and finish the camera activity.
        camera.onBackPressed();
        assertOpened(MyClass.class, camera);
    }
}
