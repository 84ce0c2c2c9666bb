/*
 * Tests Home's My store section, with its sales and products tabs, and the My purchases section,
 * once for a seller and once for a buyer. The tests use helpers inherited from Listings together
 * with the stub backend. Each test registers users, creates products and sales through the stub
 * server, and builds Home with one user's token. It then uses open to switch drawer sections and
 * tab to switch the store's FragmentTabHost tabs, and each helper waits until the fragment exists.
 * Rows and empty-state messages are always awaited rather than read at once, because the lists
 * load asynchronously.
 */
package it.jaldetra.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import api.it.jaldetra.backend.model.DatawayUpdateAddressRequest;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.BackendProvider;

/** Home's My store (sales and products tabs) and My purchases sections, full and empty. */
@RunWith(RobolectricTestRunner.class)
public class MyStoreFragmentTest extends Listings {

    /** Opens the drawer's section and returns it once shown. */
    private static <T> T open(HomeActivity home, int position, Class<T> kind) {
        // Drawer row 3 is My store and row 4 is My purchases in these tests. The wait ends once
        // section(home) is an instance of the requested class, which is then cast and returned.
        ListView menu = (ListView) home.findViewById(R.id.home_menu);
        menu.performItemClick(null, position, position);
        StubBackend.await(() -> kind.isInstance(section(home)));
        return kind.cast(section(home));
    }

    /** The store's tab once its list has loaded. */
    private static ListViewFragment tab(MyStoreFragment store, int index, String tag) {
        ((FragmentTabHost) store.getView().findViewById(android.R.id.tabhost)).setCurrentTab(index);
        // Tab fragments are children of the store fragment and can be found under their tag only
        // after setCurrentTab has attached them.
        StubBackend.await(() -> store.getChildFragmentManager().findFragmentByTag(tag) != null);
        return (ListViewFragment) store.getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Passes only when the message view is visible and its text equals the given string resource,
     * so a visible but different message keeps the wait going.
     */
    private static void awaitMessage(ListViewFragment list, int message) {
        TextView view = (TextView) list.getView().findViewById(R.id.message_view);
        StubBackend.await(() -> view.getVisibility() == View.VISIBLE
                && list.getString(message).equals(view.getText().toString()));
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void sellerSeesSalesAndProductsAndNoPurchases() throws IOException {
        String anna = stub.register("anna");
        String bob = stub.register("bob");
        String shoes = product("anna", anna, "Red shoes");
        product("anna", anna, "Blue hat");
        // Bob's comment on the shoes becomes a sale on the stub, and the returned key is compared
        // with the intent's sale_key below.
        String sale = stub.server.commentOnInstagram("bob", shoes);
        ActivityController<HomeActivity> controller = home(anna, "anna");
        HomeActivity home = controller.get();

        MyStoreFragment store = open(home, 3, MyStoreFragment.class);
        ListViewFragment sales = tab(store, 0, "tabMySales");
        // Only the shoes were bought, so the sales tab must settle at exactly one row.
        StubBackend.await(() -> rows(sales) == 1);
        Intent saleDetail = open(sales, 0);
        assertEquals(SaleDetailActivity.class.getName(), className(saleDetail));
        assertEquals(sale, saleDetail.getStringExtra("sale_key"));

        // Back from the sale, the stopped list loads again with the sale's new status.
        controller.pause().stop();
        // While Home is stopped, bob sets the delivery address straight through the backend
        // client, which changes the sale's status on the stub.
        new BackendProvider(RuntimeEnvironment.getApplication()).getBackend().buyer().updateAddress(
                new DatawayUpdateAddressRequest().setAccessToken(bob).setSaleKey(sale).setAddress("Via Roma 1")).execute();
        controller.start();
        // The detail screen's result is delivered between start and resume, as on a real return;
        // request code 100 is passed as given, with no data intent.
        shadowOf(home).receiveResult(saleDetail, 100, null);
        controller.resume();
        // Waits for both the row count and the new status, so a reloaded row that still has the
        // old status keeps the wait going.
        StubBackend.await(() -> rows(sales) == 1
                && "WAITING_CONFIRMATION".equals(ListViewFragment.getTimelineItems(sales).get(0).getStatus()));

        ListViewFragment products = tab(store, 1, "tabMyProducts");
        StubBackend.await(() -> rows(products) == 2);
        // Blue hat was created after the shoes and sits at row 0, so this list shows the later
        // product first.
        assertEquals("Blue hat", title(products, 0));
        Intent productDetail = open(products, 1);
        assertEquals(ProductDetailActivity.class.getName(), className(productDetail));
        // Row 1 is therefore the shoes, whose key must travel in the intent as product_key.
        assertEquals(shoes, productDetail.getStringExtra("product_key"));

        MyPurchasesFragment purchases = open(home, 4, MyPurchasesFragment.class);
        // Anna has bought nothing yet, so the purchases section shows its empty message.
        awaitMessage(purchases, R.string.no_purchases);
        // Anna then buys a new bag from bob, and onRefresh reloads the list without reopening the
        // section.
        stub.server.commentOnInstagram("anna", product("bob", bob, "Green bag"));
        purchases.onRefresh();
        StubBackend.await(() -> rows(purchases) == 1);
        // Once a row is present, the empty message is hidden with GONE and not merely made
        // invisible.
        assertEquals(View.GONE, purchases.getView().findViewById(R.id.message_view).getVisibility());
    }

    @Test
    public void buyerSeesThePurchaseAndNoSalesOrProducts() throws IOException {
        String anna = stub.register("anna");
        String bob = stub.register("bob");
        String sale = stub.server.commentOnInstagram("bob", product("anna", anna, "Red shoes"));
        HomeActivity home = home(bob, "bob").get();
        // For this buyer Home first shows LastPurchasedProductFragment, and that section is
        // awaited before the drawer is used.
        StubBackend.await(() -> section(home) instanceof LastPurchasedProductFragment);

        MyPurchasesFragment purchases = open(home, 4, MyPurchasesFragment.class);
        // A pull while the first page is on its way adds no second copy of it.
        purchases.onRefresh();
        // Lets every pending load finish before counting, so a duplicated first page would show up
        // as two rows.
        StubBackend.awaitTasks();
        assertEquals(1, rows(purchases));
        // For the buyer, the purchase row opens DeliveryAddressActivity and carries the sale's
        // key.
        Intent address = open(purchases, 0);
        assertEquals(DeliveryAddressActivity.class.getName(), className(address));
        assertEquals(sale, address.getStringExtra("sale_key"));

        MyStoreFragment store = open(home, 3, MyStoreFragment.class);
        // Bob has neither sales nor products, so each tab shows its own empty message.
        awaitMessage(tab(store, 0, "tabMySales"), R.string.no_sales);
        awaitMessage(tab(store, 1, "tabMyProducts"), R.string.no_products);
    }
}
