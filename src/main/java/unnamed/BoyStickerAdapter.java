/*
 * Hands a grid one image cell per drawable id in a fixed array. The count, the item and the view
 * all read the same ids, so a subclass changes the whole set by passing its own array to the
 * protected constructor. Cells are reused whenever the grid hands back an ImageView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvitix.sweetselfiecamera.R;

/**
 * Grid adapter of the boy sticker set; cell i shows stickerIds[i]. The other three sets extend it
 * with their own stickerIds.
 */
public class BoyStickerAdapter extends BaseAdapter {

    public static Integer[] stickerIds = { R.drawable.sticker_boy_1, R.drawable.sticker_boy_2,
            R.drawable.sticker_boy_3 };

    private final Context context;
    private final Integer[] ids;

    public BoyStickerAdapter(Context context) {
        // A static field of the same name in a subclass hides this one instead of overriding it,
        // so the subclasses pass their array explicitly through the protected constructor.
        this(context, stickerIds);
    }

    protected BoyStickerAdapter(Context context, Integer[] ids) {
        this.context = context;
        this.ids = ids;
    }

    @Override
    public int getCount() {
        return ids.length;
    }

    @Override
    public Object getItem(int position) {
        return ids[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids stay unique within one set.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses only an ImageView; any other recycled view is replaced by a new one.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView
                : new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(ids[position]);
        return imageView;
    }
}
