/*
 * Handles a tap on the last-purchased product card. It records in shared preferences that a first
 * product was purchased. It then opens the delivery-address screen when the sale still waits for
 * the buyer's address, or the sale detail screen otherwise, passing the item key as "sale_key" in
 * both cases.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import it.jaldetra.activities.DeliveryAddressActivity;
import it.jaldetra.activities.SaleDetailActivity;
import it.jaldetra.fragments.LastPurchasedProductFragment;

public class LastPurchasedClickListener implements View.OnClickListener {
    final LastPurchasedProductFragment fragment;

    public LastPurchasedClickListener(LastPurchasedProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = LastPurchasedProductFragment.getPreferences(fragment).edit();
        editor.putBoolean("it.jaldetra.timeline.first_product_purchased", true);
        // apply() writes the flag in the background, so the click does not wait on disk.
        editor.apply();

        // Only a buyer is sent to enter an address; a seller looking at a WAITING_ADDRESS sale
        // gets the detail screen.
        if (fragment.product.getStatus().equals("WAITING_ADDRESS") && !fragment.product.getIsSeller()) {
            Intent intent = new Intent(this.fragment.getActivity().getApplicationContext(), DeliveryAddressActivity.class);
            intent.putExtra("sale_key", fragment.product.getItemKey());
            // Request code 1 routes the return to the fragment's result handler.
            this.fragment.startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(this.fragment.getActivity().getApplicationContext(), SaleDetailActivity.class);
            intent.putExtra("sale_key", fragment.product.getItemKey());
            this.fragment.startActivityForResult(intent, 1);
        }
    }
}
