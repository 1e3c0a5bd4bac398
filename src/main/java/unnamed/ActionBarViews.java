package unnamed;

import android.view.View;
import android.widget.TextView;

public class ActionBarViews {

    /**
     * Sets the text of the action bar title view, if the view contains one.
     *
     * @param v         the view containing the title view
     * @param title     the action bar title
     */
    public static void setTitle(View v, String title) {
        // The cast assumes the id names a TextView. A different view type throws
        // ClassCastException.
        TextView titleView = (TextView) v.findViewById(R.id.adobe_csdk_actionbar_title);
        // Views without a title view are left unchanged.
        if (titleView == null) { return; }

        titleView.setText(title);
    }

    public static View findTitleView(View v) {
        // Returns null when v has no title view.
        return v.findViewById(R.id.adobe_csdk_actionbar_title);
    }
}
