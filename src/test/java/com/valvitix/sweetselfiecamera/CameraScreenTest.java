/*
 * Drives MainActivity, the camera screen, under Robolectric with native graphics, and uses
 * DeviceCamera in place of the hardware camera. Each test calls open, which registers cameras,
 * grants the chosen permissions, adds an accelerometer and runs the activity through setup. The
 * test then clicks views, advances the main looper clock with idle, and checks views, permission
 * requests, started intents and fields of the activity's renderer read by reflection.
 * DeviceCamera.jpeg is static state shared across tests, so a test that captures must set it
 * before the shutter is pressed.
 */
package com.valvitix.sweetselfiecamera;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;
import unnamed.FilterLoader;

/** Jobs 3 to 9: the camera screen driven through its buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraScreenTest.DeviceCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraScreenTest {

    /** Stands in for the device: it reports autofocus and hands over the JPEG the test made. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Static because the framework, not the test, creates the shadow instance. Tests assign it
         * before a capture reaches takePicture.
         */
        static byte[] jpeg;

        @Implementation
        protected Camera.Parameters getParameters() {
            Camera.Parameters p = super.getParameters();
            // Acts only when no focus mode is set: it advertises auto as the supported value and
            // selects it, so the screen sees a camera with autofocus.
            if (p.getFocusMode() == null) {
                p.set("focus-mode-values", "auto");
                p.setFocusMode("auto");
            }
            return p;
        }

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback cb) {
            // Reports focus success at once and on the same call, so a capture continues without
            // waiting.
            cb.onAutoFocus(true, null);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback cb) {
            // Hands the prepared JPEG to the final callback only. The shutter and raw callbacks
            // are never called.
            cb.onPictureTaken(jpeg, null);
        }
    }

    private MainActivity activity;

    /**
     * Registers a back camera as id 0 and, when front is true, a front camera as id 1. It grants
     * only the listed permissions. The accelerometer is added after the activity object exists,
     * because its sensor manager is reached through that activity, but before setup runs, so the
     * sensor is present when setup runs.
     */
    private ActivityController<MainActivity> open(boolean front, String... granted) {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        if (front) addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        activity = c.get();
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        c.setup();
        return c;
    }

    private ShadowSensorManager sensors() {
        return shadowOf(activity.getSystemService(SensorManager.class));
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    /**
     * Reads a named field, such as camera or effect, from the object in the activity's
     * filterRenderer field, both reached by reflection.
     */
    private Object editor(String field) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "filterRenderer"), field);
    }

    /**
     * Moves the paused main looper clock forward by ms and runs everything that falls due within
     * that time.
     */
    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Each call removes the next recorded start, so consecutive calls see consecutive intents; it
     * gives null once none are left.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * No permission is granted, so the activity asks with request code 111. Only a back camera
     * exists, so the switch button is gone and camera 0 is opened, with Filter1977 as the starting
     * effect and a sensor listener registered. A denied result finishes the activity, and destroy
     * must leave no sensor listener behind.
     */
    @Test
    public void job3_asksForCameraAndShowsItsPreview() {
        ActivityController<MainActivity> c = open(false);
        assertTrue(activity.isTaskRoot());
        assertEquals(111, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(View.GONE, view(R.id.img_switch_camera).getVisibility());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertNotNull(editor("camera"));
        assertEquals("Filter1977", editor("effect").getClass().getSimpleName());
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, ((GLSurfaceView) view(R.id.surfaceView)).getRenderMode());
        assertFalse(sensors().getListeners().isEmpty());
        // -1 is PackageManager.PERMISSION_DENIED.
        activity.onRequestPermissionsResult(111, new String[]{CAMERA}, new int[]{-1});
        assertTrue(activity.isFinishing());
        c.destroy();
        assertTrue(sensors().getListeners().isEmpty());
    }

    /**
     * Thumbnail views use their position as view id. Tapping 6 turns it black, leaves 0 white,
     * shows the name INKWELL and applies the Inkwell effect. After 5000 ms of idle the name label
     * is invisible, and hideLayout hides the strip again.
     */
    @Test
    public void job4_tappedThumbnailIsHighlightedNamedAndApplied() {
        open(true, CAMERA);
        assertEquals(View.VISIBLE, view(R.id.img_switch_camera).getVisibility());
        click(R.id.effects);
        assertEquals(View.VISIBLE, view(R.id.fil_layout).getVisibility());
        click(6);
        assertEquals(Color.BLACK, ((ColorDrawable) view(6).getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) view(0).getBackground()).getColor());
        TextView name = (TextView) view(R.id.filter_name);
        assertEquals("INKWELL", name.getText().toString());
        assertEquals("Inkwell", editor("effect").getClass().getSimpleName());
        idle(5000);
        assertEquals(View.INVISIBLE, name.getVisibility());
        click(R.id.hideLayout);
        assertEquals(View.INVISIBLE, view(R.id.fil_layout).getVisibility());
    }

    /**
     * After a random pick, exactly one of the 16 thumbnails may be black. The inner assert fails
     * on a second one. Its index must match the shown name in filterNames and the class of the
     * effect FilterLoader builds for that index.
     */
    @Test
    public void job5_randomFilterIsAppliedAndHighlighted() {
        open(true, CAMERA);
        click(R.id.random);
        int black = -1;
        for (int i = 0; i < 16; i++) {
            if (((ColorDrawable) view(i).getBackground()).getColor() == Color.BLACK) {
                assertEquals(-1, black);
                black = i;
            }
        }
        assertEquals(activity.filterNames[black], ((TextView) view(R.id.filter_name)).getText().toString());
        // The assertion sits in the callback, so it is checked only when loadFilter calls back.
        new FilterLoader().loadFilter(black, activity, e -> assertEquals(e.getClass(), editor("effect").getClass()));
    }

    /**
     * Rectangle sets aspectMode 1, shows both strips and hides its own button. Square sets it back
     * to 0, hides strip1 and shows the rectangle button again.
     */
    @Test
    public void job6_rectangleShowsStripsAndSquareHidesThem() {
        open(true, CAMERA);
        click(R.id.rectangle);
        assertEquals(1, activity.aspectMode);
        assertEquals(View.VISIBLE, view(R.id.strip1).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.strip2).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.rectangle).getVisibility());
        click(R.id.square);
        assertEquals(0, activity.aspectMode);
        assertEquals(View.INVISIBLE, view(R.id.strip1).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.rectangle).getVisibility());
    }

    @Test
    public void job7_timerCountdownStopsWhilePausedAndContinues() {
        ShadowChoreographer.setPaused(true); // frames follow the clock instead of moving it
        // Storage is granted up front, so the capture at the end of the countdown goes straight on
        // to Preview without the permission request seen in job8.
        ActivityController<MainActivity> c = open(true, CAMERA, WRITE_EXTERNAL_STORAGE);
        DeviceCamera.jpeg = jpeg();
        click(R.id.timer);
        assertEquals(View.VISIBLE, view(R.id.bar1).getVisibility());
        ((SeekBar) view(R.id.seekBar)).setProgress(3);
        click(R.id.button_capture);
        assertEquals("3", ((TextView) view(R.id.time_set)).getText().toString());
        idle(500);
        c.pause(); // the fade of "3" ends: 2 s remain
        // Ten seconds pass while paused, and nothing may be started, so the countdown must not run
        // in the background.
        idle(10000);
        assertNull(started());
        c.resume();
        assertEquals("2", ((TextView) view(R.id.time_set)).getText().toString());
        // About 2000 ms remain after resume: at 1900 ms nothing has started, and at 2100 ms
        // Preview has.
        idle(1900);
        assertNull(started());
        idle(200);
        assertEquals(Preview.class.getName(), started().getComponent().getClassName());
    }

    /**
     * Storage isn't granted, so pressing capture asks with code 110. Replaying a granted result
     * saves the JPEG and starts Preview. Its extras carry the saved path, which equals
     * Global.imageFileName and lies under selfie camera, flag 0, the opened camera id and filter
     * position 0.
     */
    @Test
    public void job8_captureSavesTheJpegAndOpensPreview() throws Exception {
        ActivityController<MainActivity> c = open(true, CAMERA);
        DeviceCamera.jpeg = jpeg();
        click(R.id.button_capture);
        idle(0);
        assertEquals(110, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(110, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{0});
        Intent i = started();
        assertEquals(Preview.class.getName(), i.getComponent().getClassName());
        String path = i.getStringExtra("file_cap");
        assertEquals(path, Global.imageFileName);
        assertTrue(path.contains("/selfie camera/"));
        byte[] data = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path));
        Bitmap saved = BitmapFactory.decodeByteArray(data, 0, data.length);
        // The file is the 40x30 red test JPEG, so it must be 40 wide, and its centre pixel (20,
        // 15) must be strongly red.
        assertEquals(40, saved.getWidth());
        assertTrue(Color.red(saved.getPixel(20, 15)) > 200);
        assertEquals(0, i.getIntExtra("flag", -1));
        assertEquals(ShadowCamera.getLastOpenedCameraId(), i.getIntExtra("cameraId", -1));
        assertEquals(0, i.getIntExtra("filterPos", -1));
        GLSurfaceView gl = (GLSurfaceView) view(R.id.surfaceView);
        Object shot = editor("camera");
        c.pause().stop().restart().start().resume(); // back from the photo screen
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, gl.getRenderMode());
        // On return the cameraController holds a new camera object, not the one used for the shot,
        // and the renderer must hold that same object.
        Object reopened = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cameraController"), "camera");
        assertNotNull(reopened);
        assertNotSame(shot, reopened);
        assertSame(reopened, editor("camera"));
    }

    /**
     * Switches are throttled. After 2500 ms idle, the first click moves to the other camera (1 -
     * first with ids 0 and 1). A click 2000 ms later is ignored. One 500 ms after that, 2500 ms
     * after the switch, moves back.
     */
    @Test
    public void job9_switchesToTheNextCameraAtMostEvery2500ms() {
        open(true, CAMERA);
        idle(2500);
        int first = ShadowCamera.getLastOpenedCameraId();
        click(R.id.img_switch_camera);
        assertEquals(1 - first, ShadowCamera.getLastOpenedCameraId());
        idle(2000);
        click(R.id.img_switch_camera);
        assertEquals(1 - first, ShadowCamera.getLastOpenedCameraId());
        idle(500);
        click(R.id.img_switch_camera);
        assertEquals(first, ShadowCamera.getLastOpenedCameraId());
    }

    /**
     * Gallery asks for storage with code 100. The recorded permission request also shows up as a
     * started ACTION_REQUEST_PERMISSIONS intent, and it is taken first. After the grant, Preview
     * starts with no file_cap extra.
     */
    @Test
    public void job10_galleryButtonAsksForStorageThenOpensPreviewWithoutFile() {
        open(true, CAMERA);
        click(R.id.gallery);
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started().getAction());
        activity.onRequestPermissionsResult(100, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{0});
        Intent i = started();
        assertEquals(Preview.class.getName(), i.getComponent().getClassName());
        assertNull(i.getStringExtra("file_cap"));
    }

    /**
     * Solid red 40x30 JPEG at quality 95. Job8 checks its width and centre colour after the screen
     * has saved it.
     */
    private static byte[] jpeg() {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }
}
