package unnamed;

import android.content.Context;

import com.valvitix.sweetselfiecamera.R;

/**
 * Grid adapter of the second girl sticker set; cell i shows stickerIds[i].
 */
public class GirlStickerAltAdapter extends BoyStickerAdapter {

    public static Integer[] stickerIds = { R.drawable.sticker_girl_alt_1, R.drawable.sticker_girl_alt_2,
            R.drawable.sticker_girl_alt_3 };

    public GirlStickerAltAdapter(Context context) {
        super(context, stickerIds);
    }
}
