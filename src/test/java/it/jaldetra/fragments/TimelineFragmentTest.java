/*
 * Drives Home's timeline section under Robolectric against a StubBackend, making listings and
 * sales through helpers inherited from Listings. The first test follows one list through its first
 * page, paging, pull-to-refresh, a push-driven reload, opening rows and coming back from a stop.
 * The second checks which section Home shows for a seller with no products and for a buyer with a
 * first purchase, and that the purchase card survives recreation. Every check on asynchronous work
 * goes through StubBackend.await rather than a fixed wait.
 */
package it.jaldetra.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.jaldetra.Listings;
import it.jaldetra.R;
import it.jaldetra.StubBackend;
import it.jaldetra.activities.DeliveryAddressActivity;
import it.jaldetra.activities.HomeActivity;
import it.jaldetra.activities.ProductDetailActivity;
import it.jaldetra.activities.SaleDetailActivity;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Home's timeline section: pages, refresh, push reload, opening items, the empty and first-purchase screens. */
@RunWith(RobolectricTestRunner.class)
public class TimelineFragmentTest extends Listings {

    @Test
    public void timelinePagesRefreshesReloadsAndOpensItems() throws IOException {
        String anna = stub.register("anna");
        stub.register("bob");
        String first = product("anna", anna, "Item 0");
        // Item 0 to Item 10 make eleven products, and the sale below adds a twelfth row, so a page
        // of ten leaves two for the next page.
        for (int i = 1; i < 11; i++) {
            product("anna", anna, "Item " + i);
        }
        // Bob's comment on the first product makes the sale; it is created last, so it heads the
        // newest-first list at row 0.
        String sale = stub.server.commentOnInstagram("bob", first);
        ActivityController<HomeActivity> controller = home(anna, "anna");
        HomeActivity home = controller.get();
        TimelineFragment timeline = (TimelineFragment) section(home);

        StubBackend.await(() -> rows(timeline) == 10);
        assertTrue(timeline.hasMore);
        // Row 0 is the sale, so its address line holds the seller's waiting-for-address text
        // naming the buyer, bob.
        View saleRow = timeline.listView.getAdapter().getView(0, null, timeline.listView);
        assertEquals(home.getString(R.string.product_sold_waiting_address_seller, "bob"),
                ((TextView) saleRow.findViewById(R.id.productAddress)).getText().toString());
        // Images arrive after the rows, so this waits until the first visible row has a drawable.
        StubBackend.await(() -> timeline.listView.getChildCount() > 0
                && ((ImageView) timeline.listView.getChildAt(0).findViewById(R.id.image)).getDrawable() != null);

        // Selecting the last row of the first page makes the list fetch the next page: 10 plus the
        // 2 left gives 12, and with nothing more hasMore turns false.
        timeline.listView.setSelection(9);
        StubBackend.await(() -> rows(timeline) == 12);
        assertFalse(timeline.hasMore);

        // Refresh starts again from the first page, dropping back to ten rows.
        timeline.onRefresh();
        StubBackend.await(() -> rows(timeline) == 10);

        // A push asks the visible list to reload; lists left by earlier tests may take the request first.
        String pushed = product("anna", anna, "Pushed");
        StubBackend.await(() -> {
            boolean reloaded = rows(timeline) == 10 && "Pushed".equals(title(timeline, 0));
            // Each retry that still sees a full page without Pushed on top raises
            // ListViewFragment.polling again; the |= never clears a flag already set.
            ListViewFragment.polling |= !reloaded && rows(timeline) == 10;
            return reloaded;
        });

        // Pushed now heads the list, so the sale has moved to row 1 and opens SaleDetailActivity
        // with its key, while row 0 opens ProductDetailActivity.
        Intent saleDetail = open(timeline, 1);
        assertEquals(SaleDetailActivity.class.getName(), saleDetail.getComponent().getClassName());
        assertEquals(sale, saleDetail.getStringExtra("sale_key"));
        Intent productDetail = open(timeline, 0);
        assertEquals(ProductDetailActivity.class.getName(), productDetail.getComponent().getClassName());
        assertEquals(pushed, productDetail.getStringExtra("product_key"));

        // Back from the detail screen, the list that was stopped, even with a page on its way, takes
        // the server's answers again.
        timeline.onRefresh();
        // The refresh is started and the activity stopped at once; awaitTasks lets the pending
        // work finish while the list is stopped.
        controller.pause().stop();
        StubBackend.awaitTasks();
        product("anna", anna, "While away");
        controller.start();
        // The detail screen's result (request code 100, no data) arrives between start and resume,
        // as it does when coming back from it; after resume the list must show the product added
        // while away.
        shadowOf(home).receiveResult(productDetail, 100, null);
        controller.resume();
        StubBackend.await(() -> rows(timeline) == 10 && "While away".equals(title(timeline, 0)));
    }

    @Test
    public void newSellerSeesSellFirstAndFirstPurchaseShowsItsCard() throws IOException {
        // Anna has no products yet, so her Home shows the sell-first section with its button.
        String anna = stub.register("anna");
        String bob = stub.register("bob");
        HomeActivity annaHome = home(anna, "anna").get();
        StubBackend.await(() -> section(annaHome) instanceof SellFirstProductFragment);
        assertNotNull(section(annaHome).getView().findViewById(R.id.btnSellMyFirstProduct));

        // Bob's first purchase makes his Home show the last-purchased card rather than the
        // timeline.
        String sale = stub.server.commentOnInstagram("bob", product("anna", anna, "Red shoes"));
        ActivityController<HomeActivity> controller = home(bob, "bob");
        StubBackend.await(() -> section(controller.get()) instanceof LastPurchasedProductFragment);
        // Turned, Home makes the card again from the state it saved.
        HomeActivity bobHome = controller.recreate().get();
        StubBackend.await(() -> section(bobHome) instanceof LastPurchasedProductFragment);
        View card = section(bobHome).getView();
        assertEquals("Red shoes", ((TextView) card.findViewById(R.id.last_purchased_product_title)).getText().toString());

        // The card's details button starts DeliveryAddressActivity for a result with the sale's
        // key, and records the first purchase in the default shared preferences.
        card.findViewById(R.id.last_purchased_product_details_button).performClick();
        Intent address = shadowOf(bobHome).getNextStartedActivityForResult().intent;
        assertEquals(DeliveryAddressActivity.class.getName(), address.getComponent().getClassName());
        assertEquals(sale, address.getStringExtra("sale_key"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(bobHome)
                .getBoolean("it.jaldetra.timeline.first_product_purchased", false));
        // After the address screen is cancelled, Home shows the timeline instead of the card, with
        // bob's sale as its only row.
        controller.pause().stop().start();
        shadowOf(bobHome).receiveResult(address, Activity.RESULT_CANCELED, null);
        controller.resume();
        StubBackend.await(() -> section(bobHome) instanceof TimelineFragment && rows((TimelineFragment) section(bobHome)) == 1);
    }
}
