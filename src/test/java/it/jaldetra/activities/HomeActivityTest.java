/*
 * Robolectric tests of HomeActivity's drawer, built on Listings, which provides the stub rule and
 * the home, section and product helpers. choose clicks a drawer row by position, after which the
 * test waits with await for the section fragment to match fragmentClassNames at that position.
 * Further tests cover the PayPal email gate on row 2, the unread counter on row 1 after a push,
 * and logout from row 7.
 */
package it.jaldetra.activities;

import static it.jaldetra.StubBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import api.it.jaldetra.backend.model.DatawayAddPaypalEmailRequest;
import api.it.jaldetra.backend.model.DatawaySendMessageRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.jaldetra.Listings;
import it.jaldetra.R;
import unnamed.BackendProvider;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends Listings {

    private static void choose(HomeActivity home, int position) {
        ListView menu = (ListView) home.findViewById(R.id.home_menu);
        // The position is passed as the row id too.
        menu.performItemClick(null, position, position);
    }

    @Test
    public void eachSectionOpensFromTheDrawer() throws Exception {
        HomeActivity home = home(stub.register("hana"), "hana").get();

        // Row 2 depends on a PayPal email and row 7 logs out, so both are tested on their own
        // below.
        for (int position : new int[] {1, 3, 4, 5, 6}) {
            choose(home, position);
            await(() -> section(home).getClass().getName().equals(home.fragmentClassNames[position]));
            assertEquals(HomeActivity.getTitles(home)[position], home.getTitle().toString());
        }

        // The highlighted Help row's view, reused by the list for the first row, keeps neither the
        // highlight nor Help's icon.
        ListView menu = (ListView) home.findViewById(R.id.home_menu);
        // The Help row's view (position 6) is passed as the convertView for row 0, which exercises
        // view reuse.
        View row = menu.getAdapter().getView(0, menu.getAdapter().getView(6, null, menu), menu);
        assertNull(row.getBackground());
        assertEquals(View.GONE, row.findViewById(R.id.helpIconFontAwesome).getVisibility());
    }

    @Test
    public void sellingAsksForThePaypalEmailFirst() throws Exception {
        String token = stub.register("ivan");
        HomeActivity home = home(token, "ivan").get();

        choose(home, 2);
        // With no PayPal email yet, row 2 opens PaypalEmailFragment instead of its own section.
        await(() -> section(home).getClass().getSimpleName().equals("PaypalEmailFragment"));

        new BackendProvider(RuntimeEnvironment.getApplication()).getBackend().seller().addPaypalEmail(
                new DatawayAddPaypalEmailRequest().setAccessToken(token).setPaypalEmail("ivan@example.com")).execute();
        choose(home, 2);
        await(() -> section(home).getClass().getName().equals(home.fragmentClassNames[2]));
        assertEquals("ivan@example.com", home.session.getPaypalEmail());
    }

    @Test
    public void aChatPushReloadsTheUnreadCounter() throws Exception {
        String seller = stub.register("jon");
        String buyer = stub.register("kim");
        // product returns jon's post, and kim's comment on it opens the sale the message is sent
        // to.
        String sale = stub.server.commentOnInstagram("kim", product("jon", seller, "Lamp"));
        HomeActivity home = home(seller, "jon").get();

        new BackendProvider(RuntimeEnvironment.getApplication()).getBackend().common().sendMessage(
                new DatawaySendMessageRequest().setAccessToken(buyer).setSaleKey(sale).setText("Hi")).execute();
        // The expected text is unread_messages formatted with a count of 1, shown in row 1's
        // description.
        String unread = home.getString(R.string.unread_messages, 1);
        ListView menu = (ListView) home.findViewById(R.id.home_menu);
        // Homes left open by other tests poll the same flag, so it is set until this one reloads.
        await(() -> {
            HomeActivity.polling = true;
            return unread.equals(((TextView) menu.getAdapter().getView(1, null, menu)
                    .findViewById(R.id.helpDescription)).getText().toString());
        });
    }

    @Test
    public void logOutEndsTheSessionAndReturnsToLogin() throws Exception {
        HomeActivity home = home(stub.register("lia"), "lia").get();
        // A push registration id is stored in the default preferences before logout.
        PreferenceManager.getDefaultSharedPreferences(home).edit()
                .putString("it.jaldetra.product.gcm_registration_id", "device-1").commit();

        // Row 7 logs out: Home finishes, starts the login screen, and the stored access token is
        // cleared.
        choose(home, 7);

        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(new UserSession(RuntimeEnvironment.getApplication()).getAccessToken());
    }
}
