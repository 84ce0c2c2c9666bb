package stubserver;

import api.it.jaldetra.backend.model.*;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the app's backend, which cannot be had here: a small in-memory HTTP server on
 * 127.0.0.1 that answers every method of the app's Backend client, plus the pages of the outside
 * services the app opens (see OutsidePages). State lives in Accounts, Market and Chats and is lost
 * when the server stops.
 *
 * <p>Wire rules: POST {root}backend/1.00.00/{namespace}/{method} with a JSON body, gzip or plain;
 * the answer is always HTTP 200 with status{error, error_code, error_message}. Besides the codes
 * the app branches on, 100004 means an unknown key (or one the user is no party to) and 100005 an
 * action the user's role or the current status does not allow.
 *
 * <p>Run alone: {@code main} with an optional port (default 8080). In tests: {@link #start(int)}
 * with 0 for a free port, {@link #getRootUrl()}, {@link #stop()} and the hooks below.
 */
public class StubBackendServer {

    public static final String SERVICE_PATH = "/_ah/api/backend/1.00.00/";

    private static final JsonFactory JSON = JacksonFactory.getDefaultInstance();

    private final HttpServer server;
    private final String baseUrl;
    private final Accounts accounts;
    private final Market market;
    private final Chats chats;
    private final Map<String, Endpoint<?>> endpoints = new HashMap<>();
    private final Map<String, Long> nextFailures = new HashMap<>();

    /** An error answer: the status the handler gives instead of its response. */
    public static class Failure extends Exception {
        final long code;

        public Failure(long code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One backend method: reads its request model, returns its response model. */
    interface Handler<Q> {
        GenericJson handle(Q request) throws Failure;
    }

    private static class Endpoint<Q extends GenericJson> {
        final Class<Q> requestClass;
        final Handler<Q> handler;

        Endpoint(Class<Q> requestClass, Handler<Q> handler) {
            this.requestClass = requestClass;
            this.handler = handler;
        }

        GenericJson call(InputStream body) throws IOException, Failure {
            return handler.handle(JSON.fromInputStream(body, StandardCharsets.UTF_8, requestClass));
        }
    }

    private StubBackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        accounts = new Accounts(baseUrl);
        market = new Market(baseUrl, accounts);
        chats = new Chats(accounts, market);
        addEndpoints();
        server.createContext(SERVICE_PATH, this::answerApi);
        server.createContext("/", new OutsidePages(this, accounts, market));
    }

    /** Starts a server on 127.0.0.1 at the port, or at a free port when it is 0. */
    public static StubBackendServer start(int port) throws IOException {
        StubBackendServer stub = new StubBackendServer(port);
        stub.server.start();
        return stub;
    }

    /** The root URL for the Backend client (its "backend.rootUrl" setting). */
    public String getRootUrl() {
        return baseUrl + "/_ah/api/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Test hook: Instagram sign-in of a username; returns the access token it gets. */
    public synchronized String signIn(String instagramUsername) {
        return accounts.signIn(instagramUsername);
    }

    /**
     * Test hook: the user posts on Instagram. A caption holding the internal id of one of the
     * user's products still publishing publishes that product; returns its key, or null.
     */
    public synchronized String postOnInstagram(String instagramUsername, String caption) {
        return market.publish(instagramUsername, caption);
    }

    /**
     * Test hook: a registered user comments on an available product's Instagram post, which opens
     * a sale of it for that user; returns the sale key, or null.
     */
    public synchronized String commentOnInstagram(String instagramUsername, String productKey) {
        return market.commentOnPost(instagramUsername, productKey);
    }

    /** Test hook: PayPal confirms the payment with this pay key, and its sale becomes PAID. */
    public synchronized boolean markPaid(String paykey) {
        return market.markPaid(paykey);
    }

    /** Test hook: the push tokens ("platform:token") the user has registered. */
    public synchronized Set<String> pushTokens(String instagramUsername) {
        return new HashSet<>(accounts.byInstagramUsername(instagramUsername).pushTokens);
    }

    /** Test hook: the account of this Instagram username may log in again or not. */
    public synchronized void refuseLogin(String instagramUsername, boolean refused) {
        accounts.byInstagramUsername(instagramUsername).loginRefused = refused;
    }

    /** Test hook: blocks or unblocks the product or sale with this key. */
    public synchronized boolean setBlocked(String key, boolean blocked) {
        return market.setBlocked(key, blocked);
    }

    /**
     * Test hook: the next call of this method ("seller/createProduct") answers with this error code;
     * for refusals the stand-in has no rule of its own for (text protection, audience, exchange rate).
     */
    public synchronized void failNext(String method, long code) {
        nextFailures.put(method, code);
    }

    private <Q extends GenericJson> void on(String path, Class<Q> requestClass, Handler<Q> handler) {
        endpoints.put(path, new Endpoint<>(requestClass, handler));
    }

    private void addEndpoints() {
        on("auth/hasAccount", DatawaySimpleRequest.class, accounts::hasAccount);
        on("auth/createAccount", DatawayCreateAccountRequest.class, accounts::createAccount);
        on("common/addPushToken", DatawayPushTokenRequest.class, accounts::addPushToken);
        on("common/removePushToken", DatawayPushTokenRequest.class, accounts::removePushToken);
        on("common/getTimeline", DatawayTimelineRequest.class, r -> market.timeline(r, null));
        on("common/getChats", DatawaySimpleRequest.class, chats::getChats);
        on("common/getSaleDetail", DatawayGetSaleDetailRequest.class, market::getSaleDetail);
        on("common/reportInappropriateContent", DatawayReportInappropriateContentRequest.class, chats::report);
        on("common/getMessages", DatawayGetMessagesRequest.class, chats::getMessages);
        on("common/sendMessage", DatawaySendMessageRequest.class, chats::sendMessage);
        on("common/closeChat", DatawayCloseChatRequest.class, chats::closeChat);
        on("common/getTotalUnreadMessages", DatawaySimpleRequest.class, chats::getTotalUnreadMessages);
        on("common/getFee", DatawaySimpleRequest.class, market::getFee);
        on("seller/hasPaypalEmail", DatawaySimpleRequest.class, accounts::hasPaypalEmail);
        on("seller/addPaypalEmail", DatawayAddPaypalEmailRequest.class, accounts::addPaypalEmail);
        on("seller/getCurrencies", DatawaySimpleRequest.class, market::getCurrencies);
        on("seller/createProduct", DatawayCreateProductRequest.class, market::createProduct);
        on("seller/getProductStatus", DatawayGetProductStatusRequest.class, market::getProductStatus);
        on("seller/getProductDetail", DatawayGetProductDetailRequest.class, market::getProductDetail);
        on("seller/changeProductAvailable", DatawayChangeProductAvailableRequest.class, market::changeProductAvailable);
        on("seller/changeProductStock", DatawayChangeProductStockRequest.class, market::changeProductStock);
        on("seller/getMyProducts", DatawayTimelineRequest.class, r -> market.timeline(r, "PRODUCT"));
        on("seller/getMySales", DatawayTimelineRequest.class, r -> market.timeline(r, "SALE_AS_SELLER"));
        on("seller/acceptAddress", DatawayAcceptAddressRequest.class, market::acceptAddress);
        on("seller/rejectAddress", DatawayRejectAddressRequest.class, market::rejectAddress);
        on("seller/shipSale", DatawaySaleActionRequest.class, r -> market.saleAction(r, "ship"));
        on("seller/refund", DatawaySaleActionRequest.class, r -> market.saleAction(r, "refund"));
        on("seller/requestPermissionUrl", DatawaySimpleRequest.class, accounts::requestPermissionUrl);
        on("buyer/getMyPurchases", DatawayTimelineRequest.class, r -> market.timeline(r, "SALE_AS_BUYER"));
        on("buyer/updateAddress", DatawayUpdateAddressRequest.class, market::updateAddress);
        on("buyer/buyWithPaypal", DatawaySaleActionRequest.class, market::buyWithPaypal);
        on("buyer/finalizeSale", DatawaySaleActionRequest.class, r -> market.saleAction(r, "finalize"));
        on("buyer/cancelSale", DatawaySaleActionRequest.class, r -> market.saleAction(r, "cancel"));
        on("buyer/newSale", DatawaySaleActionRequest.class, market::newSale);
    }

    /** Answers one backend call: HTTP 200 with the response and its status, or 404/405. */
    private void answerApi(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring(SERVICE_PATH.length());
        Endpoint<?> endpoint = endpoints.get(method);
        if (endpoint == null || !"POST".equals(exchange.getRequestMethod())) {
            send(exchange, endpoint == null ? 404 : 405, "text/plain", new byte[0]);
            return;
        }
        InputStream body = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = new GZIPInputStream(body);
        }
        GenericJson response;
        DatawayStatus status = new DatawayStatus().setError(false).setErrorCode(0L);
        synchronized (this) {
            try {
                Long refusal = nextFailures.remove(method);
                if (refusal != null) {
                    throw new Failure(refusal, "Refused");
                }
                response = endpoint.call(body);
            } catch (Failure failure) {
                response = new DatawaySimpleResponse();
                status.setError(true).setErrorCode(failure.code).setErrorMessage(failure.getMessage());
            }
        }
        response.set("status", status);
        send(exchange, 200, "application/json; charset=UTF-8", JSON.toString(response).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the server alone; the only argument is the port (default 8080). */
    public static void main(String[] args) throws IOException {
        StubBackendServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub backend at " + stub.getRootUrl() + " (Instagram sign-in at "
                + stub.baseUrl + "/instagram/authorize)");
    }
}
