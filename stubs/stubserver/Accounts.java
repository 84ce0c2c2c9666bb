package stubserver;

import api.it.jaldetra.backend.model.*;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubserver.StubBackendServer.Failure;

/**
 * Part of the stub backend (a stand-in, see StubBackendServer): accounts by access token, their
 * registration, push tokens, PayPal e-mails and the PayPal permission a refund needs.
 */
class Accounts {

    /** One user: made by the Instagram sign-in, registered by createAccount. */
    static class Account {
        String token;
        String instagramUsername;
        String imageUrl;
        boolean registered;
        String username;
        String firstName;
        String lastName;
        String paypalEmail;
        boolean paypalPermission;
        boolean loginRefused;
        final Set<String> pushTokens = new HashSet<>();
    }

    private final String baseUrl;
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, Account> byInstagramUsername = new HashMap<>();
    private final Map<String, Account> byPermissionRequest = new HashMap<>();

    Accounts(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** Instagram sign-in: the username's account (made on its first sign-in) and its token. */
    String signIn(String instagramUsername) {
        Account account = byInstagramUsername.get(instagramUsername);
        if (account == null) {
            account = new Account();
            account.token = UUID.randomUUID().toString().replace("-", "");
            account.instagramUsername = instagramUsername;
            account.imageUrl = baseUrl + "/images/user/" + instagramUsername.hashCode() + ".png";
            byInstagramUsername.put(instagramUsername, account);
            byToken.put(account.token, account);
        }
        return account.token;
    }

    Account byInstagramUsername(String instagramUsername) {
        return byInstagramUsername.get(instagramUsername);
    }

    /** The token's account: 100003 for a token never given out. */
    Account known(String token) throws Failure {
        Account account = token == null ? null : byToken.get(token);
        if (account == null) {
            throw new Failure(100003, "Invalid access token");
        }
        return account;
    }

    /** The token's registered account: 100003 as above, 100001 when not registered. */
    Account registered(String token) throws Failure {
        Account account = known(token);
        if (!account.registered) {
            throw new Failure(100001, "Account not registered");
        }
        return account;
    }

    static DatawayUserInterface user(Account account) {
        return new DatawayUserInterface().setUsername(account.username).setFirstName(account.firstName)
                .setLastName(account.lastName).setImageUrl(account.imageUrl);
    }

    /** 100028 when the login of the account is refused. */
    DatawaySimpleResponse hasAccount(DatawaySimpleRequest request) throws Failure {
        if (registered(request.getAccessToken()).loginRefused) {
            throw new Failure(100028, "Login refused");
        }
        return new DatawaySimpleResponse();
    }

    /** 100007 for a missing field or name, 100002 for an empty username or one already taken. */
    DatawaySimpleResponse createAccount(DatawayCreateAccountRequest request) throws Failure {
        Account account = known(request.getAccessToken());
        String username = request.getUsername();
        if (username == null || request.getFirstName() == null || request.getLastName() == null) {
            throw new Failure(100007, "Missing field");
        }
        username = username.trim().toLowerCase();
        for (Account other : byToken.values()) {
            if (other != account && username.equals(other.username)) {
                throw new Failure(100002, "Username already taken");
            }
        }
        if (username.isEmpty()) {
            throw new Failure(100002, "Empty username");
        }
        if (request.getFirstName().trim().isEmpty() || request.getLastName().trim().isEmpty()) {
            throw new Failure(100007, "Missing name");
        }
        account.username = username;
        account.firstName = request.getFirstName().trim();
        account.lastName = request.getLastName().trim();
        account.registered = true;
        return new DatawaySimpleResponse();
    }

    /** Takes the token of any signed-in account, registered or not yet. */
    DatawaySimpleResponse addPushToken(DatawayPushTokenRequest request) throws Failure {
        Account account = known(request.getAccessToken());
        if (request.getPushToken() == null) {
            throw new Failure(100007, "Missing push token");
        }
        account.pushTokens.add(request.getPlatform() + ":" + request.getPushToken());
        return new DatawaySimpleResponse();
    }

    DatawaySimpleResponse removePushToken(DatawayPushTokenRequest request) throws Failure {
        known(request.getAccessToken()).pushTokens.remove(request.getPlatform() + ":" + request.getPushToken());
        return new DatawaySimpleResponse();
    }

    /** 100008 while the seller has no PayPal e-mail. */
    DatawayHasPaypalEmailResponse hasPaypalEmail(DatawaySimpleRequest request) throws Failure {
        Account account = registered(request.getAccessToken());
        if (account.paypalEmail == null) {
            throw new Failure(100008, "No PayPal e-mail");
        }
        return new DatawayHasPaypalEmailResponse().setPaypalEmail(account.paypalEmail);
    }

    /** 100007 for a malformed e-mail (one whose domain does not end in letters), 100020 for one another account uses. */
    DatawaySimpleResponse addPaypalEmail(DatawayAddPaypalEmailRequest request) throws Failure {
        Account account = registered(request.getAccessToken());
        String email = request.getPaypalEmail() == null ? "" : request.getPaypalEmail().trim().toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[a-z]{2,}")) {
            throw new Failure(100007, "Invalid e-mail");
        }
        for (Account other : byToken.values()) {
            if (other != account && email.equals(other.paypalEmail)) {
                throw new Failure(100020, "PayPal e-mail already in use");
            }
        }
        account.paypalEmail = email;
        return new DatawaySimpleResponse();
    }

    /** The PayPal page (see OutsidePages) where the seller grants the refund permission. */
    DatawayRequestPermissionUrlResponse requestPermissionUrl(DatawaySimpleRequest request) throws Failure {
        Account account = registered(request.getAccessToken());
        String requestToken = UUID.randomUUID().toString().replace("-", "");
        byPermissionRequest.put(requestToken, account);
        return new DatawayRequestPermissionUrlResponse()
                .setUrl(baseUrl + "/cgi-bin/webscr?cmd=_grant-permission&request_token=" + requestToken);
    }

    /** The seller granted the permission asked for with this request token. */
    boolean grantPermission(String requestToken) {
        Account account = byPermissionRequest.remove(requestToken);
        if (account != null) {
            account.paypalPermission = true;
        }
        return account != null;
    }
}
