/*
 * Exercises the sale detail screen through a whole sale on the stub backend, as seller and as
 * buyer. Each test calls sale to register both users and create a product whose Instagram post the
 * buyer comments on. It then moves the sale through its states, either by direct backend calls or
 * by pressing the screen's buttons and menu items and confirming their dialogs. Screens started
 * from the detail are not run as a user would run them. The test reads the intent started for a
 * result and feeds back a result with receiveResult, or plays a web page with follow.
 */
package it.jaldetra.activities;

import static it.jaldetra.StubBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import api.it.jaldetra.backend.Backend;
import api.it.jaldetra.backend.model.*;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import it.jaldetra.R;
import it.jaldetra.StubBackend;
import unnamed.BackendProvider;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class SaleDetailActivityTest {

    @Rule
    public StubBackend stub = new StubBackend();

    /**
     * Tokens of the seller and the buyer, filled by sale and passed to open and to the backend
     * helpers.
     */
    private String sam, bob;

    /** The PayPal stand-in's pages are on this machine; the setting makes the app take them for PayPal's. */
    @Before
    public void paypalHost() {
        System.setProperty("paypal.host", "127.0.0.1");
    }

    @After
    public void clearPaypalHost() {
        // System properties are shared by the whole JVM, so the setting is cleared after each
        // test.
        System.clearProperty("paypal.host");
    }

    /**
     * Builds a backend client from the application on each call; tests use it to change or read a
     * sale without the screen.
     */
    private static Backend api() {
        return new BackendProvider(RuntimeEnvironment.getApplication()).getBackend();
    }

    /** sam's product, published on Instagram; bob's comment on the post opens the sale. */
    private String sale(boolean shippable) throws IOException {
        sam = stub.register("sam");
        bob = stub.register("bob");
        // Stock is sent as -9999 unchanged, and the returned internal id is appended to the post
        // caption after #jaldetra; the buyer's comment on that post yields the sale key that sale
        // returns.
        String id = api().seller().createProduct(new DatawayCreateProductRequest().setAccessToken(sam)
                .setTitle("Red shoes").setCondition("NEW").setCurrency("EUR").setValue(25.0)
                .setShippable(shippable).setStock(-9999L)).execute().getInternalId();
        return stub.server.commentOnInstagram("bob", stub.server.postOnInstagram("sam", "Red shoes #jaldetra " + id));
    }

    /** bob's address, accepted by sam with a ship cost: the sale waits for payment. */
    private static void addressAccepted(String bob, String sam, String sale) throws IOException {
        // The buyer's address is sent before the seller accepts it with a ship cost of 5.0,
        // leaving the sale waiting for payment.
        api().buyer().updateAddress(new DatawayUpdateAddressRequest().setAccessToken(bob).setSaleKey(sale)
                .setAddress("Via Roma 1")).execute();
        api().seller().acceptAddress(new DatawayAcceptAddressRequest().setAccessToken(sam).setSaleKey(sale)
                .setShipCost(5.0)).execute();
    }

    /**
     * Reads the sale's status string from the server with the given user's token.
     */
    private static String status(String token, String sale) throws IOException {
        return api().common().getSaleDetail(new DatawayGetSaleDetailRequest().setAccessToken(token).setSaleKey(sale))
                .execute().getCurrentStatus();
    }

    /** Opens the sale as the lists do, signed in as the user, and waits for its detail. */
    private static SaleDetailActivity open(String token, String username, String sale) {
        // Stored before the activity is built, so the screen's load during setup runs as this
        // user.
        StubBackend.storeSession(token, username, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaleDetailActivity.class).putExtra("sale_key", sale);
        SaleDetailActivity activity = Robolectric.buildActivity(SaleDetailActivity.class, intent).setup().get();
        // Advances the main looper by 100 ms so tasks posted with a delay during setup have run,
        // then waits until the loading layout is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        await(() -> idle(activity));
        return activity;
    }

    private static boolean idle(SaleDetailActivity activity) {
        // The screen counts as idle once its loading layout is gone; open and confirm both wait on
        // this after a request.
        return SaleDetailActivity.getLoadingLayout(activity).getVisibility() == View.GONE;
    }

    /** Presses the latest dialog's positive button and waits for the request it starts. */
    private static void confirm(SaleDetailActivity activity) {
        // Acts on the most recent dialog only, so each confirm must directly follow the click that
        // opened its dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> idle(activity));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static MenuItem item(Activity activity, int id) {
        // Looks the item up by id in the toolbar menu; null means the screen did not add that
        // action for this user and sale state.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /** Plays the WebView: each link and redirect goes to the page's client before it loads. */
    private static void follow(Activity page, WebView view, String url) throws IOException {
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The loop stops when the page's client takes the URL itself, when the page finishes, or
        // when a response has no Location header. Otherwise it fetches the URL and resolves the
        // Location against the current URL, so a relative path becomes a full URL on the same host
        // and is checked again.
        while (url != null && !client.shouldOverrideUrlLoading(view, url) && !page.isFinishing()) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are followed by the loop rather than the connection, so each hop passes
            // through shouldOverrideUrlLoading.
            connection.setInstanceFollowRedirects(false);
            String location = connection.getHeaderField("Location");
            url = location == null ? null : new URL(new URL(url), location).toString();
        }
    }

    @Test
    public void sellerAndBuyerSeeTheSaleWithTheirActions() throws IOException {
        String sale = sale(true);
        // The buyer's address, sent from the address screen, shows when the detail reloads.
        SaleDetailActivity addressing = open(bob, "bob", sale);
        assertFalse(shown(addressing, R.id.sale_detail_address_container));
        // The click starts the address screen for a result, which the test does not run: the
        // address goes through the backend and result 200 is fed back instead.
        addressing.changeAddressButtonPressed(null);
        IntentForResult addressScreen = shadowOf(addressing).getNextStartedActivityForResult();
        api().buyer().updateAddress(new DatawayUpdateAddressRequest().setAccessToken(bob).setSaleKey(sale)
                .setAddress("Via Roma 1")).execute();
        // The result makes the screen reload, and the address container is shown once the sale has
        // an address.
        shadowOf(addressing).receiveResult(addressScreen.intent, 200, null);
        await(() -> idle(addressing));
        assertTrue(shown(addressing, R.id.sale_detail_address_container));
        assertEquals("Via Roma 1", text(addressing, R.id.sale_detail_address));

        SaleDetailActivity seller = open(sam, "sam", sale);
        assertEquals("Red shoes (new)", text(seller, R.id.sale_detail_title));
        assertEquals(seller.getString(R.string.sale_detail_buyer), text(seller, R.id.sale_detail_user_role_text));
        assertEquals("@bob", text(seller, R.id.sale_detail_slug));
        assertEquals(seller.getString(R.string.order_status_waiting_confirmation), text(seller, R.id.sale_detail_status));
        assertEquals("Via Roma 1", text(seller, R.id.sale_detail_address));
        seller.openStateHistoryButtonPressed(null);
        assertTrue(shown(seller, R.id.sale_detail_state_history_container));
        // At this point the history list holds four entries, counted as child views.
        assertEquals(4, ((ViewGroup) seller.findViewById(R.id.sale_detail_state_history_list)).getChildCount());

        // The seller sets the ship cost on its screen; its result reloads the sale.
        seller.findViewById(R.id.sale_detail_cancel_button).performClick();
        IntentForResult shipCost = shadowOf(seller).getNextStartedActivityForResult();
        assertEquals(ShipCostActivity.class.getName(), shipCost.intent.getComponent().getClassName());
        assertEquals(sale, shipCost.intent.getStringExtra("sale_key"));
        api().seller().acceptAddress(new DatawayAcceptAddressRequest().setAccessToken(sam).setSaleKey(sale)
                .setShipCost(5.0)).execute();
        // ShipCostActivityTest checks that accepting returns result 5. Here the backend call makes
        // the change, and the result only triggers the reload.
        shadowOf(seller).receiveResult(shipCost.intent, 5, null);
        await(() -> idle(seller));
        assertEquals(seller.getString(R.string.order_status_waiting_payment), text(seller, R.id.sale_detail_status));
        assertTrue(shown(seller, R.id.sale_detail_ship_cost));
        // While waiting for payment, the seller's menu has item 4 but not item 3.
        assertNotNull(item(seller, 4));
        assertNull(item(seller, 3));
        seller.messageButtonPressed(null);
        Intent chat = shadowOf(seller).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(sale, chat.getStringExtra("sale_key"));

        SaleDetailActivity buyer = open(bob, "bob", sale);
        assertEquals(buyer.getString(R.string.sale_detail_seller), text(buyer, R.id.sale_detail_user_role_text));
        assertEquals("@sam", text(buyer, R.id.sale_detail_slug));
        assertTrue(shown(buyer, R.id.sale_detail_buy_button));
        assertNotNull(item(buyer, 1));
        assertNotNull(item(buyer, 2));
        assertNotNull(item(buyer, 5));
        assertNull(item(buyer, 4));
        buyer.changeAddressButtonPressed(null);
        IntentForResult address = shadowOf(buyer).getNextStartedActivityForResult();
        assertEquals(DeliveryAddressActivity.class.getName(), address.intent.getComponent().getClassName());
        assertTrue(address.intent.getBooleanExtra("from_detail", false));
        // The address screen is started for a result with request code 2 and from_detail set to
        // true.
        assertEquals(2, address.requestCode);
    }

    @Test
    public void paymentStaysUnpaidUntilPaypalConfirmsItThenShipAndFinalize() throws IOException {
        String sale = sale(true);
        addressAccepted(bob, sam, sale);
        SaleDetailActivity buyer = open(bob, "bob", sale);
        // Pressing buy sends a request and then starts the PayPal screen for a result; that intent
        // is used to build the PayPal screen directly.
        buyer.findViewById(R.id.sale_detail_buy_button).performClick();
        await(() -> idle(buyer));
        IntentForResult pay = shadowOf(buyer).getNextStartedActivityForResult();
        PaypalWebViewActivity paypal = Robolectric.buildActivity(PaypalWebViewActivity.class, pay.intent).setup().get();
        WebView view = (WebView) paypal.findViewById(R.id.webView1);
        // First page the PayPal screen loaded; its paykey query parameter is later passed to
        // markPaid.
        String page = shadowOf(view).getLastLoadedUrl();

        // Without the setting the stand-in's page is not PayPal's: its link goes to the browser.
        System.clearProperty("paypal.host");
        // The property is checked on each URL, so clearing it makes the client take over the same
        // link instead of loading it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page + "&approve=1"));
        System.setProperty("paypal.host", "127.0.0.1");

        // The approve link on the same page is followed through its redirects until the PayPal
        // screen finishes itself.
        follow(paypal, view, page + "&approve=1");
        assertTrue(paypal.isFinishing());
        // The PayPal screen's own result code is handed back, as the system would deliver it.
        shadowOf(buyer).receiveResult(pay.intent, shadowOf(paypal).getResultCode(), null);
        await(() -> idle(buyer));
        assertEquals(buyer.getString(R.string.order_status_processing), text(buyer, R.id.sale_detail_status));
        assertFalse(shown(buyer, R.id.sale_detail_buy_button));
        // After approval the sale is only PROCESSING on the server; the seller sees it as paid
        // only after markPaid confirms the paykey below.
        assertEquals("PROCESSING", status(bob, sale));

        // markPaid returns true when it accepts the paykey.
        assertTrue(stub.server.markPaid(Uri.parse(page).getQueryParameter("paykey")));
        SaleDetailActivity seller = open(sam, "sam", sale);
        assertEquals(seller.getString(R.string.my_sell_badge_paid), text(seller, R.id.sale_detail_status_badge));
        // Shipping goes through a confirmation dialog; afterwards the shipped button is hidden and
        // the seller screen's result code is 100.
        seller.findViewById(R.id.sale_detail_shipped_button).performClick();
        confirm(seller);
        assertEquals(seller.getString(R.string.order_status_shipping), text(seller, R.id.sale_detail_status));
        assertEquals(seller.getString(R.string.shipping_status), text(seller, R.id.sale_detail_status_badge));
        assertFalse(shown(seller, R.id.sale_detail_shipped_button));
        assertEquals(100, shadowOf(seller).getResultCode());

        SaleDetailActivity receiver = open(bob, "bob", sale);
        // Finalizing, also confirmed in a dialog, is done on a fresh screen opened as the buyer
        // and leaves FINALIZED on the server.
        receiver.findViewById(R.id.sale_detail_finalize_button).performClick();
        confirm(receiver);
        assertEquals(receiver.getString(R.string.order_status_finalized), text(receiver, R.id.sale_detail_status));
        assertFalse(shown(receiver, R.id.sale_detail_finalize_button));
        assertEquals("FINALIZED", status(bob, sale));
    }

    @Test
    public void cancelNewProposalAndRefundAfterThePaypalPermission() throws IOException {
        String sale = sale(false);
        SaleDetailActivity buyer = open(bob, "bob", sale);
        // Menu item 2 with its confirmation cancels the sale, and the item is gone from the menu
        // afterwards.
        shadowOf(buyer).clickMenuItem(2);
        confirm(buyer);
        assertEquals(buyer.getString(R.string.order_status_canceled), text(buyer, R.id.sale_detail_status));
        assertNull(item(buyer, 2));

        // Item 1 with its confirmation creates a second sale, finishes this screen and starts a
        // detail for the new key, which must differ and be waiting for payment.
        shadowOf(buyer).clickMenuItem(1);
        confirm(buyer);
        assertTrue(buyer.isFinishing());
        String second = shadowOf(buyer).getNextStartedActivity().getStringExtra("sale_key");
        assertNotEquals(sale, second);
        assertEquals("WAITING_PAYMENT", status(bob, second));
        // The second sale is paid through the backend and its paykey marked paid, so the seller
        // can ask for a refund.
        assertTrue(stub.server.markPaid(api().buyer().buyWithPaypal(new DatawaySaleActionRequest()
                .setAccessToken(bob).setSaleKey(second)).execute().getPaykey()));

        // Without a PayPal e-mail PayPal does not know the seller: an error, no retry.
        SaleDetailActivity seller = open(sam, "sam", second);
        // Item 3 asks for a refund. With no PayPal e-mail, the error dialog shows the unknown
        // seller message and no negative button, so no retry is offered.
        shadowOf(seller).clickMenuItem(3);
        confirm(seller);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(seller.getString(R.string.unknown_seller), shadowOf(error).getMessage().toString());
        assertFalse(error.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        // Dismissed so that the next lookup of the latest dialog finds the dialog of the next
        // attempt.
        error.dismiss();

        // Without the refund permission the seller is offered PayPal's permission page.
        api().seller().addPaypalEmail(new DatawayAddPaypalEmailRequest().setAccessToken(sam)
                .setPaypalEmail("sam@example.com")).execute();
        shadowOf(seller).clickMenuItem(3);
        confirm(seller);
        assertEquals(seller.getString(R.string.error_seller_not_yet_registered_or_incorrect_permissions),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // This second confirm presses the error dialog's positive button, which starts the
        // permission page for a result.
        confirm(seller);
        IntentForResult grant = shadowOf(seller).getNextStartedActivityForResult();
        PermissionsWebViewActivity permissions = Robolectric.buildActivity(PermissionsWebViewActivity.class,
                grant.intent).setup().get();
        WebView view = (WebView) permissions.findViewById(R.id.webView1);
        // The grant link is followed through redirects like the approve link above, until the
        // permission screen finishes.
        follow(permissions, view, shadowOf(view).getLastLoadedUrl() + "&grant=1");
        assertTrue(permissions.isFinishing());
        // Handing back its result makes the screen reload; the badge and the server then show the
        // sale refunded.
        shadowOf(seller).receiveResult(grant.intent, shadowOf(permissions).getResultCode(), null);
        await(() -> idle(seller));
        assertEquals(seller.getString(R.string.my_sell_badge_refunded), text(seller, R.id.sale_detail_status_badge));
        assertEquals("REFUNDED", status(sam, second));
    }

    @Test
    public void reportThenAlreadyReported() throws IOException {
        String sale = sale(false);
        SaleDetailActivity buyer = open(bob, "bob", sale);
        // The same sale is reported twice with the reason typed into the dialog's EditText: the
        // first pass shows reported, the second already reported.
        for (int label : new int[] {R.string.reported, R.string.already_reported}) {
            shadowOf(buyer).clickMenuItem(5);
            ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Counterfeit");
            confirm(buyer);
            assertEquals(buyer.getString(label), text(buyer, R.id.sale_detail_status_badge));
        }
    }

    @Test
    public void aStrangerGetsTheRetryPanelAndARefusedSessionGoesToLogin() throws IOException {
        String sale = sale(false);
        // A registered user who is neither buyer nor seller of the sale: after loading,
        // loading_event_progress is still visible.
        SaleDetailActivity stranger = open(stub.register("eve"), "eve", sale);
        assertTrue(shown(stranger, R.id.loading_event_progress));

        // An unknown token is refused: the screen finishes, starts LoginActivity and leaves no
        // stored token.
        SaleDetailActivity refused = open("unknown-token", "bob", sale);
        assertTrue(refused.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(refused).getNextStartedActivity().getComponent().getClassName());
        assertNull(new UserSession(RuntimeEnvironment.getApplication()).getAccessToken());
    }
}
