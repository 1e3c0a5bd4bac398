/*
 * Adapts a Drawable into a sticker whose width and height are the drawable's intrinsic size, and
 * draws it into whatever canvas the sticker is given.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.xiaopo.flying.sticker.Sticker;

/**
 * A sticker that shows a drawable at its intrinsic size.
 */
public class StickerDrawable extends Sticker {

    private final Drawable drawable;

    public StickerDrawable(Drawable drawable) {
        this.drawable = drawable;
        // A Drawable draws nothing until it has bounds, so they are fixed here from the intrinsic
        // size.
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }
}
