package unnamed;

import android.content.Context;

import com.valvitix.sweetselfiecamera.R;

/**
 * Grid adapter of the second boy sticker set; cell i shows stickerIds[i].
 */
public class BoyStickerAltAdapter extends BoyStickerAdapter {

    public static Integer[] stickerIds = { R.drawable.sticker_boy_alt_1, R.drawable.sticker_boy_alt_2,
            R.drawable.sticker_boy_alt_3 };

    /**
     * Passes its own stickerIds, which hides the parent's static field of that name.
     */
    public BoyStickerAltAdapter(Context context) {
        super(context, stickerIds);
    }
}
