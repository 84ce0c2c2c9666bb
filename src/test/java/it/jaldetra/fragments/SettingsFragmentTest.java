/*
 * Tests Home's Settings section with a stub backend rule. It covers changing the PayPal e-mail and
 * default currency, turning push notifications off and on, and the retry and logout paths when the
 * backend is down or refuses the session. open builds a fresh Home, waits for its timeline, clicks
 * a drawer row and waits for a view, then keeps Home's container in the view field that find and
 * awaitGone search. save types an e-mail, clicks the save control and waits for pushFrame to be
 * GONE. serverEmail reads what the backend holds for a token.
 */
package it.jaldetra.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import api.it.jaldetra.backend.model.DatawayAddPaypalEmailRequest;
import api.it.jaldetra.backend.model.DatawayPushTokenRequest;
import api.it.jaldetra.backend.model.DatawaySimpleRequest;

import it.jaldetra.R;
import it.jaldetra.StubBackend;
import it.jaldetra.activities.AddressesActivity;
import it.jaldetra.activities.HomeActivity;
import it.jaldetra.activities.LoginActivity;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubBackendServer;
import unnamed.BackendProvider;
import unnamed.PushRegistrar;

/** Home's Settings section (drawer row 5) against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Rule
    public StubBackend stub = new StubBackend();

    private HomeActivity home;
    private View view;

    private void open() {
        // Settings is drawer row 5, and its progress frame is the view awaited before it is used.
        open(5, R.id.progressFrame);
    }

    /** Opens Home's section from the drawer and waits for the view. */
    private void open(int section, int id) {
        home = Robolectric.setupActivity(HomeActivity.class);
        StubBackend.awaitTimeline(home);
        ((ListView) home.findViewById(R.id.home_menu)).performItemClick(null, section, section);
        StubBackend.await(() -> home.findViewById(id) != null);
        // Later lookups go through the container, so they find only views of the section now
        // shown.
        view = home.findViewById(R.id.home_container);
    }

    private <T extends View> T find(int id) {
        // The unchecked cast lets callers assign the view to any View subtype.
        return (T) view.findViewById(id);
    }

    private void awaitGone(int id) {
        StubBackend.await(() -> find(id).getVisibility() == View.GONE);
    }

    private String serverEmail(String token) throws Exception {
        return new BackendProvider(RuntimeEnvironment.getApplication()).getBackend().seller()
                .hasPaypalEmail(new DatawaySimpleRequest().setAccessToken(token)).execute().getPaypalEmail();
    }

    private void save(String email) {
        ((EditText) find(R.id.email_input)).setText(email);
        // In this layout the save control has the id logout_button, and the save counts as
        // finished once pushFrame is GONE.
        find(R.id.logout_button).performClick();
        awaitGone(R.id.pushFrame);
    }

    /** On a Turkish device, whose lower case of I is a dotless i. */
    @Test
    @Config(qualifiers = "tr")
    public void changesThePaypalEmailWithItsErrorsAndTheDefaultCurrency() throws Exception {
        String token = stub.register("anna");
        String other = stub.register("bob");
        new BackendProvider(RuntimeEnvironment.getApplication()).getBackend().seller().addPaypalEmail(
                new DatawayAddPaypalEmailRequest().setAccessToken(other).setPaypalEmail("bob@shop.com")).execute();
        StubBackend.storeSession(token, "anna", true);
        open();
        awaitGone(R.id.progressFrame);
        // Anna has no e-mail yet, so the field is empty and no currencies are loaded before a
        // first save.
        assertEquals("", ((EditText) find(R.id.email_input)).getText().toString());
        assertEquals(0, ((Spinner) find(R.id.currency_spinner)).getCount());
        assertEquals("1.0", ((TextView) find(R.id.version_text)).getText().toString());

        TextView status = find(R.id.message_text);
        // An address with a numeric ending is refused as invalid and bob's address as already in
        // use; serverEmail then shows that neither was stored.
        save("anna@shop.12");
        assertEquals(home.getString(R.string.invalid_paypal_email), status.getText().toString());
        save("bob@shop.com");
        assertEquals(home.getString(R.string.paypal_already_in_use), status.getText().toString());
        assertNull(serverEmail(token));

        save("Irina@Shop.store");
        assertEquals(home.getString(R.string.paypal_saved_success), status.getText().toString());
        assertEquals("irina@shop.store", serverEmail(token));

        // The first save loads the currencies; the one chosen becomes the default the sell form reads.
        Spinner spinner = find(R.id.currency_spinner);
        // Three currencies load, index 2 is GBP, and picking it writes the preference that the
        // sell form reads.
        StubBackend.await(() -> spinner.getCount() == 3);
        spinner.setSelection(2);
        StubBackend.await(() -> "GBP".equals(PreferenceManager.getDefaultSharedPreferences(home)
                .getString("it.jaldetra.user.default_currency", "")));

        // The sell form preselects it.
        open(2, R.id.currency_spinner);
        StubBackend.await(() -> ((Spinner) find(R.id.currency_spinner)).getCount() == 3);
        assertEquals("GBP", ((Spinner) find(R.id.currency_spinner)).getSelectedItem());

        // Opened again, the stored e-mail is shown and the default currency preselected.
        open();
        awaitGone(R.id.progressFrame);
        assertEquals("irina@shop.store", ((EditText) find(R.id.email_input)).getText().toString());
        // Position 2 comes back on reopening, so the stored default currency and the server's
        // e-mail both survive.
        StubBackend.await(() -> ((Spinner) find(R.id.currency_spinner)).getSelectedItemPosition() == 2);

        // Left before the currencies come, the screen takes no answer.
        SettingsFragment settings = (SettingsFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        // The load is triggered and the section left while the test holds the stub server's
        // monitor. Assuming the stub guards its answers with that lock, the answer arrives only
        // after the fragment has lost its activity.
        synchronized (stub.server) {
            SettingsFragment.triggerCurrencyLoad(settings);
            ((ListView) home.findViewById(R.id.home_menu)).performItemClick(null, 0, 0);
            StubBackend.await(() -> settings.getActivity() == null);
        }
        // Lets the late answer be handled; the test passes only if handling it throws nothing.
        StubBackend.awaitTasks();
    }

    @Test
    public void switchesPushOffAndOnAndOpensTheAddresses() throws Exception {
        String token = stub.register("anna");
        StubBackend.storeSession(token, "anna", true);
        // A registration id is made, stored in preferences with app version 1 and sent to the
        // backend, so Settings opens with push switched on.
        String id = PushRegistrar.getInstance(RuntimeEnvironment.getApplication()).register("jaldetra-app");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("it.jaldetra.product.gcm_registration_id", id).putInt("it.jaldetra.product.app_version", 1).commit();
        new BackendProvider(RuntimeEnvironment.getApplication()).getBackend().common().addPushToken(
                new DatawayPushTokenRequest().setAccessToken(token).setPlatform("ANDROID").setPushToken(id)).execute();
        open();
        awaitGone(R.id.progressFrame);
        Switch push = find(R.id.push_switch);
        assertTrue(push.isChecked());

        // Switching push off removes the token on the server and the local id, and supportFrame
        // becoming GONE marks the end of that work.
        push.setChecked(false);
        awaitGone(R.id.supportFrame);
        assertEquals(Collections.emptySet(), stub.server.pushTokens("anna"));
        assertFalse(prefs.contains("it.jaldetra.product.gcm_registration_id"));
        assertEquals(home.getString(R.string.notifications_disabled), ((TextView) find(R.id.message_text)).getText().toString());

        push.setChecked(true);
        StubBackend.await(() -> prefs.contains("it.jaldetra.product.gcm_registration_id"));
        // The server keeps each token as platform, a colon and the id.
        assertEquals(Collections.singleton("ANDROID:" + id), stub.server.pushTokens("anna"));
        assertEquals(id, prefs.getString("it.jaldetra.product.gcm_registration_id", null));
        assertEquals(home.getString(R.string.notifications_enabled), ((TextView) find(R.id.message_text)).getText().toString());

        // The seller_policy row opens AddressesActivity.
        find(R.id.seller_policy).performClick();
        assertEquals(AddressesActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void retriesAfterANetworkFailureAndSendsARefusedSessionToLogin() throws Exception {
        String token = stub.register("anna");
        StubBackend.storeSession(token, "anna", true);
        int port = Integer.parseInt(stub.server.getRootUrl().replaceAll(".*:(\\d+)/.*", "$1"));
        // With the server stopped, the first load fails and Settings shows its reload overlay.
        stub.server.stop();
        open();
        awaitGone(R.id.progressFrame);
        assertEquals(View.VISIBLE, find(R.id.reload_overlay).getVisibility());

        // The server is back, but without the session: the retried check logs the user out.
        stub.server = StubBackendServer.start(port);
        // The new server starts empty, so anna's token is unknown. The retried check is refused,
        // which clears the stored access token, shows the session-expired toast and starts
        // LoginActivity.
        find(R.id.reload_overlay).performClick();
        StubBackend.await(home::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(PreferenceManager.getDefaultSharedPreferences(home).getString("it.jaldetra.user.access_token", null));
        assertEquals(home.getString(R.string.session_expired), ShadowToast.getTextOfLatestToast());
    }
}
