/*
 * Robolectric tests of DeliveryAddressActivity. Each test builds an AddressSales from the stub
 * rule, which provides a sale key, buyer and seller tokens, a backend and the sale's detail. The
 * test then stores the buyer's session and opens the screen with open, with or without
 * from_detail. Checks cover the activity's result, the started activity, the sale as
 * sales.detail() reports it, and the per-user address database read through AddressRepository,
 * which is opened before its addressDao is used.
 */
package it.jaldetra.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import api.it.jaldetra.backend.model.DatawayAcceptAddressRequest;
import api.it.jaldetra.backend.model.DatawayRejectAddressRequest;

import it.jaldetra.R;
import it.jaldetra.StubBackend;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.Address;
import unnamed.AddressRepository;
import unnamed.UserSession;

/** The buyer gives the sale's delivery address, saved or new, or cancels the sale. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressActivityTest {

    @Rule
    public StubBackend stub = new StubBackend();

    /** Opens the screen as the sale lists do, or as the sale detail does (from_detail). */
    private static DeliveryAddressActivity open(AddressSales sales, boolean fromDetail) {
        // Tests without from_detail expect the sale detail to be started on success; tests with it
        // expect a result of 200.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliveryAddressActivity.class);
        intent.putExtra("sale_key", sales.saleKey);
        if (fromDetail) {
            intent.putExtra("from_detail", true);
        }
        return Robolectric.buildActivity(DeliveryAddressActivity.class, intent).setup().get();
    }

    private static List<Address> savedAddresses(UserSession session) {
        AddressRepository repository = new AddressRepository(RuntimeEnvironment.getApplication(), session);
        // open() has to run before addressDao is read.
        repository.open();
        return repository.addressDao.getAll();
    }

    @Test
    public void aNewAddressIsSavedAndSentThenTheSaleOpens() throws Exception {
        AddressSales sales = new AddressSales(stub);
        UserSession session = StubBackend.storeSession(sales.buyerToken, "bea", true);
        DeliveryAddressActivity activity = open(sales, false);
        // With no saved addresses the choice spinner is hidden, leaving only the street and number
        // inputs.
        assertEquals(View.GONE, activity.findViewById(R.id.address_choice_spinner).getVisibility());

        EditText street = (EditText) activity.findViewById(R.id.sale_address_street_input);
        EditText number = (EditText) activity.findViewById(R.id.sale_address_number_input);
        // With both inputs empty, each gets an error and no request starts, so the loading
        // container stays hidden.
        activity.findViewById(R.id.save_button).performClick();
        assertNotNull(street.getError());
        assertNotNull(number.getError());
        assertEquals("nothing sent", View.GONE, activity.findViewById(R.id.loading_container).getVisibility());

        street.setText("Via Roma");
        number.setText("12");
        activity.findViewById(R.id.save_button).performClick();

        StubBackend.await(activity::isFinishing);
        // The sent address joins street and number with a space, "Via Roma" and "12" giving "Via
        // Roma 12", and the sale then waits for confirmation.
        assertEquals("Via Roma 12", sales.detail().getAddress());
        assertEquals("WAITING_CONFIRMATION", sales.detail().getCurrentStatus());
        // The new address is also saved locally, tagged with the street.
        assertEquals("Via Roma", savedAddresses(session).get(0).getTag());
        // Read from the application's shadow; the intent carries the same sale key.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SaleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(sales.saleKey, next.getStringExtra("sale_key"));
    }

    @Test
    public void aSavedAddressIsSentAndTheDetailGets200() throws Exception {
        AddressSales sales = new AddressSales(stub);
        UserSession session = StubBackend.storeSession(sales.buyerToken, "bea", true);
        AddressRepository repository = new AddressRepository(RuntimeEnvironment.getApplication(), session);
        repository.open();
        repository.addressDao.insert(new Address(-1L, "Home", "Via Verdi 3, Torino"));

        DeliveryAddressActivity activity = open(sales, true);
        // The spinner preselects the saved address, and the text below shows its data.
        assertEquals("Home", ((TextView) ((Spinner) activity.findViewById(R.id.address_choice_spinner))
                .getSelectedView()).getText().toString());
        assertEquals("Via Verdi 3, Torino",
                ((TextView) activity.findViewById(R.id.selected_address)).getText().toString());
        activity.findViewById(R.id.save_button).performClick();

        StubBackend.await(activity::isFinishing);
        // Opened from the detail, so success returns 200 instead of starting the detail.
        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals("Via Verdi 3, Torino", sales.detail().getAddress());
    }

    @Test
    public void aRefusedSendShowsTheRetryPanelWhichResendsIt() throws Exception {
        AddressSales sales = new AddressSales(stub);
        // The seller has already accepted an address with a ship cost of 4.0, so the buyer's new
        // address is refused.
        sales.sendAddress("Old street 1");
        sales.backend.seller().acceptAddress(new DatawayAcceptAddressRequest().setAccessToken(sales.sellerToken)
                .setSaleKey(sales.saleKey).setShipCost(4.0)).execute();
        StubBackend.storeSession(sales.buyerToken, "bea", true);
        DeliveryAddressActivity activity = open(sales, true);
        ((EditText) activity.findViewById(R.id.sale_address_street_input)).setText("New street");
        ((EditText) activity.findViewById(R.id.sale_address_number_input)).setText("2");
        activity.findViewById(R.id.save_button).performClick();

        View retry = activity.findViewById(R.id.loading_overlay);
        // A refused send shows the retry overlay and keeps the screen open.
        StubBackend.await(() -> retry.getVisibility() == View.VISIBLE);
        assertFalse("the address was accepted already", activity.isFinishing());

        // Once the seller rejects the old address, a click on the overlay resends the same inputs,
        // "New street" and "2".
        sales.backend.seller().rejectAddress(new DatawayRejectAddressRequest().setAccessToken(sales.sellerToken)
                .setSaleKey(sales.saleKey).setReason("Too far")).execute();
        retry.performClick();
        StubBackend.await(activity::isFinishing);
        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals("New street 2", sales.detail().getAddress());
    }

    @Test
    public void theMenuCancelsTheSaleAndReturns4() throws Exception {
        AddressSales sales = new AddressSales(stub);
        StubBackend.storeSession(sales.buyerToken, "bea", true);
        DeliveryAddressActivity activity = open(sales, true);

        // Clicks the menu item with id 1 and confirms the dialog it opens.
        shadowOf(activity).clickMenuItem(1);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        StubBackend.await(activity::isFinishing);
        // The screen leaves with result 4, the sale is CANCELED and it has no address.
        assertEquals(4, shadowOf(activity).getResultCode());
        assertEquals("CANCELED", sales.detail().getCurrentStatus());
        assertNull(sales.detail().getAddress());
    }
}
