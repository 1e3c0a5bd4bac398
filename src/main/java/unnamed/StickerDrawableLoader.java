package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Process;

public class StickerDrawableLoader {

    /**
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process.
     */
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static Drawable getDrawable(Context context, int resId) {
        // Theme-less overload: theme attributes in the drawable are left unresolved.
        return context.getResources().getDrawable(resId);
    }

    /**
     * Loads the drawable once so the resources cache holds it.
     */
    public static void preload(Context context, int resId) {
        // The returned drawable is dropped; only the loading matters.
        getDrawable(context, resId);
    }
}
