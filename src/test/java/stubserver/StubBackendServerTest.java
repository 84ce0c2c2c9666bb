/*
 * Runs StubBackendServer on a free port and talks to it through the app's own Backend client from
 * BackendProvider, plus raw HTTP for the sign-in redirect, the wire form and the PayPal pages.
 * startServer sets the backend.rootUrl system property before the provider is made and stopServer
 * clears it, so each test gets a new server with empty state. signIn, register and
 * publishedProduct build a test's state step by step: an Instagram sign-in gives a token,
 * createAccount registers it, and a product is published only once an Instagram post names its
 * internal id. code checks every status it reads, so each assertion on an error code also checks
 * the error flag.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import api.it.jaldetra.backend.Backend;
import api.it.jaldetra.backend.model.*;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BackendProvider;

/** The app's own Backend client, from BackendProvider, against the stub server on a free port. */
@RunWith(RobolectricTestRunner.class)
public class StubBackendServerTest {

    private StubBackendServer server;
    private Backend backend;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; getRootUrl then reports the one in use.
        server = StubBackendServer.start(0);
        System.setProperty("backend.rootUrl", server.getRootUrl());
        backend = new BackendProvider(RuntimeEnvironment.getApplication()).getBackend();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("backend.rootUrl");
    }

    private HttpURLConnection open(String url, String method) throws IOException {
        // A path starting with "/" takes the place of "/_ah/api/" in the root URL, so pages
        // outside the API share its host and port; a full URL, such as a PayPal URL the server
        // returns, is used as it is.
        HttpURLConnection connection = (HttpURLConnection) new URL(url.startsWith("/")
                ? server.getRootUrl().replace("/_ah/api/", url) : url).openConnection();
        // Redirects are not followed, so a test can read the Location header or the 302 itself.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod(method);
        return connection;
    }

    /** Signs in on the stand-in Instagram page and reads the token from its redirect. */
    private String signIn(String username) throws IOException {
        // The redirect_uri is URL-encoded; the server answers with a redirect to it whose query
        // holds the access token, the username and a profile picture URL, which the pattern below
        // checks.
        String location = open("/instagram/authorize?redirect_uri=http%3A%2F%2F127.0.0.1%3A8080%2Finstagram"
                + "%2Fredirect&response_type=token&username=" + username, "GET").getHeaderField("Location");
        assertTrue(location, location.matches("http://127\\.0\\.0\\.1:8080/instagram/redirect\\?access_token="
                + "\\w+&username=" + username + "&profile_picture=http://[^=&]+"));
        // The token is whatever lies between the first "=" and the next "&"; the pattern above
        // makes it \w+, so it contains neither.
        return location.split("=")[1].split("&")[0];
    }

    private String register(String username) throws IOException {
        // signIn returns the same token for a username already signed in, so register may follow
        // an earlier signIn of the same user.
        String token = signIn(username);
        assertEquals(0L, code(backend.auth().createAccount(new DatawayCreateAccountRequest().setAccessToken(token)
                .setUsername(username).setFirstName("First").setLastName("Last")).execute().getStatus()));
        return token;
    }

    /** The status's error code; error is false exactly when the code is 0. */
    private static long code(DatawayStatus status) {
        // Fails the test whenever the error flag and a nonzero code disagree, for example error
        // false with code 100001.
        assertEquals(status.getErrorCode() != 0L, status.getError());
        return status.getErrorCode();
    }

    private static DatawaySimpleRequest simple(String token) {
        return new DatawaySimpleRequest().setAccessToken(token);
    }

    private DatawaySaleActionRequest action(String token, String saleKey) {
        return new DatawaySaleActionRequest().setAccessToken(token).setSaleKey(saleKey);
    }

    private String saleStatus(String token, String saleKey) throws IOException {
        return backend.common().getSaleDetail(new DatawayGetSaleDetailRequest().setAccessToken(token)
                .setSaleKey(saleKey)).execute().getCurrentStatus();
    }

    /** A published product of the seller with the stock given, and its key. */
    private String publishedProduct(String seller, String sellerToken, long stock) throws IOException {
        // The product is created unpublished, which the check below confirms before posting.
        DatawayCreateProductResponse created = backend.seller().createProduct(new DatawayCreateProductRequest()
                .setAccessToken(sellerToken).setTitle("Red shoes").setCondition("USED").setCurrency("EUR")
                .setValue(25.0).setShippable(true).setStock(stock)).execute();
        DatawayGetProductStatusRequest status = new DatawayGetProductStatusRequest()
                .setAccessToken(sellerToken).setProductId(created.getInternalId());
        assertFalse(backend.seller().getProductStatus(status).execute().getPublished());
        // The post carrying "#sale" and the internal id publishes the product, and the key
        // postOnInstagram returns is the product key later calls take.
        String key = server.postOnInstagram(seller, "Red shoes #sale " + created.getInternalId());
        assertTrue(backend.seller().getProductStatus(status).execute().getPublished());
        return key;
    }

    @Test
    public void eachNamespaceAnswersTheAppsClient() throws IOException {
        String token = signIn("anna");
        // Signed in but not registered gives 100001; after register the same token gives 0.
        assertEquals(100001L, code(backend.auth().hasAccount(simple(token)).execute().getStatus()));
        register("anna");
        assertEquals(0L, code(backend.auth().hasAccount(simple(token)).execute().getStatus()));

        DatawayTimelineResponse timeline = backend.common().getTimeline(new DatawayTimelineRequest()
                .setAccessToken(token)).execute();
        assertEquals(0L, code(timeline.getStatus()));
        assertNull("an empty list is left out", timeline.getItems());

        List<DatawayCurrencyItem> currencies = backend.seller().getCurrencies(simple(token)).execute().getItems();
        // The first currency listed is EUR with two decimals.
        assertEquals("EUR", currencies.get(0).getCode());
        assertEquals(Long.valueOf(2), currencies.get(0).getDecimals());

        // A user with no purchases gets null items, as with the empty timeline.
        assertNull(backend.buyer().getMyPurchases(new DatawayTimelineRequest().setAccessToken(token))
                .execute().getItems());
    }

    @Test
    public void accountAndPaypalErrorsAndTheWireForm() throws IOException {
        // An unknown token gives 100003 through the client.
        assertEquals(100003L, code(backend.auth().hasAccount(simple("unknown")).execute().getStatus()));
        // The same request sent as raw JSON shows the wire form: the HTTP status is 200 even for
        // an error, and error_code is a quoted string, not a number.
        HttpURLConnection raw = open(StubBackendServer.SERVICE_PATH + "auth/hasAccount", "POST");
        raw.setDoOutput(true);
        try (OutputStream out = raw.getOutputStream()) {
            out.write("{\"access_token\":\"unknown\"}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, raw.getResponseCode());
        assertTrue(new String(raw.getInputStream().readAllBytes(), StandardCharsets.UTF_8)
                .contains("\"error_code\":\"100003\""));

        String anna = register("anna");
        String bob = signIn("bob");
        // Bob has signed in but not registered, so 100001.
        assertEquals(100001L, code(backend.auth().hasAccount(simple(bob)).execute().getStatus()));
        DatawayCreateAccountRequest account = new DatawayCreateAccountRequest().setAccessToken(bob)
                .setFirstName("Bob").setLastName("Bianchi");
        // One request is reused with its setters changed: a username anna already has gives
        // 100002, a blank one trimmed to empty also 100002, and a null first name 100007.
        assertEquals(100002L, code(backend.auth().createAccount(account.setUsername("anna")).execute().getStatus()));
        assertEquals(100002L, code(backend.auth().createAccount(account.setUsername(" ")).execute().getStatus()));
        assertEquals(100007L, code(backend.auth().createAccount(account.setUsername("bob").setFirstName(null))
                .execute().getStatus()));

        // 100008 until anna adds a PayPal e-mail.
        assertEquals(100008L, code(backend.seller().hasPaypalEmail(simple(anna)).execute().getStatus()));
        DatawayAddPaypalEmailRequest email = new DatawayAddPaypalEmailRequest().setAccessToken(anna);
        assertEquals(100007L, code(backend.seller().addPaypalEmail(email.setPaypalEmail("anna.example.com"))
                .execute().getStatus()));
        assertEquals(0L, code(backend.seller().addPaypalEmail(email.setPaypalEmail("Anna@Example.com"))
                .execute().getStatus()));
        assertEquals("anna@example.com", backend.seller().hasPaypalEmail(simple(anna)).execute().getPaypalEmail());
        bob = register("bob");
        // The reused request still holds anna's e-mail with only the token switched to bob's, so
        // the e-mail is already in use: 100020.
        assertEquals(100020L, code(backend.seller().addPaypalEmail(email.setAccessToken(bob)).execute().getStatus()));
    }

    @Test
    public void productStockAndASaleFromCommentToRefund() throws IOException {
        String anna = register("anna");
        String bob = register("bob");
        // Stock 1, so a single sale empties it.
        String product = publishedProduct("anna", anna, 1);
        DatawayChangeProductStockRequest stock = new DatawayChangeProductStockRequest().setAccessToken(anna)
                .setProductKey(product);
        // Stock 0 marks the product OUT_OF_STOCK and a comment then makes no sale, returning null;
        // stock 1 makes it AVAILABLE again.
        assertEquals("OUT_OF_STOCK", backend.seller().changeProductStock(stock.setNewStock(0L))
                .execute().getNewProductStatus());
        assertNull(server.commentOnInstagram("bob", product));
        assertEquals("AVAILABLE", backend.seller().changeProductStock(stock.setNewStock(1L))
                .execute().getNewProductStatus());

        // This comment makes the sale and takes the one unit, so stock reads 0 and the status
        // OUT_OF_STOCK.
        String sale = server.commentOnInstagram("bob", product);
        DatawayGetProductDetailResponse detail = backend.seller().getProductDetail(new DatawayGetProductDetailRequest()
                .setAccessToken(anna).setProductKey(product)).execute();
        assertEquals(Long.valueOf(0), detail.getStock());
        assertEquals("OUT_OF_STOCK", detail.getCurrentStatus());
        // The sale is the first item of the buyer's timeline, marked as not the seller's.
        DatawayTimelineItem item = backend.common().getTimeline(new DatawayTimelineRequest().setAccessToken(bob))
                .execute().getItems().get(0);
        assertEquals(sale, item.getItemKey());
        assertFalse(item.getIsSeller());

        DatawayUpdateAddressRequest address = new DatawayUpdateAddressRequest().setSaleKey(sale).setAddress("Via Roma 1");
        // Only the buyer may set the address: the seller's token gives 100005, the buyer's 0.
        assertEquals(100005L, code(backend.buyer().updateAddress(address.setAccessToken(anna)).execute().getStatus()));
        assertEquals(0L, code(backend.buyer().updateAddress(address.setAccessToken(bob)).execute().getStatus()));
        // Accepting the address with a ship cost moves the sale to WAITING_PAYMENT.
        assertEquals(0L, code(backend.seller().acceptAddress(new DatawayAcceptAddressRequest().setAccessToken(anna)
                .setSaleKey(sale).setShipCost(5.0)).execute().getStatus()));
        assertEquals("WAITING_PAYMENT", saleStatus(bob, sale));

        // The payment URL opened with approve=1 redirects (302) and moves the sale to PROCESSING;
        // markPaid on the pay key then makes it PAID.
        DatawayBuyWithPaypalResponse payment = backend.buyer().buyWithPaypal(action(bob, sale)).execute();
        assertEquals(302, open(payment.getUrl() + "&approve=1", "GET").getResponseCode());
        assertEquals("PROCESSING", saleStatus(bob, sale));
        assertTrue(server.markPaid(payment.getPaykey()));
        assertEquals("PAID", saleStatus(bob, sale));

        // After shipping, a refund needs a PayPal e-mail (100021 without) and then the PayPal
        // permission (100022 without); granting it on the permission page redirects to its success
        // page and lets the refund through, leaving the sale REFUNDED.
        assertEquals(0L, code(backend.seller().shipSale(action(anna, sale)).execute().getStatus()));
        assertEquals(100021L, code(backend.seller().refund(action(anna, sale)).execute().getStatus()));
        backend.seller().addPaypalEmail(new DatawayAddPaypalEmailRequest().setAccessToken(anna)
                .setPaypalEmail("anna@example.com")).execute();
        assertEquals(100022L, code(backend.seller().refund(action(anna, sale)).execute().getStatus()));
        String permission = backend.seller().requestPermissionUrl(simple(anna)).execute().getUrl();
        assertTrue(open(permission + "&grant=1", "GET").getHeaderField("Location")
                .contains("public/paypal/permission/success"));
        assertEquals(0L, code(backend.seller().refund(action(anna, sale)).execute().getStatus()));
        assertEquals("REFUNDED", saleStatus(anna, sale));

        DatawayReportInappropriateContentRequest report = new DatawayReportInappropriateContentRequest()
                .setAccessToken(bob).setSaleKey(sale).setReason("spam");
        // A second report of the same sale by the same user gives 100027.
        assertEquals(0L, code(backend.common().reportInappropriateContent(report).execute().getStatus()));
        assertEquals(100027L, code(backend.common().reportInappropriateContent(report).execute().getStatus()));
    }

    @Test
    public void chatsCountUnreadMessagesUntilRead() throws IOException {
        String anna = register("anna");
        String bob = register("bob");
        // Unlimited stock, so the product stays available after the sale.
        String sale = server.commentOnInstagram("bob", publishedProduct("anna", anna, Market.UNLIMITED));
        // No message has been sent yet, so anna's chat list is null.
        assertNull(backend.common().getChats(simple(anna)).execute().getChats());
        for (String text : new String[] {"Hello", "Is it new?"}) {
            backend.common().sendMessage(new DatawaySendMessageRequest().setAccessToken(bob).setSaleKey(sale)
                    .setText(text)).execute();
        }

        // Two messages from bob make two unread for anna; her chat lists bob and its unread count
        // as the string "2".
        assertEquals(Long.valueOf(2), backend.common().getTotalUnreadMessages(simple(anna)).execute().getUnreadCount());
        DatawayChatInterface chat = backend.common().getChats(simple(anna)).execute().getChats().get(0);
        assertEquals("bob", chat.getChattingWith());
        assertEquals("2", chat.getNotReadCount());

        DatawayGetMessagesResponse messages = backend.common().getMessages(new DatawayGetMessagesRequest()
                .setAccessToken(anna).setSaleKey(sale)).execute();
        // Messages come newest first; the first is bob's, so not the current user's, and reading
        // them brings anna's unread total to 0.
        assertEquals("Is it new?", messages.getMessagesItems().get(0).getText());
        assertFalse(messages.getMessagesItems().get(0).getIsCurrentUser());
        assertEquals(Long.valueOf(0), backend.common().getTotalUnreadMessages(simple(anna)).execute().getUnreadCount());

        // Closing the chat takes it out of anna's list only; bob's list still has it.
        backend.common().closeChat(new DatawayCloseChatRequest().setAccessToken(anna).setSaleKey(sale)).execute();
        assertNull(backend.common().getChats(simple(anna)).execute().getChats());
        assertNotNull(backend.common().getChats(simple(bob)).execute().getChats());
    }
}
