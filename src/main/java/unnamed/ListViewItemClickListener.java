/*
 * Routes a tap on a timeline row to the screen that fits the item at that position in the
 * fragment's timeline list. Blocked items open the blocked-content screen. SALE items open the
 * delivery-address screen when the status is WAITING_ADDRESS and the user is not the seller, and
 * the sale detail screen otherwise. PRODUCT items open product detail, and any other kind does
 * nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import api.it.jaldetra.backend.model.DatawayTimelineItem;

import it.jaldetra.activities.BlockedContentActivity;
import it.jaldetra.activities.DeliveryAddressActivity;
import it.jaldetra.activities.ProductDetailActivity;
import it.jaldetra.activities.SaleDetailActivity;
import it.jaldetra.fragments.ListViewFragment;

public class ListViewItemClickListener implements AdapterView.OnItemClickListener {

    final ListViewFragment fragment;

    public ListViewItemClickListener(ListViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
        // The tapped position is used directly as an index into the fragment's list, so that list
        // must keep the same order and size as the rows the adapter shows.
        DatawayTimelineItem item = ListViewFragment.getTimelineItems(fragment).get(position);

        if (!item.getBlocked()) {
            if (item.getItemKind().equals("SALE")) {
                if (item.getStatus().equals("WAITING_ADDRESS") && !item.getIsSeller()) {
                    Intent intent = new Intent(fragment.getActivity().getApplicationContext(), DeliveryAddressActivity.class);
                    intent.putExtra("sale_key", ListViewFragment.getTimelineItems(fragment).get(position).getItemKey());
                    // Like the other detail screens, it is started with request code 1 so that the
                    // fragment's result handler runs when the user comes back.
                    fragment.startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(fragment.getActivity().getApplicationContext(), SaleDetailActivity.class);
                    intent.putExtra("sale_key", ListViewFragment.getTimelineItems(fragment).get(position).getItemKey());
                    fragment.startActivityForResult(intent, 1);
                }
            } else if (ListViewFragment.getTimelineItems(fragment).get(position).getItemKind().equals("PRODUCT")) {
                Intent intent = new Intent(fragment.getActivity().getApplicationContext(), ProductDetailActivity.class);
                // Products are keyed under "product_key", not "sale_key" as in the sale branches.
                intent.putExtra("product_key", ListViewFragment.getTimelineItems(fragment).get(position).getItemKey());
                fragment.startActivityForResult(intent, 1);
            }
        } else {
            Intent intent = new Intent(fragment.getActivity().getApplicationContext(), BlockedContentActivity.class);
            // Unlike the other branches, this one starts without a result and passes no item key.
            fragment.startActivity(intent);
        }
    }

}
