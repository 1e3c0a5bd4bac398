package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap decoding, turning and JPEG saving for the photo screens.
 */
public class ImageHelper {

    public ImageHelper(Context context) {
    }

    /**
     * Decodes the image at path, sampled down by powers of two while it stays at least width wide,
     * then scaled to width with its aspect kept. Returns null when the file can't be decoded.
     */
    public Bitmap decodeScaledBitmap(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass fills outWidth and outHeight without allocating pixels; both stay at
        // or below zero when the file is not a decodable image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles while the halved width still reaches width: 4000 px at width 320 gives 8, a 500
        // px wide decode, then a scale down to 320.
        while (options.outWidth / (sampleSize * 2) >= width) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap sampled = BitmapFactory.decodeFile(path, options);
        if (sampled == null) {
            return null;
        }
        // At least 1 so a very wide image never asks createScaledBitmap for zero height; 500x375
        // at width 320 gives 240.
        int height = Math.max(1, Math.round((float) sampled.getHeight() * width / sampled.getWidth()));
        return Bitmap.createScaledBitmap(sampled, width, height, true);
    }

    /**
     * Returns a bitmap of source turned clockwise by degrees.
     */
    public Bitmap rotateBitmap(Bitmap source, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Writes bitmap as a JPEG to <external storage>/selfie camera/<id>.jpg, replacing an earlier
     * one of that id. A failed write is logged.
     */
    public void saveToCache(Bitmap bitmap, String id) {
        File dir = new File(Environment.getExternalStorageDirectory(), "selfie camera");
        dir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, id + ".jpg"));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // Closed in finally so a throwing compress does not leave the file open.
                out.close();
            }
        } catch (IOException e) {
            Log.e("ImageHelper", "Error writing cache file: " + e.getMessage());
        }
    }

    /**
     * Returns bitmap itself when it is ARGB_8888, else a mutable ARGB_8888 copy of it.
     */
    public static Bitmap prepareBitmap(Bitmap bitmap) {
        if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            return bitmap;
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
