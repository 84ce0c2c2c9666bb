/*
 * Robolectric tests of LoginActivity and InstagramLoginWebViewActivity. One test has a stored
 * session of a registered user going to Home after registering for push. Another has the web
 * view's Instagram redirect storing a session and the next account check opening registration. The
 * rest cover an error redirect with its dialog, and tokens or logins the server refuses.
 * awaitStarted waits until an activity has started another one, then consumes that intent and
 * returns its class name.
 */
package it.jaldetra.activities;

import static it.jaldetra.StubBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import it.jaldetra.R;
import it.jaldetra.StubBackend;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public StubBackend stub = new StubBackend();

    private static String awaitStarted(Activity activity) {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek waits without consuming; get then takes the intent so a later call sees the next
        // one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void storedSessionOfARegisteredUserRegistersPushAndOpensHome() throws Exception {
        StubBackend.storeSession(stub.register("alice"), "alice", true);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals(HomeActivity.class.getName(), awaitStarted(activity));
        assertTrue(activity.isFinishing());
        // Registering for push saves the registration id in the default preferences.
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("it.jaldetra.product.gcm_registration_id", null));
    }

    @Test
    public void instagramRedirectStoresTheSessionAndTheAccountCheckOpensRegistration() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.login_button).performClick();
        Intent signIn = shadowOf(login.get()).getNextStartedActivity();
        InstagramLoginWebViewActivity web = Robolectric.buildActivity(InstagramLoginWebViewActivity.class, signIn)
                .setup().get();
        WebView webView = (WebView) InstagramLoginWebViewActivity.getContentView(web);

        // The stand-in's sign-in page, given a username, redirects as Instagram would.
        String page = shadowOf(webView).getLastLoadedUrl();
        // Appends the sign-in page's path from "/instagram/" onwards, plus "&username=bob", to the
        // server root with "/_ah/api/" removed, so the server answers as Instagram's page would.
        HttpURLConnection connection = (HttpURLConnection) new URL(stub.server.getRootUrl().replace("/_ah/api/", "")
                + page.substring(page.indexOf("/instagram/")) + "&username=bob").openConnection();
        // Redirects are not followed, so the Location header can be read and passed to the web
        // view client by hand.
        connection.setInstanceFollowRedirects(false);
        String redirect = connection.getHeaderField("Location");

        // A redirect that also carries the e-mail is taken too.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect + "&email=bob%40shop.com"));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect));
        assertTrue(web.isFinishing());
        UserSession session = new UserSession(RuntimeEnvironment.getApplication());
        // The stored token is the one the server issues for bob's sign-in.
        assertEquals(stub.server.signIn("bob"), session.getAccessToken());
        assertEquals("bob", session.getSocialUsername());

        // Pause and resume make the login screen check the account again, and bob, who is not
        // registered, is sent to registration.
        login.pause().resume();
        assertEquals(RegisterActivity.class.getName(), awaitStarted(login.get()));
        String id = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("it.jaldetra.product.gcm_registration_id", null);
        assertNotNull(id);
        // The server holds bob's push token as "ANDROID:" followed by the stored registration id.
        assertEquals(Collections.singleton("ANDROID:" + id), stub.server.pushTokens("bob"));
    }

    @Test
    public void instagramErrorRedirectShowsTheErrorAndItsButtonCloses() {
        InstagramLoginWebViewActivity web = Robolectric.buildActivity(InstagramLoginWebViewActivity.class).setup().get();
        WebView webView = (WebView) InstagramLoginWebViewActivity.getContentView(web);

        // An error redirect shows the login error dialog and hides the web view.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "http://127.0.0.1:8080/instagram/redirect?error=access_denied"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(web.getString(R.string.instagram_login_error), shadowOf(dialog).getMessage().toString());
        assertEquals(View.INVISIBLE, webView.getVisibility());

        // The dialog's neutral button closes the web view screen.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        await(web::isFinishing);
    }

    @Test
    public void refusedTokenReopensInstagramAndRefusedLoginClearsTheSession() throws Exception {
        // A token the server does not know sends the user back to the Instagram sign-in.
        StubBackend.storeSession("unknown-token", "nobody", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(InstagramLoginWebViewActivity.class.getName(), awaitStarted(activity));

        String token = stub.register("carol");
        // With carol's login refused, a toast is shown, the session is cleared, the button is
        // enabled again, loading is hidden and the screen stays open.
        stub.server.refuseLogin("carol", true);
        StubBackend.storeSession(token, "carol", true);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.login_refused_message), ShadowToast.getTextOfLatestToast());
        assertNull(new UserSession(RuntimeEnvironment.getApplication()).getAccessToken());
        assertTrue(LoginActivity.getLoginButton(activity).isEnabled());
        assertEquals(View.GONE, LoginActivity.getLoadingContainer(activity).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
