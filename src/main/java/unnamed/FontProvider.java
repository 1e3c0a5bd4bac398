/*
 * Loads one typeface from the app's assets on first use and returns that same cached instance on
 * every later call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public class FontProvider {

    private static Typeface cachedTypeface = null;

    public static Typeface getTypeface(Context context) {

        if (cachedTypeface == null) {
            cachedTypeface = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/AdobeClean-SemiLight.otf");
        }

        return cachedTypeface;
    }
}
