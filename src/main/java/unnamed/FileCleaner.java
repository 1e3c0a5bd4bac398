package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.valvitix.sweetselfiecamera.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCleaner {

    /**
     * The context is what callers pass; nothing here needs it.
     */
    public FileCleaner(Context context) {
    }

    /**
     * Writes the bitmap as a JPEG into the "selfie camera" folder of external storage, records
     * its path in Global.imageFileName and returns it. Returns null when the file cannot be
     * written.
     */
    public String saveBitmap(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "selfie camera");
        // The result is ignored. If the folder cannot be made, opening the file throws and null is
        // returned.
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            Log.d(FileCleaner.class.getSimpleName(), "Could not save " + file, e);
            return null;
        }
        // Set only after a successful write, so a failed save leaves the previous path in place.
        Global.imageFileName = file.getAbsolutePath();
        return Global.imageFileName;
    }

    /**
     * Deletes a file, or a folder together with everything it holds.
     */
    public void delete(File file) {
        // listFiles gives null for a plain file, which ends the recursion. Children go first
        // because a folder must be empty to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
