/*
 * Checks the registration screen against the stub backend. Each test signs a social user in,
 * stores an unregistered session, opens RegisterActivity with the terms box ticked, fills fields
 * and presses register. A valid form is expected to mark the session registered and start
 * HomeActivity. A blank field gets an inline error, and a username already taken by another
 * account is refused with a field error and a toast.
 */
package it.jaldetra.activities;

import static it.jaldetra.StubBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import it.jaldetra.R;
import it.jaldetra.StubBackend;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public StubBackend stub = new StubBackend();

    private RegisterActivity open(String instagramUsername) {
        // Signs the user in on the server and stores the token with registered false, the state in
        // which the screen is opened; the terms box is ticked so each test depends only on the
        // fields it fills.
        StubBackend.storeSession(stub.server.signIn(instagramUsername), instagramUsername, false);
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.termsCheckBox)).setChecked(true);
        return activity;
    }

    @Test
    public void registeringCreatesTheAccountAndOpensHome() {
        RegisterActivity activity = open("dave");
        ((EditText) activity.findViewById(R.id.usernameEdit)).setText("Dave");

        activity.findViewById(R.id.register_account_button).performClick();
        // Registration completes asynchronously, so the test waits for a started activity before
        // reading it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        UserSession session = new UserSession(RuntimeEnvironment.getApplication());
        assertTrue(session.getRegistered());
        assertEquals("dave", session.getSocialUsername());
    }

    @Test
    public void emptyFieldsAreMarkedAndATakenUsernameIsRefused() throws Exception {
        stub.register("erin");
        RegisterActivity activity = open("frank");
        EditText username = (EditText) activity.findViewById(R.id.usernameEdit);
        EditText firstName = (EditText) activity.findViewById(R.id.firstNameEdit);

        // A first name of only whitespace counts as missing: the error lands on firstNameEdit and
        // the username field gets none.
        firstName.setText(" ");
        activity.findViewById(R.id.register_account_button).performClick();
        assertEquals(activity.getString(R.string.register_missing_field_error_2), firstName.getError().toString());
        assertNull(username.getError());

        firstName.setText("Frank");
        // The test expects "Erin" to be refused although the existing account was registered as
        // lower-case erin; the error is shown on the field and as a toast, and nothing is started.
        username.setText("Erin");
        activity.findViewById(R.id.register_account_button).performClick();
        await(() -> username.getError() != null);

        assertEquals(activity.getString(R.string.register_error_message_username), username.getError().toString());
        assertEquals(activity.getString(R.string.register_error_message_username), ShadowToast.getTextOfLatestToast());
        assertFalse(new UserSession(RuntimeEnvironment.getApplication()).getRegistered());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
