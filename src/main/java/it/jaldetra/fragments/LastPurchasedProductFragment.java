/*
 * Shows a card for a sale. onCreate parses the product JSON, and onCreateView fills in the title,
 * the price with its condition, the date, and the status icon and color, then starts the image
 * load. The image comes back through onBitmapLoaded and is drawn as a circle. On each resume, once
 * the "first_product_purchased" preference is true, the card replaces itself in home_container
 * with a TimelineFragment.
 */
package it.jaldetra.fragments;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import api.it.jaldetra.backend.model.DatawayTimelineItem;

import com.google.api.client.extensions.android.json.AndroidJsonFactory;

import it.jaldetra.R;
import it.jaldetra.libs.FontAwesome;

import java.io.IOException;
import java.text.DateFormat;

import unnamed.BitmapCallback;
import unnamed.CircleImageTransformer;
import unnamed.CrashlyticsHelper;
import unnamed.CurrencyFormatter;
import unnamed.DateFormatter;
import unnamed.ImageLoader;
import unnamed.LastPurchasedClickListener;
import unnamed.OrderStatusUtils;

/**
 * One-item card for the first purchased product, read from the "product" argument (the item's
 * JSON) when the fragment is created.
 */
public class LastPurchasedProductFragment extends Fragment implements BitmapCallback {

    public DatawayTimelineItem product;

    private SharedPreferences preferences;

    private TextView titleView;
    private TextView priceView;
    private TextView dateView;
    private ImageView productImage;
    private Button detailsButton;
    private FontAwesome statusIcon;

    private ImageLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The argument holds the JSON that ListViewFragment stores from the item's toString;
            // only IOException is caught, and on it product stays null.
            product = new AndroidJsonFactory().fromString(getArguments().getString("product"), DatawayTimelineItem.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashlyticsHelper.init(getActivity().getApplicationContext(), "Last Purchased Product");

        ViewGroup fragmentView = (ViewGroup) inflater.inflate(R.layout.last_purchased_product, container, false);
        // Kept in a field because onResume reads it; onResume runs after onCreateView, so the
        // field is set by then.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        titleView = (TextView) fragmentView.findViewById(R.id.last_purchased_product_title);
        titleView.setText(product.getTitle());

        // Only the exact value "NEW" picks the new label, and any other condition shows as used.
        // Example: a new item shows the formatted price followed by " (new)".
        String condition = product.getCondition().equals("NEW") ? getResources().getString(R.string.condition_new).toLowerCase() : getResources().getString(R.string.condition_used).toLowerCase();
        priceView = (TextView) fragmentView.findViewById(R.id.last_purchased_price_condition);
        priceView.setText(CurrencyFormatter.format(product.getValue(), product.getCurrency()) + " (" + condition + ")");

        imageLoader = new ImageLoader();

        productImage = (ImageView) fragmentView.findViewById(R.id.last_purchased_product_image);
        // Uses the application context; the result arrives through onBitmapLoaded because this
        // fragment is the callback.
        imageLoader.loadWithCallback(product.getImageUrl(), R.id.last_purchased_product_image, getActivity().getApplicationContext(), this);

        dateView = (TextView) fragmentView.findViewById(R.id.last_purchased_product_date);
        dateView.setText(DateFormatter.format(product.getStatusDate(), DateFormat.LONG, DateFormat.SHORT));

        detailsButton = (Button) fragmentView.findViewById(R.id.last_purchased_product_details_button);
        detailsButton.setOnClickListener(new LastPurchasedClickListener(this));

        statusIcon = (FontAwesome) fragmentView.findViewById(R.id.timeline_status_icon);
        statusIcon.setTextRes(OrderStatusUtils.getStatusIcon(product.getStatus()));
        statusIcon.setTextColor(OrderStatusUtils.getStatusColor(getActivity().getApplicationContext(), product.getStatus()));

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so setting this flag while the card is on screen swaps it out
        // the next time the fragment resumes.
        if (preferences.getBoolean("it.jaldetra.timeline.first_product_purchased", false)) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.home_container, Fragment.instantiate(getActivity(), "it.jaldetra.fragments.TimelineFragment"));
            ft.commit();
        }
    }

    /**
     * Static accessor for other classes holding the fragment; it returns null before onCreateView.
     */
    public static SharedPreferences getPreferences(LastPurchasedProductFragment fragment) {
        return fragment.preferences;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, int viewId) {
        // viewId is ignored: the only image requested here goes to productImage, cropped by
        // CircleImageTransformer.
        productImage.setImageBitmap(new CircleImageTransformer().transform(bitmap));
    }

}
