/*
 * Holds the widgets of one timeline row in public fields together with the TimelineAdapter passed
 * to its constructor; the view fields start null until assigned.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import it.jaldetra.libs.FontAwesome;

class TimelineViewHolder {
    public TableRow rowLayout;
    public TextView nameView;
    public TextView addressView;
    public TextView dateView;
    public FontAwesome icon;
    public TextView tagView;
    public TextView priceView;
    public ImageView imageView;
    final TimelineAdapter adapter;

    TimelineViewHolder(TimelineAdapter timelineAdapter) {
        adapter = timelineAdapter;
    }
}
