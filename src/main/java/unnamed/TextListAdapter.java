/*
 * Lists Address items as single text rows, showing each item's tag. getView inflates a row and
 * caches its text view in an ItemViewHolder stored as the row's tag. When the list offers a
 * recycled row, both the row and its holder are reused.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.jaldetra.R;

import java.util.ArrayList;

public class TextListAdapter extends BaseAdapter {

	private ArrayList<Address> items;
	private LayoutInflater inflater;
	private ItemViewHolder viewHolder;

	public TextListAdapter(Activity activity, ArrayList<Address> items) {
		this.items = items;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
        View rowView = view;
		Address item = items.get(position);
		
		// A null item skips binding and returns the view passed in unchanged.
		if (item != null) {
			if (rowView == null) {
                viewHolder = new ItemViewHolder(this);
				rowView = inflater.inflate(R.layout.activity_text_content, parent, false);
                viewHolder.text = (TextView) rowView.findViewById(R.id.text);
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) rowView.getTag();
            }

            viewHolder.text.setText(item.getTag());
		}
		return rowView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
