/*
 * Tests Home's Sell section, drawer row 2, against the stub backend with Listings helpers. It
 * covers the PayPal e-mail step shown to a seller without one, the sell form's formatting and
 * checks, and publishing through a photo pick, an optional tip screen and an Instagram share.
 * openSell registers a user, optionally stores a PayPal e-mail, saves the session and calls
 * openHome. openHome keeps the controller and activity in fields that the view, text and section
 * helpers read. Publishing is driven by handing results back to Home through Robolectric shadows,
 * in the order Home started each activity for result.
 */
package it.jaldetra.fragments;

import static it.jaldetra.StubBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import api.it.jaldetra.backend.model.DatawayAddPaypalEmailRequest;

import it.jaldetra.Listings;
import it.jaldetra.R;
import it.jaldetra.StubBackend;
import it.jaldetra.activities.HelpSellActivity;
import it.jaldetra.activities.HomeActivity;
import it.jaldetra.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.BackendProvider;

/** Home's Sell section against the stub backend: the PayPal e-mail step, the sell form, publishing. */
@RunWith(RobolectricTestRunner.class)
public class SellProductFragmentTest extends Listings {

    /**
     * Set by openHome and read by every helper; tests use it to run lifecycle steps on the Home
     * under test.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    private Fragment section() {
        return section(home);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) home.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Home for a registered seller (with a PayPal e-mail when given), then its Sell row. */
    private void openSell(String username, String paypalEmail) throws Exception {
        String token = stub.register(username);
        // With a null e-mail the seller has none stored, and the Sell row then opens the PayPal
        // e-mail step instead of the form.
        if (paypalEmail != null) {
            new BackendProvider(RuntimeEnvironment.getApplication()).getBackend().seller().addPaypalEmail(
                    new DatawayAddPaypalEmailRequest().setAccessToken(token).setPaypalEmail(paypalEmail)).execute();
        }
        StubBackend.storeSession(token, username, true);
        openHome(Robolectric.buildActivity(HomeActivity.class));
    }

    private void openHome(ActivityController<HomeActivity> home) {
        // The controller returned by opened is kept, so later lines can pause, stop and resume
        // this Home.
        controller = opened(home.setup());
        this.home = controller.get();
        // The Sell row is clicked only after the timeline has loaded; drawer position 2 is the
        // Sell section.
        StubBackend.awaitTimeline(this.home);
        ((ListView) view(R.id.home_menu)).performItemClick(null, 2, 2);
    }

    /** Waits for the section's currency spinner to fill. */
    private void awaitCurrencies(Class<?> section, int spinner) {
        // Checks the section type first, so the wait ends only once that section is current and
        // its spinner holds at least one currency.
        await(() -> section.isInstance(section()) && view(spinner) != null && ((Spinner) view(spinner)).getCount() > 0);
    }

    /**
     * The price is typed as digits in cents and the field reformats it; for example, 1250 in USD
     * becomes $ 12.50.
     */
    private void fill(String title, String details, String hashtags, String price) {
        ((EditText) view(R.id.title_input)).setText(title);
        ((EditText) view(R.id.details_input)).setText(details);
        ((EditText) view(R.id.price_input)).setText(price);
        ((EditText) view(R.id.hashtags_input)).setText(hashtags);
    }

    /** Publish, and the camera hands its photo back as the host would. */
    private void publishWithPhoto() {
        // Publishing starts a chooser for result, and returning RESULT_OK with null data takes the
        // photo path. The gallery case in the form test instead passes a content URI.
        view(R.id.publishButton).performClick();
        IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, null);
    }

    private IntentForResult awaitStarted() {
        // Home starts its next activity after async work, so the wait polls for one to be queued
        // and then takes it from the queue.
        await(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        return shadowOf(home).getNextStartedActivityForResult();
    }

    private void installInstagram() {
        // Registers a launcher activity for the Instagram package in the shadow package manager,
        // so Home targets its share at that package instead of opening the store page.
        ComponentName instagram = new ComponentName("com.instagram.android", "com.instagram.android.Main");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(instagram);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(instagram, filter);
    }

    @Test
    public void sellerWithoutPaypalEmailSavesItPublishesAndSeesTheProductPublished() throws Exception {
        // The session is stored first so that LoginActivity starts its next activity at once. Home
        // is then built from that intent, as after a real sign-in.
        StubBackend.storeSession(stub.register("anna"), "anna", true);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        openHome(Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivityForResult().intent));
        // Anna has no PayPal e-mail, so the e-mail step with its own currency spinner appears
        // instead of the form.
        awaitCurrencies(PaypalEmailFragment.class, R.id.spPaypalCurrency);

        // An answer after the screen was left and shown again still arrives.
        controller.pause().stop().start().resume();
        ((EditText) view(R.id.etPaypalEmail)).setText(" Anna@Example.com ");
        ((Spinner) view(R.id.spPaypalCurrency)).setSelection(1);
        // The e-mail was typed with spaces and capitals and currency index 1 was chosen. Saving
        // trims and lower-cases the e-mail and carries the currency into the sell form, as the
        // asserts below show.
        view(R.id.btnPaypalOk).performClick();
        awaitCurrencies(SellProductFragment.class, R.id.currency_spinner);
        assertEquals("anna@example.com", home.session.getPaypalEmail());
        assertEquals("USD", ((Spinner) view(R.id.currency_spinner)).getSelectedItem());

        // Hashtags are split on runs of spaces and each gets a #, so "shoes  red" becomes "#shoes
        // #red".
        fill("red shoes", "barely worn", "shoes  red", "1250");
        assertEquals("#shoes #red", text(R.id.hashtags_input));
        assertEquals("$ 12.50", text(R.id.price_input));
        // The preview capitalises the title and detail, ends the detail with a full stop, and puts
        // price, currency and condition on one line.
        assertEquals("Red shoes\n$ 12.50 (USD), new\nBarely worn.\n#shoes #red\n#jaldetra 9a29d;", text(R.id.preview_text));
        installInstagram();
        publishWithPhoto();

        // The sell tip comes first, once.
        IntentForResult tip = awaitStarted();
        // Only the low 16 bits are compared, because request codes started from a support-library
        // fragment carry extra high bits; 103 is the tip's code.
        assertEquals(103 & 0xffff, tip.requestCode & 0xffff);
        HelpSellActivity help = Robolectric.buildActivity(HelpSellActivity.class, tip.intent).setup().get();
        CheckBox box = (CheckBox) help.findViewById(R.id.tip_check);
        box.setChecked(true);
        ((ViewGroup) box.getParent()).getChildAt(2).performClick();
        // The tip is closed through the third child of the checkbox's parent, and it finishes with
        // a result code that is passed back to Home on the next line.
        assertTrue(help.isFinishing());
        shadowOf(home).receiveResult(tip.intent, shadowOf(help).getResultCode(), null);

        // Home starts the share right after the tip's result, so the share intent can be read
        // without waiting.
        IntentForResult share = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, share.intent.getAction());
        assertEquals("com.instagram.android", share.intent.getPackage());
        String caption = share.intent.getStringExtra(Intent.EXTRA_TEXT);
        // The caption's last line differs from the preview's, so it is read from the intent and
        // posted on the stub as anna before the share result returns.
        assertTrue(caption, caption.endsWith("\n#jaldetra C1001;"));
        assertNotNull(stub.server.postOnInstagram("anna", caption));
        shadowOf(home).receiveResult(share.intent, Activity.RESULT_OK, null);

        // Once the post is found, the form shows the published message, clears its title and
        // records the tip flag, so the tip is not shown again.
        await(() -> view(R.id.message_text).getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.text_published_product), text(R.id.message_text));
        assertEquals("", text(R.id.title_input));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("it.jaldetra.sell.tip", false));

        ((ListView) view(R.id.home_menu)).performItemClick(null, 0, 0);
        // Back on the timeline, the new product is the only row and keeps its title as typed, in
        // lower case.
        await(() -> section() instanceof TimelineFragment && rows((TimelineFragment) section()) == 1);
        assertEquals("red shoes", title((TimelineFragment) section(), 0));
    }

    @Test
    public void sellFormChecksTitleDetailsAndPriceBoundsBeforeAnyPhoto() throws Exception {
        openSell("bruno", "bruno@example.com");
        awaitCurrencies(SellProductFragment.class, R.id.currency_spinner);
        // With nothing typed, the preview shows the placeholder title and detail, a price of €
        // 5.00 in EUR, and an empty hashtags line.
        assertEquals("Product title\n€ 5.00 (EUR), new\nDescribe your product.\n\n#jaldetra 9a29d;", text(R.id.preview_text));

        // The checks run in order and stop at the first failing field: first the title, then the
        // detail.
        view(R.id.publishButton).performClick();
        assertEquals(home.getString(R.string.error_title), ((EditText) view(R.id.title_input)).getError());
        ((EditText) view(R.id.title_input)).setText("lamp");
        view(R.id.publishButton).performClick();
        assertEquals(home.getString(R.string.error_detail), ((EditText) view(R.id.details_input)).getError());
        ((EditText) view(R.id.details_input)).setText("abc");
        // The label counts what is left of 300 detail characters, so the three typed characters
        // leave 297.
        assertEquals("297 characters left", text(R.id.price_label));

        ((EditText) view(R.id.price_input)).setText("99");
        // Typing 99 gives € 0.99, which is below the € 1.00 floor checked on the next publish.
        assertEquals("€ 0.99", text(R.id.price_input));
        view(R.id.publishButton).performClick();
        assertEquals("The price must be at least € 1.00", ((EditText) view(R.id.price_input)).getError());
        ((EditText) view(R.id.price_input)).setText("500001");
        // Typing 500001 gives € 5000.01, which is one cent above the € 5000.00 cap.
        view(R.id.publishButton).performClick();
        assertEquals("The price can be at most € 5000.00", ((EditText) view(R.id.price_input)).getError());
        // None of the refused publishes started a chooser, and the last one also showed the
        // error-note toast.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        assertEquals(home.getString(R.string.error_note), ShadowToast.getTextOfLatestToast());

        // A picked image whose provider gives no file is dropped like a cancelled pick.
        ((EditText) view(R.id.price_input)).setText("1500");
        view(R.id.publishButton).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The progress frame stays GONE, which shows that no upload began after the dropped pick.
        assertEquals(View.GONE, view(R.id.progressFrame).getVisibility());
    }

    @Test
    public void createProductErrorsThenRetryAndStoreFallbackWhenInstagramIsMissing() throws Exception {
        openSell("carla", "carla@example.com");
        // Marking the tip as seen skips the tip screen, so a successful create goes straight to
        // the share or the store page.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("it.jaldetra.sell.tip", true).commit();
        awaitCurrencies(SellProductFragment.class, R.id.currency_spinner);

        // A blank title passes the form but not the backend (100007).
        fill("   ", "desk lamp", "", "1500");
        publishWithPhoto();
        // The backend's refusal shows the same error-note toast that the form checks use.
        await(() -> home.getString(R.string.error_note).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) view(R.id.title_input)).setText("lamp");

        // failNext makes the next createProduct call fail with the given code. Code 100015 leads
        // to a dialog, while 100016 and 100019 each lead to their own toast.
        stub.server.failNext("seller/createProduct", 100015);
        publishWithPhoto();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(home.getString(R.string.text_protection_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        stub.server.failNext("seller/createProduct", 100016);
        publishWithPhoto();
        await(() -> home.getString(R.string.error_audience_exception).equals(ShadowToast.getTextOfLatestToast()));

        stub.server.failNext("seller/createProduct", 100019);
        publishWithPhoto();
        await(() -> home.getString(R.string.error_exchange_rate_exception).equals(ShadowToast.getTextOfLatestToast()));
        // After the exchange-rate error the currency spinner is filled again and the progress
        // frame hides before the next attempt.
        awaitCurrencies(SellProductFragment.class, R.id.currency_spinner);
        await(() -> view(R.id.progressFrame).getVisibility() == View.GONE);

        // Any other answer shows the retry panel; a tap sends the same product again.
        stub.server.failNext("seller/createProduct", 100000);
        publishWithPhoto();
        await(() -> view(R.id.reload_overlay).getVisibility() == View.VISIBLE);
        // The tap resends the product, and this time the stub accepts it.
        view(R.id.reload_overlay).performClick();

        // No Instagram app: its store page, then the share once it is installed.
        IntentForResult store = awaitStarted();
        // With no launcher for the package, Home opens the Instagram store page by a market URI.
        assertEquals("market://details?id=com.instagram.android", store.intent.getDataString());
        installInstagram();
        // Returning from the store page, even with RESULT_CANCELED, makes Home check again, and
        // with the app now installed it starts the share.
        shadowOf(home).receiveResult(store.intent, Activity.RESULT_CANCELED, null);
        IntentForResult share = shadowOf(home).getNextStartedActivityForResult();
        assertTrue(share.intent.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n#jaldetra C1001;"));

        // Back from the share before the post is found: still in work.
        shadowOf(home).receiveResult(share.intent, Activity.RESULT_OK, null);
        await(() -> view(R.id.message_text).getVisibility() == View.VISIBLE);
        // This caption was never posted on the stub, so the form reports the product as still in
        // work.
        assertEquals(home.getString(R.string.text_in_work_product), text(R.id.message_text));
    }

    @Test
    public void paypalEmailStepShowsItsErrorsAndRetriesTheCurrencies() throws Exception {
        // Dora takes the e-mail first so that ezio's attempt hits the in-use case. The first
        // getCurrencies call is made to fail so that the retry layout shows.
        String other = stub.register("dora");
        new BackendProvider(RuntimeEnvironment.getApplication()).getBackend().seller().addPaypalEmail(
                new DatawayAddPaypalEmailRequest().setAccessToken(other).setPaypalEmail("taken@example.com")).execute();
        stub.server.failNext("seller/getCurrencies", 100000);
        openSell("ezio", null);
        await(() -> section() instanceof PaypalEmailFragment && view(R.id.paypalMainLayout).getVisibility() == View.VISIBLE);
        // Tapping the layout retries the currency load, which the stub now answers.
        view(R.id.paypalMainLayout).performClick();
        awaitCurrencies(PaypalEmailFragment.class, R.id.spPaypalCurrency);

        EditText email = view(R.id.etPaypalEmail);
        email.setText("taken@example.com");
        view(R.id.btnPaypalOk).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // An e-mail already held by another seller opens the verification dialog.
        assertEquals(home.getString(R.string.dialog_paypal_email_verification),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Backend code 100007 shows here as an invalid-email error on the field, and the step
        // stays on screen.
        stub.server.failNext("seller/addPaypalEmail", 100007);
        email.setText("ezio@example.com");
        view(R.id.btnPaypalOk).performClick();
        await(() -> email.getError() != null);
        assertEquals(home.getString(R.string.error_invalid_email), email.getError());
        assertTrue(section() instanceof PaypalEmailFragment);
    }
}
