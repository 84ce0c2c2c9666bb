/*
 * Robolectric tests of the chats list (Home's Messages section) and of ChatActivity against the
 * StubBackend rule's server. Before each test, sale() registers a seller and a buyer, creates a
 * product through the Backend client and comments on an Instagram post, giving the sale key that
 * every message and intent uses. Screens are opened through open(), which records their
 * controllers so that close() can tear them down and reset the static polling flags. Tests set
 * polling to true to act as a push, then wait with StubBackend.await until the adapter holds the
 * expected rows. login builds a UserSession for the user that the screen should act as.
 */
package it.jaldetra.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import api.it.jaldetra.backend.Backend;
import api.it.jaldetra.backend.model.DatawayCreateProductRequest;
import api.it.jaldetra.backend.model.DatawayGetMessagesRequest;
import api.it.jaldetra.backend.model.DatawayMessageInterface;
import api.it.jaldetra.backend.model.DatawaySendMessageRequest;
import api.it.jaldetra.backend.model.DatawaySimpleRequest;

import it.jaldetra.R;
import it.jaldetra.StubBackend;
import it.jaldetra.fragments.ChatFragment;
import it.jaldetra.fragments.MessagesFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.BackendProvider;
import unnamed.UserSession;

/** The chats list (Home's Messages section) and the chat, between a seller and a buyer of one sale. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * The rule supplies the server (stub.server) and register, which returns each user's access
     * token.
     */
    @Rule
    public StubBackend stub = new StubBackend();

    /**
     * Controllers of every screen a test opens, kept so that close can stop their timers.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Backend backend;
    private String sellerToken, buyerToken, saleKey;

    /** Sara sells red shoes on Instagram; Bruno's comment opens the sale and its chat. */
    @Before
    public void sale() throws IOException {
        sellerToken = stub.register("sara");
        buyerToken = stub.register("bruno");
        backend = new BackendProvider(RuntimeEnvironment.getApplication()).getBackend();
        // The product's internal id is put in the post text after "#sale", which links the post to
        // this product before bruno's comment opens the sale.
        String internalId = backend.seller().createProduct(new DatawayCreateProductRequest().setAccessToken(sellerToken)
                .setTitle("Red shoes").setCondition("USED").setCurrency("EUR").setValue(25.0).setShippable(true)
                .setStock(1L)).execute().getInternalId();
        // commentOnInstagram returns the sale key that send, openChat and the chat intents all
        // use.
        saleKey = stub.server.commentOnInstagram("bruno", stub.server.postOnInstagram("sara", "Red shoes #sale " + internalId));
    }

    /** Stops the timers of the screens a test opened. */
    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // Both flags are static, so leaving one set would let a push from this test reach screens
        // in the next test.
        ChatActivity.polling = false;
        MessagesFragment.polling = false;
    }

    /** The session the Instagram login stores, with the user's profile picture. */
    private UserSession login(String username, String token) {
        // The picture URL is derived from the server root: "_ah/api/" is replaced by
        // "images/user/sara.png" for sara, for example.
        return new UserSession(RuntimeEnvironment.getApplication(), token, username,
                stub.server.getRootUrl().replace("_ah/api/", "images/user/" + username + ".png"), "First", "Last", true);
    }

    private void send(String token, String text) throws IOException {
        // Sends directly through the backend, so a screen under test only sees the message after
        // it reloads.
        backend.common().sendMessage(new DatawaySendMessageRequest().setAccessToken(token).setSaleKey(saleKey)
                .setText(text)).execute();
    }

    private <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        // Recorded before the test uses the screen, so close still tears it down if an assertion
        // fails later.
        opened.add(controller);
        return controller.get();
    }

    /** The chat as the sale detail's message button opens it. */
    private ChatActivity openChat(int rows) {
        ChatActivity chat = open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("sale_key", saleKey).putExtra("chat_with", "sara"));
        // Waits for the chat's first load; openChat(20) relies on a first page of 20 rows.
        StubBackend.await(() -> count(chat) == rows);
        return chat;
    }

    private static ListAdapter adapter(ChatActivity chat) {
        return ((ChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.chatFragment)).listView.getAdapter();
    }

    private static int count(ChatActivity chat) {
        // The adapter stays null until the first answer arrives, and that is counted as zero rows.
        return adapter(chat) == null ? 0 : adapter(chat).getCount();
    }

    private static String text(ChatActivity chat, int row) {
        return ((DatawayMessageInterface) adapter(chat).getItem(row)).getText();
    }

    private static AlertDialog menuDialog(ChatActivity chat, int itemId) {
        // Both menu items these tests use open a confirmation dialog, which is fetched as the
        // latest dialog.
        shadowOf(chat).clickMenuItem(itemId);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void chatsListOpensAChatAndReloadsOnReturnOnAPushAndOnPull() throws IOException {
        // One message from the buyer, so the seller's chat row is expected to show an unread badge
        // of "1".
        send(buyerToken, "Is it new?");
        login("sara", sellerToken);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("toChat", true)).setup();
        opened.add(home);
        MessagesFragment list = (MessagesFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.home_container);
        // The chats load in the background, so the test waits for the adapter before building row
        // 0.
        StubBackend.await(() -> list.listView.getAdapter() != null);
        View row = list.listView.getAdapter().getView(0, null, list.listView);
        assertEquals("@bruno", ((TextView) row.findViewById(R.id.chatUsername)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.chatUnreadBadge)).getText().toString());

        list.listView.performItemClick(row, 0, 0);
        Intent started = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        assertEquals(saleKey, started.getStringExtra("sale_key"));
        // The row click passes the sale key and the unread count (1) to the chat it starts for a
        // result.
        assertEquals(1, started.getIntExtra("unread_count", 0));
        // Home is paused and stopped as it would be under the chat, so restart and resume can run
        // on the way back.
        home.pause().stop();
        ChatActivity chat = open(ChatActivity.class, started);
        StubBackend.await(() -> count(chat) == 1);
        assertEquals("Is it new?", text(chat, 0));
        // For the seller, the header opens the sale detail with the redirect action "just_close".
        chat.productDetailsButtonPressed(null);
        Intent header = shadowOf(chat).getNextStartedActivity();
        assertEquals(SaleDetailActivity.class.getName(), header.getComponent().getClassName());
        assertEquals("just_close", header.getStringExtra("message_button_redirect_action"));
        chat.onBackPressed();
        assertTrue(chat.isFinishing());

        // Back from the chat (result 100) the list reloads: the message is read now.
        home.restart();
        // The list reloads on result 100, and the badge falls to "0" because opening the chat read
        // the message.
        shadowOf(home.get()).receiveResult(started, 100, null);
        home.resume();
        StubBackend.await(() -> list.chats.size() == 1 && list.chats.get(0).getNotReadCount().equals("0"));

        send(buyerToken, "Still there?");
        // Setting the flag acts as a push: the list reloads and shows the newest message text.
        MessagesFragment.polling = true;
        StubBackend.await(() -> list.chats.size() == 1 && list.chats.get(0).getLastMessageText().equals("Still there?"));
        send(buyerToken, "Hello?");
        // onRefresh is the pull-to-refresh path and reloads the list again.
        list.onRefresh();
        StubBackend.await(() -> list.chats.size() == 1 && list.chats.get(0).getLastMessageText().equals("Hello?"));
    }

    @Test
    public void chatPollsNewerMessagesAfterAPushAndThenLoadsOlderPages() throws IOException {
        // 25 messages are more than the first page holds, so the chat first shows the newest 20,
        // m6 to m25.
        for (int i = 1; i <= 25; i++) {
            send(sellerToken, "m" + i);
        }
        login("bruno", buyerToken);
        ChatActivity chat = openChat(20);
        assertEquals("m6", text(chat, 0));
        assertEquals("m25", text(chat, 19));
        assertEquals("Red shoes", ((TextView) chat.findViewById(R.id.product_title)).getText().toString());

        send(sellerToken, "m26");
        // After the push, only the newer m26 is fetched and appended at row 20.
        ChatActivity.polling = true;
        StubBackend.await(() -> count(chat) == 21);
        assertEquals("m26", text(chat, 20));

        ((ChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.chatFragment)).onRefresh();
        StubBackend.await(() -> count(chat) == 26);
        assertEquals("m1", text(chat, 0));
        assertNull(chat.nextCursor);
    }

    @Test
    public void sendingShowsTheMessageAndReachesThePartnerAndTheHeaderOpensTheAddress() throws IOException {
        send(sellerToken, "Hi Bruno");
        login("bruno", buyerToken);
        ChatActivity chat = openChat(1);
        EditText input = (EditText) chat.findViewById(R.id.message_input);
        input.setText("Do you ship abroad?");
        chat.findViewById(R.id.send_button).performClick();
        // The sent message is appended at row 1, the input is cleared and the sending indicator is
        // hidden again.
        StubBackend.await(() -> count(chat) == 2);
        assertEquals("Do you ship abroad?", text(chat, 1));
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.sending_container).getVisibility());
        chat.productDetailsButtonPressed(null);
        // Once the chat has loaded, the header opens the delivery address screen for the buyer.
        assertEquals(DeliveryAddressActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // Read with the seller's token: row 0 is expected to be the buyer's new message, and
        // getIsCurrentUser is false because the seller is asking.
        List<DatawayMessageInterface> seen = backend.common().getMessages(new DatawayGetMessagesRequest()
                .setAccessToken(sellerToken).setSaleKey(saleKey)).execute().getMessagesItems();
        assertEquals("Do you ship abroad?", seen.get(0).getText());
        assertFalse(seen.get(0).getIsCurrentUser());
    }

    @Test
    public void theHeaderAndSendingWorkBeforeTheFirstAnswerArrives() throws IOException {
        send(sellerToken, "Hi Bruno");
        login("bruno", buyerToken);
        // The paused executor holds each AsyncTask's background work until runAll, so the header
        // and the send run before the first load has answered.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ChatActivity chat = open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("sale_key", saleKey).putExtra("chat_with", "sara"));
        chat.productDetailsButtonPressed(null);
        // Before the first answer, the header opens the sale detail.
        assertEquals(SaleDetailActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        ((EditText) chat.findViewById(R.id.message_input)).setText("Hello?");
        chat.findViewById(R.id.send_button).performClick();
        // runAll returns a count of at least 0, so the check always passes; each poll drains the
        // queued work before the two rows are counted.
        StubBackend.await(() -> background.runAll() >= 0 && count(chat) == 2);
        assertEquals("Hello?", text(chat, 1));
    }

    @Test
    public void reportSaysReportedThenAlreadyReported() throws IOException {
        send(sellerToken, "Buy now");
        login("bruno", buyerToken);
        ChatActivity chat = openChat(1);
        // The same report is made twice: first the reported toast, then already_reported, and the
        // loading container is hidden after each.
        for (int message : new int[] {R.string.reported, R.string.already_reported}) {
            AlertDialog dialog = menuDialog(chat, R.id.action_report_inappropriate_content);
            ((EditText) shadowOf(dialog).getView()).setText("Spam");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            StubBackend.await(() -> chat.getString(message).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, chat.findViewById(R.id.loading_container).getVisibility());
        }
    }

    @Test
    public void closeLeavesWithResult100OrLogsOutOrOffersRetry() throws IOException {
        send(sellerToken, "Hi");
        login("bruno", buyerToken);
        ChatActivity expired = openChat(1);
        // A session with a token the server does not know makes closing fail as logged out, so the
        // chat finishes and starts the login screen.
        expired.session = StubBackend.storeSession("unknown", "bruno", true);
        menuDialog(expired, R.id.action_close_chat).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubBackend.await(expired::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(expired).getNextStartedActivity().getComponent().getClassName());

        login("bruno", buyerToken);
        ChatActivity chat = openChat(1);
        menuDialog(chat, R.id.action_close_chat).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubBackend.await(chat::isFinishing);
        assertEquals(100, shadowOf(chat).getResultCode());
        // After a successful close the chat leaves with result 100, and the buyer's chat list from
        // the backend is null.
        assertNull(backend.common().getChats(new DatawaySimpleRequest().setAccessToken(buyerToken)).execute().getChats());

        ChatActivity offline = openChat(1);
        // With the server stopped, the close fails: the retry overlay shows and the chat stays
        // open.
        stub.server.stop();
        menuDialog(offline, R.id.action_close_chat).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubBackend.await(() -> offline.findViewById(R.id.loading_overlay).getVisibility() == View.VISIBLE);
        assertFalse(offline.isFinishing());
    }
}
