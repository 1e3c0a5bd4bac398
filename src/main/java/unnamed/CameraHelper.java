package unnamed;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Thin access to android.hardware.Camera: counting, opening and describing the cameras.
 */
public class CameraHelper {

    /**
     * The context is what callers pass; nothing here needs it.
     */
    public CameraHelper(Context context) {
    }

    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    public boolean hasFrontCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean hasBackCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private boolean hasCamera(int facing) {
        // One info object is refilled for each camera id. With no cameras the loop never runs and
        // the answer is false.
        CameraInfo info = new CameraInfo();
        for (int i = 0; i < getCameraCount(); i++) {
            getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    public Camera openCamera(int cameraId) {
        return Camera.open(cameraId);
    }

    /**
     * Copies the facing and the sensor orientation of the camera into info.
     */
    public void getCameraInfo(int cameraId, CameraInfo info) {
        // A fresh platform CameraInfo on each call; only facing and orientation are copied out.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        info.facing = cameraInfo.facing;
        info.orientation = cameraInfo.orientation;
    }

    /**
     * The clockwise turn, in degrees, that shows this camera's preview upright under the
     * activity's current screen rotation. For a front camera the value applies after the mirror,
     * as with Camera.setDisplayOrientation.
     */
    public int getDisplayRotation(Activity activity, int cameraId) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        // Any other value, ROTATION_0 included, leaves degrees at 0.
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        CameraInfo info = new CameraInfo();
        getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // compensate the mirror
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Example: back sensor at 90 with the screen at 270 gives (90 - 270 + 360) % 360 = 180.
        // Adding 360 keeps the value from going negative.
        return (info.orientation - degrees + 360) % 360;
    }

    public static class CameraInfo {
        public int facing;
        public int orientation;
    }
}
