package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for StickerView of the sticker library com.xiaopo.flying:sticker, which is not served
 * here. This is not the real library: a view, inflated from a layout, that draws its stickers
 * centred over whatever lies below it (scaled down to fit when larger than the view). While
 * unlocked, a frame marks the last added sticker; once locked, no frame is drawn. There is no
 * touch handling.
 */
public class StickerView extends View {

    private final List<Sticker> stickers = new ArrayList<Sticker>();
    private final Paint framePaint = new Paint();
    private boolean locked;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.WHITE);
    }

    /** Adds a sticker and redraws the view. */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        invalidate();
    }

    /** Locks (true) or unlocks the stickers; locked stickers are drawn without a frame. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < stickers.size(); i++) {
            Sticker sticker = stickers.get(i);
            float scale = Math.min(1f, Math.min((float) getWidth() / sticker.getWidth(),
                    (float) getHeight() / sticker.getHeight()));
            canvas.save();
            canvas.translate((getWidth() - sticker.getWidth() * scale) / 2,
                    (getHeight() - sticker.getHeight() * scale) / 2);
            canvas.scale(scale, scale);
            sticker.draw(canvas);
            if (!locked && i == stickers.size() - 1) {
                canvas.drawRect(0, 0, sticker.getWidth(), sticker.getHeight(), framePaint);
            }
            canvas.restore();
        }
    }
}
