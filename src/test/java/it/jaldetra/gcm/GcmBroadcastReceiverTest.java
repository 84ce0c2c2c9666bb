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

import api.it.jaldetra.backend.model.DatawayCreateProductRequest;
import api.it.jaldetra.backend.model.DatawaySendMessageRequest;

import it.jaldetra.R;
import it.jaldetra.StubBackend;
import it.jaldetra.activities.ChatActivity;
import it.jaldetra.activities.HomeActivity;
import it.jaldetra.fragments.ChatFragment;
import it.jaldetra.fragments.ListViewFragment;
import it.jaldetra.fragments.MessagesFragment;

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

    @After
    public void clearFlags() {
        HomeActivity.polling = false;
        MessagesFragment.timerActive = false;
        ChatActivity.polling = false;
        ListViewFragment.isLoading = false;
    }

    /** Broadcasts the push, then runs the service the receiver starts. */
    private void deliver(String user, String tag, String key, String msg) {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("it.jaldetra")
                .putExtra("user", user).putExtra("tag", tag).putExtra("key", key).putExtra("count", "1")
                .putExtra("msg", msg).putExtra("param1", "bruno:").putExtra("param2", "Hi"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
    }

    /** The activity a tap on the notification starts. */
    private Intent tap(Notification notification) throws PendingIntent.CanceledException {
        notification.contentIntent.send();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void chatPushSetsThePollFlagsAndItsNotificationOpensTheMessages() throws Exception {
        StubBackend.storeSession(stub.register("sara"), "sara", true);
        deliver("sara", "chat", "S1", "%s %s");

        assertTrue(HomeActivity.polling && MessagesFragment.timerActive && ChatActivity.polling);
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("bruno: Hi", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        Intent opened = tap(notification);
        assertTrue(opened.getBooleanExtra("toChat", false));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, opened).setup();
        assertTrue(home.get().getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof MessagesFragment);
        home.pause().stop().destroy();
    }

    @Test
    public void salePushesKeepTheChatNotificationAndEachOpensItsSale() throws Exception {
        StubBackend.storeSession("token", "sara", true);
        deliver("sara", "chat", "S1", "%s %s");
        deliver("sara", "timeline", "S2", "Your sale S2 was paid");
        deliver("sara", "timeline", "S3", "Your sale S3 was paid");

        assertTrue(ListViewFragment.isLoading);
        assertEquals(3, shadowOf(notifications).size());
        Set<String> targets = new HashSet<>();
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            Intent opened = tap(notification);
            targets.add(opened.getComponent().getShortClassName() + " " + opened.getStringExtra("sale_key"));
        }
        assertEquals(new HashSet<>(Arrays.asList(".activities.HomeActivity null",
                ".activities.SaleDetailActivity S2", ".activities.SaleDetailActivity S3")), targets);
    }

    @Test
    public void pushesForAnUnregisteredOrAnotherUserOrTheOpenChatShowNothingButTheChatFetches() throws Exception {
        String sellerToken = stub.register("sara");
        String buyerToken = stub.register("bruno");
        BackendProvider provider = new BackendProvider(app);
        String internalId = provider.getBackend().seller().createProduct(new DatawayCreateProductRequest()
                .setAccessToken(sellerToken).setTitle("Red shoes").setCondition("USED").setCurrency("EUR")
                .setValue(25.0).setShippable(true).setStock(1L)).execute().getInternalId();
        String saleKey = stub.server.commentOnInstagram("bruno", stub.server.postOnInstagram("sara", "#sale " + internalId));

        StubBackend.storeSession(sellerToken, "sara", false);
        deliver("sara", "chat", saleKey, "%s %s");
        new UserSession(app, sellerToken, "sara", stub.server.getRootUrl() + "me.png", "First", "Last", true);
        deliver("anna", "chat", saleKey, "%s %s");
        assertFalse(ChatActivity.polling);

        provider.getBackend().common().sendMessage(new DatawaySendMessageRequest().setAccessToken(buyerToken)
                .setSaleKey(saleKey).setText("Hi")).execute();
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
