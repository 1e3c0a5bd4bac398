package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Arrays;

public class PermissionHelper {

    /**
     * From API 23 the system asks the user. Below that the permissions were granted at install,
     * so they are reported granted to the activity's onRequestPermissionsResult right away.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        } else {
            // One granted entry per permission, in the same order as the permissions.
            int[] results = new int[permissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            // Called directly, so the result arrives before this method returns, unlike the system
            // request, which answers later.
            activity.onRequestPermissionsResult(requestCode, permissions, results);
        }
    }
}
