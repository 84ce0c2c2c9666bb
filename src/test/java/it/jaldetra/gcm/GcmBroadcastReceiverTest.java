/*
 * Delivers GCM pushes as broadcasts of the RECEIVE action, runs the GcmIntentService the receiver
 * starts, then checks the static polling flags of HomeActivity, MessagesFragment, ChatActivity and
 * ListViewFragment, the notifications posted and the activity a tap on each one starts. Each test
 * gets a fresh StubBackend through the rule, but the polling flags are static and outlive a test,
 * so clearFlags resets all four after each one. sale() must run before any use of sellerToken,
 * buyerToken or provider, since it is what sets them.
 */
package it.jaldetra.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import api.it.jaldetra.backend.model.DatawayCreateProductRequest;
import api.it.jaldetra.backend.model.DatawaySendMessageRequest;

import it.jaldetra.R;
import it.jaldetra.StubBackend;
import it.jaldetra.activities.ChatActivity;
import it.jaldetra.activities.HomeActivity;
import it.jaldetra.activities.SaleDetailActivity;
import it.jaldetra.fragments.ChatFragment;
import it.jaldetra.fragments.ListViewFragment;
import it.jaldetra.fragments.MessagesFragment;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.BackendProvider;
import unnamed.UserSession;

/** Pushes delivered to GcmBroadcastReceiver the way the push service delivers them. */
@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {

    @Rule
    public StubBackend stub = new StubBackend();

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private BackendProvider provider;
    private String sellerToken, buyerToken;

    /** Sara sells red shoes on Instagram and Bruno's comment opens a sale; returns its key. */
    private String sale() throws IOException {
        // Both users sign up through the StubBackend; the product is then made with the app's own
        // BackendProvider client, the same path the app takes.
        sellerToken = stub.register("sara");
        buyerToken = stub.register("bruno");
        provider = new BackendProvider(app);
        String internalId = provider.getBackend().seller().createProduct(new DatawayCreateProductRequest()
                .setAccessToken(sellerToken).setTitle("Red shoes").setCondition("USED").setCurrency("EUR")
                .setValue(25.0).setShippable(true).setStock(1L)).execute().getInternalId();
        // Posting "#sale" with the product's internal id publishes it, and bruno's comment on that
        // post opens the sale whose key is returned.
        return stub.server.commentOnInstagram("bruno", stub.server.postOnInstagram("sara", "#sale " + internalId));
    }

    @After
    public void clearFlags() {
        HomeActivity.polling = false;
        MessagesFragment.polling = false;
        ChatActivity.polling = false;
        ListViewFragment.polling = false;
    }

    /** Broadcasts the push, then runs the service the receiver starts. */
    private void deliver(String user, String tag, String key, String msg) {
        // The category and extras are what the receiver reads: user names the addressee, tag the
        // kind of push, key its sale, and msg is a format that param1 and param2 fill, so "%s %s"
        // becomes "bruno: Hi".
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("it.jaldetra")
                .putExtra("user", user).putExtra("tag", tag).putExtra("key", key).putExtra("count", "1")
                .putExtra("msg", msg).putExtra("param1", "bruno:").putExtra("param2", "Hi"));
        // Idling the main looper lets the broadcast reach the receiver, which only starts the
        // service; handleIntent then runs the service's work on this thread.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
    }

    /** The activity a tap on the notification starts. */
    private Intent tap(Notification notification) throws PendingIntent.CanceledException {
        // Firing the notification's PendingIntent records the activity it starts, which
        // getNextStartedActivity then hands back.
        notification.contentIntent.send();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void chatPushSetsThePollFlagsAndItsNotificationOpensTheMessages() throws Exception {
        // A session for sara is stored with true as its last argument, and the push is addressed
        // to her.
        StubBackend.storeSession(stub.register("sara"), "sara", true);
        deliver("sara", "chat", "S1", "%s %s");

        // One chat push raises all three chat flags; its notification, id 1, carries the filled-in
        // text and cancels itself when tapped.
        assertTrue(HomeActivity.polling && MessagesFragment.polling && ChatActivity.polling);
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("bruno: Hi", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // The tap opens Home with toChat, and Home set up from that intent shows MessagesFragment
        // in its container.
        Intent opened = tap(notification);
        assertTrue(opened.getBooleanExtra("toChat", false));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, opened).setup();
        assertTrue(home.get().getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof MessagesFragment);
        home.pause().stop().destroy();
    }

    @Test
    public void salePushesKeepTheChatNotificationAndEachOpensItsSale() throws Exception {
        String saleKey = sale();
        StubBackend.storeSession(sellerToken, "sara", true);
        // Three pushes for sara: a chat and a timeline push on the same sale, then a timeline push
        // on another key.
        deliver("sara", "chat", saleKey, "%s %s");
        deliver("sara", "timeline", saleKey, "Bruno bought your red shoes");
        deliver("sara", "timeline", "S3", "Your sale S3 was paid");

        assertTrue(ListViewFragment.polling);
        // All three notifications remain, so the timeline push on a sale does not replace the chat
        // push on it.
        assertEquals(3, shadowOf(notifications).size());
        Set<String> targets = new HashSet<>();
        Intent saleDetail = null;
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            Intent opened = tap(notification);
            // Each target is recorded as short class name plus sale_key: the chat notification
            // opens Home with no key, and each timeline notification opens SaleDetailActivity with
            // its own key.
            targets.add(opened.getComponent().getShortClassName() + " " + opened.getStringExtra("sale_key"));
            // Only the timeline notification for saleKey carries that key, so the loop keeps
            // exactly its intent for the check below.
            saleDetail = saleKey.equals(opened.getStringExtra("sale_key")) ? opened : saleDetail;
        }
        assertEquals(new HashSet<>(Arrays.asList(".activities.HomeActivity null",
                ".activities.SaleDetailActivity " + saleKey, ".activities.SaleDetailActivity S3")), targets);

        // The sale detail opened from the notification loads the sale until its title starts with
        // the product's name.
        ActivityController<SaleDetailActivity> detail = Robolectric.buildActivity(SaleDetailActivity.class, saleDetail).setup();
        TextView title = (TextView) detail.get().findViewById(R.id.sale_detail_title);
        StubBackend.await(() -> title.getText().toString().startsWith("Red shoes"));
        detail.pause().stop().destroy();
    }

    @Test
    public void pushesForAnUnregisteredOrAnotherUserOrTheOpenChatOrOfAnUnknownTagShowNothingButTheChatFetches() throws Exception {
        // No push in this test may post a notification; the check at the end covers all of them at
        // once.
        String saleKey = sale();
        // With the session stored with false as its last argument, the chat push to sara shows
        // nothing.
        StubBackend.storeSession(sellerToken, "sara", false);
        deliver("sara", "chat", saleKey, "%s %s");
        // A UserSession for sara now exists, but the next push is addressed to anna and raises no
        // chat flag.
        new UserSession(app, sellerToken, "sara", stub.server.getRootUrl() + "me.png", "First", "Last", true);
        deliver("anna", "chat", saleKey, "%s %s");
        assertFalse(ChatActivity.polling);
        // A push with the unknown tag offer posts nothing either.
        deliver("sara", "offer", saleKey, "An unknown kind of push");

        provider.getBackend().common().sendMessage(new DatawaySendMessageRequest().setAccessToken(buyerToken)
                .setSaleKey(saleKey).setText("Hi")).execute();
        // With this sale's chat open, its first message loads; the next chat push then posts no
        // notification but makes the open chat fetch again, reaching two messages.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra("sale_key", saleKey).putExtra("chat_with", "bruno")).setup();
        ChatFragment messages = (ChatFragment) chat.get().getSupportFragmentManager().findFragmentById(R.id.chatFragment);
        StubBackend.await(() -> messages.listView.getAdapter() != null);
        provider.getBackend().common().sendMessage(new DatawaySendMessageRequest().setAccessToken(buyerToken)
                .setSaleKey(saleKey).setText("Still there?")).execute();
        deliver("sara", "chat", saleKey, "%s %s");
        StubBackend.await(() -> messages.listView.getAdapter().getCount() == 2);
        chat.pause().stop().destroy();

        assertEquals(0, shadowOf(notifications).size());
    }
}
