/*
 * Shows a help menu from parallel arrays of labels, icon resource ids and descriptions, one row
 * per label. getView reuses or inflates a row, then sets its highlight, icon font, label, optional
 * description and divider on every call, since a recycled row keeps the previous row's state. Only
 * getCount reads labels.length, so the other two arrays must be at least as long.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.jaldetra.R;
import it.jaldetra.libs.FontAwesome;
import it.jaldetra.libs.FontIcomoon;

public class HelpListAdapter extends BaseAdapter {

	private final Activity activity;

	private String[] labels;
	private int[] iconCodes;
	private String[] descriptions;
	/**
	 * The index of the row drawn with the dark gray background; a value outside 0 to getCount() -
	 * 1 highlights no row.
	 */
	private int highlightedPosition;

	public HelpListAdapter(Activity activity, String[] labels, int[] iconCodes, String[] descriptions, int highlightedPosition) {
		this.activity = activity;
		this.labels = labels;
		this.iconCodes = iconCodes;
		this.descriptions = descriptions;
		this.highlightedPosition = highlightedPosition;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int i) {
		return labels[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// No holder is kept, so the child views are looked up on every call.
		LayoutInflater inflater = activity.getLayoutInflater();

		View rowView = view;

		if (rowView == null)
			rowView = inflater.inflate(R.layout.help_activity_context, viewGroup, false);

		// A reused row view drops the highlight of the row it showed before.
		if (i == highlightedPosition)
			rowView.setBackgroundColor(activity.getApplicationContext().getResources().getColor(R.color.gray_dark));
		else
			rowView.setBackgroundResource(0);

		// The icon's resource entry name picks the font. Only fa_question_circle is drawn with the
		// FontAwesome view; every other code uses FontIcomoon. The other view is hidden, as a
		// reused row view may show it.
		String iconName = activity.getApplicationContext().getResources().getResourceEntryName(iconCodes[i]);

		if (iconName.equals("fa_question_circle")) {
            FontAwesome icon = (FontAwesome) rowView.findViewById(R.id.helpIconFontAwesome);
            icon.setVisibility(View.VISIBLE);
            icon.setTextRes(iconCodes[i]);
            rowView.findViewById(R.id.icon).setVisibility(View.GONE);
        } else {
            FontIcomoon icon = (FontIcomoon) rowView.findViewById(R.id.icon);
            icon.setVisibility(View.VISIBLE);
            icon.setTextRes(iconCodes[i]);
            rowView.findViewById(R.id.helpIconFontAwesome).setVisibility(View.GONE);
        }

		TextView text = (TextView) rowView.findViewById(R.id.helpText);
		text.setText(labels[i]);

		TextView description = (TextView) rowView.findViewById(R.id.helpDescription);
		// An empty description hides the text view. The array entry must not be null, because
		// isEmpty is called on it.
		if (!descriptions[i].isEmpty()) {
			description.setVisibility(View.VISIBLE);
			description.setText(descriptions[i]);
		} else {
			description.setVisibility(View.GONE);
		}

		View line = rowView.findViewById(R.id.helpLine);
		// The divider shows only at indexes 5 and 7 and is hidden everywhere else, including on
		// rows recycled from those positions.
		if (i == 5 || i == 7) {
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
		}

		return rowView;
	}

}
