/*
 * Serves the outside sign-in, payment and permission pages and placeholder images under the
 * server's shared lock, choosing each by path and query. Pay and Grant links reuse the request's
 * own URL plus one flag, so a second request to this handler completes the step.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import stubserver.Market.Sale;

/**
 * Part of the stub backend (a stand-in, see StubBackendServer): the pages of the outside services
 * the app opens, served from 127.0.0.1.
 * <ul>
 * <li>Instagram sign-in: /instagram/authorize?redirect_uri=R asks for a username and redirects to
 * R?access_token=T&amp;username=U&amp;profile_picture=P (the form InstagramWebViewClient parses), or to
 * R?error=access_denied&amp;... on Cancel. The same URL with &amp;username=U signs in at once.</li>
 * <li>PayPal payment: /webapps/adaptivepayment/flow/pay?paykey=K; Pay (&amp;approve=1) only approves
 * the payment (PROCESSING) and returns to .../flow/closewindow; it is paid when a test marks it.</li>
 * <li>PayPal permission: /cgi-bin/webscr?cmd=_grant-permission&amp;request_token=T; Grant
 * (&amp;grant=1) gives the refund permission and returns to the backend's
 * /public/paypal/permission/success, named localhost there so that the app does not take it for
 * a PayPal page (its "paypal.host" setting names 127.0.0.1 in tests).</li>
 * <li>/information and /privacy, and one plain grey placeholder image for every /images/ path.</li>
 * </ul>
 */
class OutsidePages implements HttpHandler {

    /** An 8x8 PNG of one grey. */
    private static final byte[] PLACEHOLDER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR42mOYhwMwDC0JAE16doHOStijAAAAAElFTkSuQmCC");

    private final Object lock;
    private final Accounts accounts;
    private final Market market;

    OutsidePages(Object lock, Accounts accounts, Market market) {
        this.lock = lock;
        this.accounts = accounts;
        this.market = market;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String here = path + "?" + exchange.getRequestURI().getRawQuery();
        synchronized (lock) {
            if (path.startsWith("/images/")) {
                // Not image/png: on a plain JVM URL.getContent() then gives the stream, as on Android.
                StubBackendServer.send(exchange, 200, "application/octet-stream", PLACEHOLDER);
            } else if (path.equals("/instagram/authorize")) {
                instagramSignIn(exchange, query);
            } else if (path.equals("/instagram/redirect")) {
                page(exchange, "Instagram", "Signed in. Go back to the app.");
            } else if (path.equals("/webapps/adaptivepayment/flow/pay")) {
                payment(exchange, query, here);
            } else if (path.equals("/webapps/adaptivepayment/flow/closewindow")) {
                page(exchange, "PayPal", "You can close this window.");
            } else if (path.equals("/cgi-bin/webscr") && "_grant-permission".equals(query.get("cmd"))) {
                permission(exchange, query, here);
            } else if (path.equals("/public/paypal/permission/success")) {
                page(exchange, "PayPal", "Permission granted.");
            } else if (path.equals("/information")) {
                page(exchange, "Information", "How the marketplace works: sell by posting on Instagram, buy by commenting.");
            } else if (path.equals("/privacy")) {
                page(exchange, "Privacy", "This test server keeps everything in memory and forgets it when it stops.");
            } else {
                StubBackendServer.send(exchange, 404, "text/plain", new byte[0]);
            }
        }
    }

    private void instagramSignIn(HttpExchange exchange, Map<String, String> query) throws IOException {
        String redirect = query.get("redirect_uri");
        String username = query.get("username");
        if (redirect == null) {
            StubBackendServer.send(exchange, 400, "text/plain", new byte[0]);
        } else if ("cancel".equals(query.get("action"))) {
            redirect(exchange, redirect + "?error=access_denied&error_reason=user_denied"
                    + "&error_description=The+user+denied+your+request.");
        } else if (username == null || username.trim().isEmpty()) {
            page(exchange, "Instagram", "<form method=\"get\" action=\"/instagram/authorize\">"
                    + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + escape(redirect) + "\">"
                    + "Username <input name=\"username\"> <button name=\"action\" value=\"login\">Log in</button> "
                    + "<button name=\"action\" value=\"cancel\">Cancel</button></form>");
        } else {
            // Unlike Instagram's own sign-in, no password is asked: any non-blank username,
            // trimmed, signs in through Accounts, which gives the token put in the redirect.
            username = username.trim();
            String token = accounts.signIn(username);
            redirect(exchange, redirect + "?access_token=" + token
                    + "&username=" + URLEncoder.encode(username, StandardCharsets.UTF_8)
                    + "&profile_picture=" + accounts.byInstagramUsername(username).imageUrl);
        }
    }

    private void payment(HttpExchange exchange, Map<String, String> query, String here) throws IOException {
        Sale sale = market.paying(query.get("paykey"));
        if (sale == null) {
            page(exchange, "PayPal", "This payment is not open.");
        } else if ("1".equals(query.get("approve"))) {
            market.approve(sale);
            redirect(exchange, "/webapps/adaptivepayment/flow/closewindow");
        } else {
            // Unlike PayPal, no payer login is asked: the page shows the amount, value plus any
            // shipping cost, formatted with the sale's currency mask, and a Pay link.
            String mask = market.currencyMask(sale);
            double total = sale.value + (sale.shipCost == null ? 0 : sale.shipCost);
            page(exchange, "PayPal", "Pay " + escape(String.format(Locale.US, mask, total)) + " for "
                    + escape(sale.product.title) + ". <a href=\"" + escape(here) + "&approve=1\">Pay</a> "
                    + "<a href=\"/webapps/adaptivepayment/flow/closewindow\">Cancel</a>");
        }
    }

    private void permission(HttpExchange exchange, Map<String, String> query, String here) throws IOException {
        String requestToken = query.get("request_token");
        if (!"1".equals(query.get("grant"))) {
            page(exchange, "PayPal", "Allow the marketplace to refund your buyers. <a href=\""
                    + escape(here) + "&grant=1\">Grant</a>");
        } else if (accounts.grantPermission(requestToken)) {
            redirect(exchange, "http://localhost:" + exchange.getLocalAddress().getPort()
                    + "/public/paypal/permission/success?request_token=" + requestToken);
        } else {
            page(exchange, "PayPal", "This request is not open.");
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                // Pairs with no '=' or an empty name are dropped, and a repeated name keeps its
                // last value.
                if (equals > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        StubBackendServer.send(exchange, 302, "text/plain", new byte[0]);
    }

    private static void page(HttpExchange exchange, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><div>" + body + "</div></body></html>";
        StubBackendServer.send(exchange, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
