package com.xiaopo.flying.sticker;

import android.graphics.Canvas;

/**
 * Stand-in for the base sticker type of the sticker library com.xiaopo.flying:sticker, which is
 * not served here. This is not the real library: a sticker only has a size and draws itself at the
 * canvas origin; StickerView places it.
 */
public abstract class Sticker {

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker with its top left corner at the canvas origin. */
    public abstract void draw(Canvas canvas);
}
