package stubserver;

import api.it.jaldetra.backend.model.*;

import com.google.api.client.util.DateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Accounts.Account;
import stubserver.StubBackendServer.Failure;

/**
 * Part of the stub backend (a stand-in, see StubBackendServer): currencies, the fee, products and
 * sales with their status histories, and the timelines made from them.
 *
 * <p>Sale life cycle: a comment (or newSale) opens a sale in WAITING_ADDRESS, or WAITING_PAYMENT
 * when nothing is shipped; the buyer's address makes it WAITING_CONFIRMATION; the seller accepts
 * it with a ship cost (WAITING_PAYMENT) or refuses it (SELLER_REFUSED, the buyer may send another);
 * the buyer's approval on the PayPal page makes it PROCESSING and only PayPal's confirmation (a
 * test's markPaid) PAID; then SHIPPING, FINALIZED, or REFUNDED by the seller; the buyer cancels
 * (CANCELED) before paying.
 */
class Market {

    static final long UNLIMITED = -9999;
    static final int PAGE_SIZE = 10;

    /** A status and when it was reached. */
    static class Change {
        final String status;
        final DateTime date;

        Change(String status, DateTime date) {
            this.status = status;
            this.date = date;
        }
    }

    static class Product {
        String key, internalId, title, detail, hashtags, condition, currency, imageUrl, captionText;
        Account owner;
        double value;
        boolean shippable, available = true, published, blocked;
        long stock;
        final List<Change> history = new ArrayList<>();
    }

    static class Sale {
        String key, address, rejectReason, paykey;
        Product product;
        Account buyer, seller;
        double value;
        Double shipCost;
        boolean blocked;
        final List<Change> history = new ArrayList<>();
        /** Users who have seen the current status. */
        final Set<Account> seenBy = new HashSet<>();
    }

    private final String baseUrl;
    private final Accounts accounts;
    private final Map<String, DatawayCurrencyItem> currencies = new LinkedHashMap<>();
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, Sale> sales = new LinkedHashMap<>();
    private long lastTime;

    Market(String baseUrl, Accounts accounts) {
        this.baseUrl = baseUrl;
        this.accounts = accounts;
        currency("EUR", "€", "€ %.2f", 2, 1, 5000);
        currency("USD", "$", "$ %.2f", 2, 1, 5000);
        currency("GBP", "£", "£ %.2f", 2, 1, 5000);
    }

    private void currency(String code, String symbol, String mask, long decimals, double min, double max) {
        currencies.put(code, new DatawayCurrencyItem().setCode(code).setSymbol(symbol).setMask(mask)
                .setDecimals(decimals).setMinValue(min).setMaxValue(max));
    }

    /** Now, one millisecond after the last change at least, so changes keep their order. */
    private DateTime now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return new DateTime(lastTime);
    }

    private static Change last(List<Change> history) {
        return history.get(history.size() - 1);
    }

    static String status(Sale sale) {
        return last(sale.history).status;
    }

    DatawayGetCurrenciesResponse getCurrencies(DatawaySimpleRequest request) throws Failure {
        accounts.registered(request.getAccessToken());
        return new DatawayGetCurrenciesResponse().setItems(new ArrayList<>(currencies.values()));
    }

    DatawayGetFeeResponse getFee(DatawaySimpleRequest request) throws Failure {
        accounts.registered(request.getAccessToken());
        return new DatawayGetFeeResponse().setFee(5.0);
    }

    // Products

    /** The product's status from its state; a change is added to its history. */
    private void updateStatus(Product product) {
        String status = !product.published ? "PUBLISHING" : !product.available ? "UNAVAILABLE"
                : product.stock == 0 ? "OUT_OF_STOCK" : "AVAILABLE";
        if (product.history.isEmpty() || !last(product.history).status.equals(status)) {
            product.history.add(new Change(status, now()));
        }
    }

    /** 100007 for a missing or invalid field; the product waits for its Instagram post. */
    DatawayCreateProductResponse createProduct(DatawayCreateProductRequest request) throws Failure {
        Account owner = accounts.registered(request.getAccessToken());
        DatawayCurrencyItem currency = request.getCurrency() == null ? null : currencies.get(request.getCurrency());
        if (request.getTitle() == null || request.getTitle().trim().isEmpty() || currency == null
                || !("NEW".equals(request.getCondition()) || "USED".equals(request.getCondition()))
                || request.getValue() == null || request.getValue() < currency.getMinValue()
                || request.getValue() > currency.getMaxValue() || request.getShippable() == null
                || request.getStock() == null || (request.getStock() < 0 && request.getStock() != UNLIMITED)) {
            throw new Failure(100007, "Invalid product data");
        }
        Product product = new Product();
        product.key = "product-" + (products.size() + 1);
        product.internalId = "C" + (1001 + products.size());
        product.owner = owner;
        product.title = request.getTitle().trim();
        product.detail = request.getDetail();
        product.hashtags = request.getHashtags();
        product.condition = request.getCondition();
        product.currency = request.getCurrency();
        product.value = request.getValue();
        product.shippable = request.getShippable();
        product.stock = request.getStock();
        product.imageUrl = baseUrl + "/images/product/" + product.key + ".png";
        updateStatus(product);
        products.put(product.key, product);
        return new DatawayCreateProductResponse().setInternalId(product.internalId);
    }

    /** The Instagram post that publishes the owner's product whose internal id is in the caption. */
    String publish(String instagramUsername, String caption) {
        for (Product product : products.values()) {
            if (!product.published && product.owner.instagramUsername.equals(instagramUsername)
                    && Arrays.asList(caption.split("[^A-Za-z0-9]+")).contains(product.internalId)) {
                product.published = true;
                product.captionText = caption;
                updateStatus(product);
                return product.key;
            }
        }
        return null;
    }

    /** 100007 for an internal id the seller does not have. */
    DatawayGetProductStatusResponse getProductStatus(DatawayGetProductStatusRequest request) throws Failure {
        Account owner = accounts.registered(request.getAccessToken());
        for (Product product : products.values()) {
            if (product.owner == owner && product.internalId.equals(request.getProductId())) {
                return new DatawayGetProductStatusResponse().setPublished(product.published);
            }
        }
        throw new Failure(100007, "Unknown product id");
    }

    /** The owner's product with this key: 100004 otherwise. */
    private Product owned(String token, String key) throws Failure {
        Account owner = accounts.registered(token);
        Product product = key == null ? null : products.get(key);
        if (product == null || product.owner != owner) {
            throw new Failure(100004, "Unknown product");
        }
        return product;
    }

    DatawayGetProductDetailResponse getProductDetail(DatawayGetProductDetailRequest request) throws Failure {
        Product product = owned(request.getAccessToken(), request.getProductKey());
        List<DatawayProductStatusHistoryItem> history = new ArrayList<>();
        for (Change change : product.history) {
            history.add(new DatawayProductStatusHistoryItem().setStatus(change.status).setStatusDate(change.date));
        }
        return new DatawayGetProductDetailResponse().setTitle(product.title).setDetail(product.detail)
                .setCondition(product.condition).setValue(product.value).setCurrency(currencies.get(product.currency))
                .setShippable(product.shippable).setAvailable(product.available).setStock(product.stock)
                .setBlocked(product.blocked).setImageUrl(product.imageUrl).setCaptionText(product.captionText)
                .setCurrentStatus(last(product.history).status).setCurrentStatusDate(last(product.history).date)
                .setStatusHistory(history);
    }

    DatawayChangeProductAvailableResponse changeProductAvailable(DatawayChangeProductAvailableRequest request) throws Failure {
        Product product = owned(request.getAccessToken(), request.getProductKey());
        if (request.getAvailable() == null) {
            throw new Failure(100007, "Missing availability");
        }
        String oldStatus = last(product.history).status;
        product.available = request.getAvailable();
        updateStatus(product);
        return new DatawayChangeProductAvailableResponse().setAvailable(product.available)
                .setOldStatus(oldStatus).setCurrentStatus(last(product.history).status);
    }

    /** The new status, or none while the product waits for its post. 0 makes it OUT_OF_STOCK. */
    DatawayChangeProductStockResponse changeProductStock(DatawayChangeProductStockRequest request) throws Failure {
        Product product = owned(request.getAccessToken(), request.getProductKey());
        Long stock = request.getNewStock();
        if (stock == null || (stock < 0 && stock != UNLIMITED)) {
            throw new Failure(100007, "Invalid stock");
        }
        product.stock = stock;
        updateStatus(product);
        return new DatawayChangeProductStockResponse()
                .setNewProductStatus(product.published ? last(product.history).status : null);
    }

    /** Test hook behind StubBackendServer.setBlocked. */
    boolean setBlocked(String key, boolean blocked) {
        if (products.containsKey(key)) {
            products.get(key).blocked = blocked;
        } else if (sales.containsKey(key)) {
            sales.get(key).blocked = blocked;
        } else {
            return false;
        }
        return true;
    }

    // Sales

    private void setStatus(Sale sale, String status, Account by) {
        sale.history.add(new Change(status, now()));
        sale.seenBy.clear();
        if (by != null) {
            sale.seenBy.add(by);
        }
    }

    /** A sale of an available product for the buyer, taking one from a counted stock; or null. */
    private Sale open(Product product, Account buyer) {
        if (product == null || buyer == null || !buyer.registered || buyer == product.owner
                || !"AVAILABLE".equals(last(product.history).status)) {
            return null;
        }
        if (product.stock > 0) {
            product.stock--;
            updateStatus(product);
        }
        Sale sale = new Sale();
        sale.key = "sale-" + (sales.size() + 1);
        sale.product = product;
        sale.buyer = buyer;
        sale.seller = product.owner;
        sale.value = product.value;
        setStatus(sale, product.shippable ? "WAITING_ADDRESS" : "WAITING_PAYMENT", null);
        if (!product.shippable) {
            sale.shipCost = 0.0;
        }
        sales.put(sale.key, sale);
        return sale;
    }

    /** Test hook behind StubBackendServer.commentOnInstagram. */
    String commentOnPost(String instagramUsername, String productKey) {
        Sale sale = open(products.get(productKey), accounts.byInstagramUsername(instagramUsername));
        return sale == null ? null : sale.key;
    }

    /** The sale with this key if the token's user is its buyer or seller: 100004 otherwise. */
    Sale party(String token, String key) throws Failure {
        Account user = accounts.registered(token);
        Sale sale = key == null ? null : sales.get(key);
        if (sale == null || (sale.buyer != user && sale.seller != user)) {
            throw new Failure(100004, "Unknown sale");
        }
        return sale;
    }

    /** The sale if the user has this role in it and it is in one of the statuses: 100005 otherwise. */
    private Sale allowed(String token, String key, boolean seller, String... statuses) throws Failure {
        Sale sale = party(token, key);
        Account user = accounts.registered(token);
        if ((seller ? sale.seller : sale.buyer) != user
                || !Arrays.asList(statuses).contains(status(sale))) {
            throw new Failure(100005, "Not allowed now");
        }
        return sale;
    }

    DatawayGetSaleDetailResponse getSaleDetail(DatawayGetSaleDetailRequest request) throws Failure {
        Sale sale = party(request.getAccessToken(), request.getSaleKey());
        Account user = accounts.registered(request.getAccessToken());
        sale.seenBy.add(user);
        List<DatawaySaleStatusHistoryItem> history = new ArrayList<>();
        for (Change change : sale.history) {
            history.add(new DatawaySaleStatusHistoryItem().setStatus(change.status).setStatusDate(change.date));
        }
        Product product = sale.product;
        return new DatawayGetSaleDetailResponse().setIsSeller(sale.seller == user)
                .setBuyer(Accounts.user(sale.buyer)).setSeller(Accounts.user(sale.seller))
                .setTitle(product.title).setDetail(product.detail).setCaptionText(product.captionText)
                .setImageUrl(product.imageUrl).setCondition(product.condition).setShippable(product.shippable)
                .setValue(sale.value).setCurrency(currencies.get(product.currency)).setShipCost(sale.shipCost)
                .setAddress(sale.address).setBlocked(sale.blocked).setCurrentStatus(status(sale))
                .setCurrentStatusDate(last(sale.history).date).setStatusHistory(history);
    }

    /** The buyer's address (100007 when empty) awaits the seller's confirmation. */
    DatawaySimpleResponse updateAddress(DatawayUpdateAddressRequest request) throws Failure {
        Sale sale = allowed(request.getAccessToken(), request.getSaleKey(), false,
                "WAITING_ADDRESS", "WAITING_CONFIRMATION", "SELLER_REFUSED");
        if (request.getAddress() == null || request.getAddress().trim().isEmpty()) {
            throw new Failure(100007, "Missing address");
        }
        sale.address = request.getAddress().trim();
        setStatus(sale, "WAITING_CONFIRMATION", sale.buyer);
        return new DatawaySimpleResponse();
    }

    /** The seller accepts the address with a ship cost (100007 when missing or negative). */
    DatawaySimpleResponse acceptAddress(DatawayAcceptAddressRequest request) throws Failure {
        Sale sale = allowed(request.getAccessToken(), request.getSaleKey(), true,
                "WAITING_CONFIRMATION", "SELLER_REFUSED", "WAITING_PAYMENT");
        if (request.getShipCost() == null || request.getShipCost() < 0) {
            throw new Failure(100007, "Invalid ship cost");
        }
        sale.shipCost = request.getShipCost();
        setStatus(sale, "WAITING_PAYMENT", sale.seller);
        return new DatawaySimpleResponse();
    }

    /** The seller refuses the address, with a reason (100007 when empty). */
    DatawaySimpleResponse rejectAddress(DatawayRejectAddressRequest request) throws Failure {
        Sale sale = allowed(request.getAccessToken(), request.getSaleKey(), true,
                "WAITING_CONFIRMATION", "WAITING_PAYMENT");
        if (request.getReason() == null || request.getReason().trim().isEmpty()) {
            throw new Failure(100007, "Missing reason");
        }
        sale.rejectReason = request.getReason().trim();
        setStatus(sale, "SELLER_REFUSED", sale.seller);
        return new DatawaySimpleResponse();
    }

    /** A PayPal payment of value and ship cost, on the stand-in PayPal page (see OutsidePages). */
    DatawayBuyWithPaypalResponse buyWithPaypal(DatawaySaleActionRequest request) throws Failure {
        Sale sale = allowed(request.getAccessToken(), request.getSaleKey(), false, "WAITING_PAYMENT");
        sale.paykey = "AP-" + sale.key + "-" + now().getValue();
        return new DatawayBuyWithPaypalResponse().setPaykey(sale.paykey)
                .setUrl(baseUrl + "/webapps/adaptivepayment/flow/pay?paykey=" + sale.paykey);
    }

    /** The sale waiting for the payment with this pay key, or null. */
    Sale paying(String paykey) {
        for (Sale sale : sales.values()) {
            String status = status(sale);
            if (paykey != null && paykey.equals(sale.paykey)
                    && (status.equals("WAITING_PAYMENT") || status.equals("PROCESSING"))) {
                return sale;
            }
        }
        return null;
    }

    String currencyMask(Sale sale) {
        return currencies.get(sale.product.currency).getMask();
    }

    /** The buyer approved the payment on the PayPal page: PROCESSING, still unpaid. */
    void approve(Sale sale) {
        if (status(sale).equals("WAITING_PAYMENT")) {
            setStatus(sale, "PROCESSING", sale.buyer);
        }
    }

    /** Test hook behind StubBackendServer.markPaid: PayPal confirms the payment. */
    boolean markPaid(String paykey) {
        Sale sale = paying(paykey);
        if (sale != null) {
            setStatus(sale, "PAID", null);
        }
        return sale != null;
    }

    /**
     * ship (seller), finalize, cancel (buyer) and refund (seller; 100021 without a PayPal e-mail,
     * 100022 without permission).
     */
    DatawaySimpleResponse saleAction(DatawaySaleActionRequest request, String action) throws Failure {
        String token = request.getAccessToken(), key = request.getSaleKey();
        if (action.equals("ship")) {
            Sale sale = allowed(token, key, true, "PAID");
            if (!sale.product.shippable) {
                throw new Failure(100005, "Nothing to ship");
            }
            setStatus(sale, "SHIPPING", sale.seller);
        } else if (action.equals("finalize")) {
            Sale sale = allowed(token, key, false, "PAID", "SHIPPING");
            if (sale.product.shippable && status(sale).equals("PAID")) {
                throw new Failure(100005, "Not shipped yet");
            }
            setStatus(sale, "FINALIZED", sale.buyer);
        } else if (action.equals("cancel")) {
            Sale sale = allowed(token, key, false, "WAITING_ADDRESS", "WAITING_CONFIRMATION",
                    "ADDRESS_ACCEPTED", "SELLER_REFUSED", "WAITING_PAYMENT", "REFUSED");
            setStatus(sale, "CANCELED", sale.buyer);
        } else {
            Sale sale = allowed(token, key, true, "PAID", "SHIPPING", "FINALIZED");
            if (sale.seller.paypalEmail == null) {
                throw new Failure(100021, "Unknown PayPal seller");
            }
            if (!sale.seller.paypalPermission) {
                throw new Failure(100022, "No PayPal permission for refunds");
            }
            setStatus(sale, "REFUNDED", sale.seller);
        }
        return new DatawaySimpleResponse();
    }

    /** A new proposal: another sale of the same product for the buyer (100005 if unavailable). */
    DatawayNewSaleResponse newSale(DatawaySaleActionRequest request) throws Failure {
        Sale old = party(request.getAccessToken(), request.getSaleKey());
        Sale sale = old.buyer == accounts.registered(request.getAccessToken()) ? open(old.product, old.buyer) : null;
        if (sale == null) {
            throw new Failure(100005, "Product not available");
        }
        return new DatawayNewSaleResponse().setSaleKey(sale.key);
    }

    // Timelines

    private DatawayTimelineItem item(Product product) {
        Change change = last(product.history);
        return new DatawayTimelineItem().setItemKind("PRODUCT").setItemKey(product.key).setTimelineId(product.key)
                .setTitle(product.title).setImageUrl(product.imageUrl).setStatus(change.status)
                .setStatusDate(change.date).setVisualized(true).setIsSeller(true).setBlocked(product.blocked)
                .setCondition(product.condition).setValue(product.value).setCurrency(currencies.get(product.currency))
                .setShippable(product.shippable).setSellerUsername(product.owner.username);
    }

    private DatawayTimelineItem item(Sale sale, Account user) {
        Change change = last(sale.history);
        return new DatawayTimelineItem().setItemKind("SALE").setItemKey(sale.key).setTimelineId(sale.key)
                .setTitle(sale.product.title).setImageUrl(sale.product.imageUrl).setStatus(change.status)
                .setStatusDate(change.date).setVisualized(sale.seenBy.contains(user))
                .setIsSeller(sale.seller == user).setBlocked(sale.blocked).setCondition(sale.product.condition)
                .setValue(sale.value).setCurrency(currencies.get(sale.product.currency))
                .setShippable(sale.product.shippable).setBuyerUsername(sale.buyer.username)
                .setSellerUsername(sale.seller.username);
    }

    /**
     * One page of the user's products and sales, newest change first; kind PRODUCT, SALE_AS_SELLER
     * or SALE_AS_BUYER filters it. next_cursor only when more follow; no items at all leaves the
     * list out.
     */
    DatawayTimelineResponse timeline(DatawayTimelineRequest request, String kind) throws Failure {
        Account user = accounts.registered(request.getAccessToken());
        List<DatawayTimelineItem> all = new ArrayList<>();
        if (kind == null || kind.equals("PRODUCT")) {
            for (Product product : products.values()) {
                if (product.owner == user) {
                    all.add(item(product));
                }
            }
        }
        for (Sale sale : sales.values()) {
            if ((sale.seller == user && (kind == null || kind.equals("SALE_AS_SELLER")))
                    || (sale.buyer == user && (kind == null || kind.equals("SALE_AS_BUYER")))) {
                all.add(item(sale, user));
            }
        }
        all.sort((a, b) -> Long.compare(b.getStatusDate().getValue(), a.getStatusDate().getValue()));
        int from = request.getNextCursor() == null ? 0 : Integer.parseInt(request.getNextCursor());
        int to = Math.min(all.size(), from + PAGE_SIZE);
        DatawayTimelineResponse response = new DatawayTimelineResponse();
        if (!all.isEmpty()) {
            response.setItems(new ArrayList<>(all.subList(Math.min(from, to), to)));
        }
        return response.setNextCursor(to < all.size() ? String.valueOf(to) : null);
    }
}
