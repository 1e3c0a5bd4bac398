package unnamed;

import android.content.Context;

import com.valvitix.sweetselfiecamera.R;

/**
 * Grid adapter of the girl sticker set; cell i shows stickerIds[i].
 */
public class GirlStickerAdapter extends BoyStickerAdapter {

    public static Integer[] stickerIds = { R.drawable.sticker_girl_1, R.drawable.sticker_girl_2,
            R.drawable.sticker_girl_3 };

    public GirlStickerAdapter(Context context) {
        super(context, stickerIds);
    }
}
