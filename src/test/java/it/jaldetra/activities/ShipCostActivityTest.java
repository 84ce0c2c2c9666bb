/*
 * Runs ShipCostActivity as the seller of a sale prepared by AddressSales, against the stub
 * backend. Each test opens the screen with the sale key and waits for its loading view to hide. It
 * then presses confirm or reject, answers the dialog, and checks the activity's result code and
 * the sale status that sales.detail() reads from the server. Accepting ends with result 5 and
 * WAITING_PAYMENT, rejecting with result 6 and SELLER_REFUSED. A failed request shows a retry
 * panel that resends it, and an expired session logs out and opens login.
 */
package it.jaldetra.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import it.jaldetra.R;
import it.jaldetra.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.UserSession;

/** The seller accepts or rejects the buyer's address on the ship cost screen. */
@RunWith(RobolectricTestRunner.class)
public class ShipCostActivityTest {

    @Rule
    public StubBackend stub = new StubBackend();

    /** Opens the screen as the sale detail does, signed in as the seller, once the sale has loaded. */
    private ShipCostActivity open(AddressSales sales) {
        // Stored before the screen is built, so its load runs with the seller's token from
        // AddressSales.
        StubBackend.storeSession(sales.sellerToken, "sam", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShipCostActivity.class);
        intent.putExtra("sale_key", sales.saleKey);
        ShipCostActivity activity = Robolectric.buildActivity(ShipCostActivity.class, intent).setup().get();
        // Loading is done when sale_shipping_cost_loading is gone; the address field is filled by
        // that load.
        StubBackend.await(() -> activity.findViewById(R.id.sale_shipping_cost_loading).getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Clicks the screen's button, then the positive button of the dialog it opened; the dialog is
     * returned so a test can inspect it if it stays open.
     */
    private static AlertDialog pressInDialog(ShipCostActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void acceptingWithAShipCostReachesTheServerAndReturns5() throws Exception {
        AddressSales sales = new AddressSales(stub);
        sales.sendAddress("Via Roma 12, Milano");
        ShipCostActivity activity = open(sales);
        assertEquals("Via Roma 12, Milano", ((TextView) activity.findViewById(R.id.sale_shipping_cost_address)).getText().toString());

        EditText cost = (EditText) activity.findViewById(R.id.sale_shipping_cost_input);
        // The input formats the digits as cents with a euro sign: typing 750 shows € 7.50, and the
        // server then holds a ship cost of 7.5.
        cost.setText("750");
        assertEquals("€ 7.50", cost.getText().toString());
        pressInDialog(activity, R.id.sale_shipping_cost_confirm);

        StubBackend.await(activity::isFinishing);
        assertEquals(5, shadowOf(activity).getResultCode());
        assertEquals("WAITING_PAYMENT", sales.detail().getCurrentStatus());
        assertEquals(7.5, sales.detail().getShipCost(), 0.001);
    }

    @Test
    public void rejectingNeedsAReasonThenReachesTheServerAndReturns6() throws Exception {
        AddressSales sales = new AddressSales(stub);
        sales.sendAddress("Nowhere 1");
        ShipCostActivity activity = open(sales);

        // Confirming the reject dialog with an empty reason keeps it open with a required-field
        // error, leaves the screen running and the status WAITING_CONFIRMATION.
        AlertDialog dialog = pressInDialog(activity, R.id.sale_shipping_cost_reject);
        // Idles the looper so the work posted by the click has run before the error is read.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.error_field_required), ((EditText) shadowOf(dialog).getView()).getError());
        assertTrue("the error shows in the open dialog", dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals("WAITING_CONFIRMATION", sales.detail().getCurrentStatus());

        ((EditText) shadowOf(dialog).getView()).setText("We do not ship there");
        // The same dialog's positive button is pressed again once a reason is filled in.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        StubBackend.await(activity::isFinishing);
        assertEquals(6, shadowOf(activity).getResultCode());
        assertEquals("SELLER_REFUSED", sales.detail().getCurrentStatus());
    }

    @Test
    public void aServerErrorShowsTheRetryPanelWhichResendsTheRequest() throws Exception {
        AddressSales sales = new AddressSales(stub);
        // No address has been sent, so the accept request fails and the reload_full retry panel is
        // shown instead of the screen finishing.
        ShipCostActivity activity = open(sales);
        pressInDialog(activity, R.id.sale_shipping_cost_confirm);

        View retry = activity.findViewById(R.id.reload_full);
        StubBackend.await(() -> retry.getVisibility() == View.VISIBLE);
        assertFalse("no address to accept yet", activity.isFinishing());

        sales.sendAddress("Via Roma 12");
        // Once the address exists, retry resends the accept, and the screen finishes with result
        // 5.
        retry.performClick();
        StubBackend.await(activity::isFinishing);
        assertEquals(5, shadowOf(activity).getResultCode());
        assertEquals("WAITING_PAYMENT", sales.detail().getCurrentStatus());
    }

    @Test
    public void anExpiredSessionLogsOutAndOpensLogin() throws Exception {
        AddressSales sales = new AddressSales(stub);
        // The expired token is stored before the screen is built, so its first load is refused.
        StubBackend.storeSession("expired-token", "sam", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShipCostActivity.class);
        intent.putExtra("sale_key", sales.saleKey);
        ShipCostActivity activity = Robolectric.buildActivity(ShipCostActivity.class, intent).setup().get();

        StubBackend.await(activity::isFinishing);
        // The login start is read from the application's shadow; the stored token must be gone
        // afterwards.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertNull(new UserSession(activity).getAccessToken());
    }
}
