/*
 * Caches the text view of one TextListAdapter row for reuse.
 */
package unnamed;

import android.widget.TextView;

class ItemViewHolder {
    final TextListAdapter adapter;
    public TextView text;

    ItemViewHolder(TextListAdapter adapter) {
        this.adapter = adapter;
    }
}
