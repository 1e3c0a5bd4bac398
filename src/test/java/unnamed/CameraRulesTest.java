/*
 * Checks three rules under Robolectric with native graphics. CameraHelper must turn display
 * rotation and each camera's mounted orientation into a preview rotation. The sixteen FilterLoader
 * indices must give sixteen distinct effect classes and pixel colours through ImageEditor.
 * FileCleaner must remove a whole folder tree. Cameras are registered through ShadowCamera, and
 * rotation is changed on the shadow default display between assertions.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.Surface;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;

/** The rules the camera screen rests on: orientation, the 16 filters, folder deletion. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraRulesTest {

    /**
     * Registers camera info under an id with the shadow camera, so CameraHelper can read its
     * facing and mounted orientation; the rotation test registers id 1 a second time with another
     * orientation.
     */
    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    @Test
    public void displayRotationTurnsBackCamerasAndMirrorsFrontOnes() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraHelper helper = new CameraHelper(activity);
        // At display rotation 0 the expectations are: back camera (90 − 0 + 360) mod 360 = 90;
        // front camera, mirrored, (360 − (270 + 0) mod 360) mod 360 = 90.
        assertEquals(90, helper.getDisplayRotation(activity, 0));
        assertEquals(90, helper.getDisplayRotation(activity, 1));
        // At ROTATION_90 (90 degrees) the back camera gives (90 − 90 + 360) mod 360 = 0 and the
        // front gives (360 − (270 + 90) mod 360) mod 360 = 0.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        assertEquals(0, helper.getDisplayRotation(activity, 0));
        assertEquals(0, helper.getDisplayRotation(activity, 1));
        // At ROTATION_270 the back camera gives (90 − 270 + 360) mod 360 = 180.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        assertEquals(180, helper.getDisplayRotation(activity, 0));
        // With the front camera mounted at 90, display 270 gives (360 − (90 + 270) mod 360) mod
        // 360 = 0.
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 90);
        assertEquals(0, helper.getDisplayRotation(activity, 1));
    }

    @Test
    public void sixteenFiltersAreDifferentClassesWithDifferentColours() {
        Context context = RuntimeEnvironment.getApplication();
        // A 2×2 image of one colour with unequal channels, so a greyscale filter visibly changes
        // it and distinct filters can give distinct pixels.
        Bitmap image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(200, 120, 60));
        ImageEditor editor = new ImageEditor(context);
        editor.setImage(image);
        Set<Class<?>> classes = new HashSet<>();
        Set<Integer> colours = new HashSet<>();
        // Indices 0 to 15; the pixel is read right after loadFilter returns, so the test relies on
        // the callback having already set the effect.
        for (int i = 0; i < 16; i++) {
            new FilterLoader().loadFilter(i, context, effect -> {
                classes.add(effect.getClass());
                editor.setEffect(effect);
            });
            int c = editor.getResultBitmap().getPixel(1, 1);
            colours.add(c);
            // Index 6 must be a grey filter: equal red, green and blue.
            if (i == 6) {
                assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
            }
        }
        // Both sets must reach 16, so no two indices share an effect class or produce the same
        // pixel.
        assertEquals(16, classes.size());
        assertEquals(16, colours.size());
    }

    @Test
    public void deleteRemovesAFolderWithAllItHolds() throws Exception {
        // A nested tree, a subfolder holding a file plus a top-level file, so delete has to clear
        // contents before the folder itself can go.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "d");
        new File(dir, "sub").mkdirs();
        new File(dir, "sub/a.jpg").createNewFile();
        new File(dir, "b.jpg").createNewFile();
        new FileCleaner(RuntimeEnvironment.getApplication()).delete(dir);
        assertFalse(dir.exists());
    }
}
