/*
 * Builds the rows of an activity timeline from a list of items. getItemViewType splits items into
 * sales seen as seller, sales seen as buyer, and everything else. getView inflates a layout for
 * each kind, caches its views in a TimelineViewHolder, and fills in image, title, date and read or
 * unread colours. Sale rows also get the price, condition, status icon and an action sentence.
 * getActionText and OrderStatusUtils turn the status string into the texts, icon and colour shown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import api.it.jaldetra.backend.model.DatawayTimelineItem;

import it.jaldetra.R;
import it.jaldetra.libs.FontAwesome;

import java.text.DateFormat;
import java.util.List;

public class TimelineAdapter extends BaseAdapter {

	private List<DatawayTimelineItem> items;
	private LayoutInflater inflater;
	private final Activity activity;
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	private TimelineViewHolder viewHolder;
    /**
     * A new loader is made for each bound row, and this field keeps only the latest one.
     */
    private ImageLoader imageLoader;
	/**
	 * Values 0 to 2 are the ones getItemViewType returns, matching the count of 3 from
	 * getViewTypeCount.
	 */
	private final int viewTypeOther = 0;
	private final int viewTypeSellerSale = 1;
	private final int viewTypeBuyerSale = 2;
    private final int viewTypeReserved = 3;
	private String currentUsername;

    @Override
    public Object getItem(int position) {
        /**
         * By default, this method should return the object that corresponds
         * to the specified position in the data set.
         * @param position The position of the item within the adapter's data set whose object must be returned.
         * @return The object at the specified position.
         */
        return this.getTimelineItem(position);
    }

	public TimelineAdapter(Activity activity, List<DatawayTimelineItem> items, String currentUsername) {
        this.currentUsername = currentUsername;
        this.activity = activity;
        this.items = items;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View rowView = view;
		DatawayTimelineItem item = items.get(position);
		
		if (item != null) {
            int itemViewType = getItemViewType(position);
            // Because getViewTypeCount reports separate kinds, the list view only hands back a
            // recycled row of the same kind, so the holder taken from its tag matches this item's
            // layout.
            if (view == null) {
                viewHolder = new TimelineViewHolder(this);
                if(itemViewType == viewTypeOther){
                    rowView = inflater.inflate(R.layout.activity_timeline_item_row, parent, false);
                    viewHolder.rowLayout = (TableRow) rowView.findViewById(R.id.row);
                    viewHolder.dateView = (TextView) rowView.findViewById(R.id.timelineItemDate);
                    viewHolder.nameView = (TextView) rowView.findViewById(R.id.productTitle);
                    viewHolder.imageView = (ImageView) rowView.findViewById(R.id.image);
                }else{
                    // Buyer sales use the sold layout and seller sales the under-sale layout. Both
                    // layouts must contain every view looked up below.
                    int layoutId = itemViewType == viewTypeBuyerSale ? R.layout.activity_product_sold_row_sold : R.layout.activity_product_sold_row_under_sale;
                    rowView = inflater.inflate(layoutId, parent, false);
                    viewHolder.rowLayout = (TableRow) rowView.findViewById(R.id.row);
                    viewHolder.icon = (FontAwesome) rowView.findViewById(R.id.icon);
                    viewHolder.nameView = (TextView) rowView.findViewById(R.id.productTitle);
                    viewHolder.tagView = (TextView) rowView.findViewById(R.id.productTag);
                    viewHolder.priceView = (TextView) rowView.findViewById(R.id.productPrice);
                    viewHolder.imageView = (ImageView) rowView.findViewById(R.id.image);
                    viewHolder.addressView = (TextView) rowView.findViewById(R.id.productAddress);
                }
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (TimelineViewHolder) rowView.getTag();
            }

            // A blocked item shows a fixed placeholder image and name, but the date, colours and
            // sale details below are still filled in.
            if (item.getBlocked()) {
                viewHolder.imageView.setTag("blocked_image");
                viewHolder.imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.blocked_author));
                viewHolder.nameView.setText(activity.getResources().getString(R.string.blocked_username));
            } else {
                // The tag holds the URL being loaded, and the old bitmap is cleared, so a recycled
                // row does not show the previous item's image while the new one loads.
                viewHolder.imageView.setTag(item.getImageUrl().toString());
                viewHolder.imageView.setImageBitmap(null);
                imageLoader = new ImageLoader(viewHolder.imageView);
                imageLoader.loadIntoImageView(item.getImageUrl().toString(), activity);
                viewHolder.nameView.setText(item.getTitle().toString());
            }

            String date = DateFormatter.formatDateTime(item.getStatusDate(), DateFormat.LONG, DateFormat.SHORT);
            // A null visualized flag counts as read, so only an explicit false gives the unread
            // look.
            Boolean itemRead = item.getVisualized() == null || item.getVisualized();

            int backgroundRes;
            int textRes;
            // Rows of the other kind have only name and date views, so they get the simpler
            // colouring and a one-line status text.
            if(itemViewType == viewTypeOther) {
                if (itemRead){
                    textRes = R.color.black;
                    backgroundRes = R.color.background_white;
                } else {
                    textRes = R.color.white;
                    backgroundRes = R.color.gray;
                }

                viewHolder.nameView.setTextColor(activity.getResources().getColor(textRes));
                viewHolder.dateView.setTextColor(activity.getResources().getColor(textRes));
                viewHolder.rowLayout.setBackgroundColor(activity.getResources().getColor(backgroundRes));

                // PUBLISHING uses the new-product template with the date alone. Any other status
                // fills the sold-product template with its label, then the date.
                if(item.getStatus().equals("PUBLISHING")){
                    viewHolder.dateView.setText(String.format(activity.getString(R.string.timeline_item_new_product_row), date));
                } else {
                    String statusLabel = OrderStatusUtils.getStatusLabel(activity, item.getStatus());
                    viewHolder.dateView.setText(String.format(activity.getString(R.string.timeline_item_sold_product_row), statusLabel, date));
                }
            } else {
                int labelColorRes = itemRead ? R.color.black : R.color.white;
                int labelColor = activity.getResources().getColor(labelColorRes);
                int backgroundColorRes = itemRead ? R.color.background_white : R.color.gray;

                viewHolder.nameView.setTextColor(labelColor);
                viewHolder.tagView.setTextColor(labelColor);
                viewHolder.priceView.setTextColor(labelColor);
                viewHolder.icon.setTextColor(labelColor);
                viewHolder.addressView.setTextColor(labelColor);
                viewHolder.rowLayout.setBackgroundColor(activity.getResources().getColor(backgroundColorRes));

                // Any condition other than exactly NEW, including a different letter case, is
                // shown as used.
                boolean itemNew = item.getCondition().equals("NEW");
                String conditionString = activity.getResources().getString(itemNew ? R.string.condition_value_new : R.string.condition_value_used).toLowerCase();

                // The formatted value is followed by the condition in lower case inside brackets,
                // for example " (new)" or " (used)".
                viewHolder.tagView.setText(CurrencyFormatter.format(item.getValue().doubleValue(), item.getCurrency()) + " (" + conditionString.toLowerCase() + ")");
                // priceView shows the status date, and addressView shows the action sentence.
                viewHolder.priceView.setText(date);
                viewHolder.addressView.setText(this.getActionText(activity, item));
                viewHolder.icon.setTextRes(OrderStatusUtils.getStatusIcon(item.getStatus()));
                // This runs after the label colour was set on the icon, so the status colour is
                // the one that shows.
                viewHolder.icon.setTextColor(OrderStatusUtils.getStatusColor(activity, item.getStatus()));
            }

        }
		return rowView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public DatawayTimelineItem getTimelineItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
    public int getItemViewType(int position) {
        // Example: kind SALE with isSeller true gives viewTypeSellerSale (1), SALE with false
        // gives viewTypeBuyerSale (2), and any other kind gives viewTypeOther (0). getItemKind
        // must not be null, and for SALE items getIsSeller must not be null, since it is unboxed.
        return items.get(position).getItemKind().equals("SALE") ?
                items.get(position).getIsSeller() ? viewTypeSellerSale : viewTypeBuyerSale
                : viewTypeOther;
    }

    @Override
    public int getViewTypeCount() {
        // Three kinds match the values 0, 1 and 2 returned by getItemViewType; the list view uses
        // this count to keep a separate recycle pool for each kind.
        return 3;
    }

    /**
     * Picks a string resource from the status and the viewer's side, then formats it with the
     * other party's username as its argument.
     */
    public String getActionText(Context context, DatawayTimelineItem content) {
        // This default stands for sellers at WAITING_CONFIRMATION and ADDRESS_ACCEPTED, where only
        // the buyer branch changes it.
        int actionStringRes = R.string.product_sold_waiting_confirmation_seller;
        String status = content.getStatus();
        Boolean isSeller = content.getIsSeller();
        // The sentence names the other side: the buyer when the viewer is the seller, and the
        // seller otherwise. isSeller must not be null, since it is unboxed here and in the
        // branches below.
        String interlocutor = isSeller ? content.getBuyerUsername() : content.getSellerUsername();

        if (status.equals("WAITING_PAYMENT")) {
            actionStringRes = isSeller ? R.string.product_sold_waiting_payment_seller : R.string.product_sold_waiting_payment_buyer;
        } else if (status.equals("PROCESSING")) {
            actionStringRes = isSeller ? R.string.product_sold_processing_seller : R.string.product_sold_processing_buyer;
        } else if (status.equals("PAID")) {
            // Paid orders choose between shippable and non-shippable wording, so getShippable must
            // not be null here.
            if (content.getShippable()) {
                actionStringRes = isSeller ? R.string.product_sold_shippable_paid_seller : R.string.product_sold_shippable_paid_buyer;
            } else {
                actionStringRes = isSeller ? R.string.product_sold_not_shippable_paid_seller : R.string.product_sold_not_shippable_paid_buyer;
            }
        } else if (status.equals("SHIPPING")) {
            actionStringRes = isSeller ? R.string.product_sold_shipping_seller : R.string.product_sold_shipping_buyer;
        } else if (status.equals("FINALIZED")) {
            actionStringRes = isSeller ? R.string.product_sold_finalized_seller : R.string.product_sold_finalized_buyer;
        } else if (status.equals("REFUSED")) {
            actionStringRes = isSeller ? R.string.product_sold_refused_seller : R.string.product_sold_refused_buyer;
        } else if (status.equals("CANCELED")) {
            actionStringRes = isSeller ? R.string.product_sold_canceled_seller : R.string.product_sold_canceled_buyer;
        } else if (status.equals("REFUNDED")) {
            actionStringRes = isSeller ? R.string.product_sold_refunded_seller : R.string.product_sold_refunded_buyer;
        } else if (status.equals("WAITING_ADDRESS")) {
            actionStringRes = isSeller ? R.string.product_sold_waiting_address_seller : R.string.product_sold_waiting_address_buyer;
        } else if (status.equals("WAITING_CONFIRMATION")) {
            if (!isSeller) {
                actionStringRes = R.string.product_sold_waiting_confirmation_buyer;
            }
        } else if (status.equals("ADDRESS_ACCEPTED")) {
            // Buyers at ADDRESS_ACCEPTED get the same sentence as at WAITING_CONFIRMATION.
            if (!isSeller) {
                actionStringRes = R.string.product_sold_waiting_confirmation_buyer;
            }
        } else if (status.equals("SELLER_REFUSED")) {
            actionStringRes = isSeller ? R.string.product_sold_seller_refused_seller : R.string.product_sold_seller_refused_buyer;
        } else {
            // An unrecognised status shows the unknown-status label.
            actionStringRes = R.string.order_status_unknown;
        }

        // A chosen string with no format slot ignores the extra username argument, as
        // String.format does.
        return context.getResources().getString(actionStringRes, interlocutor);
    }

}
