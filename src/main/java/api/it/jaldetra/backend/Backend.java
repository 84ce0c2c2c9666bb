package api.it.jaldetra.backend;

import api.it.jaldetra.backend.model.*;

import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;

import java.io.IOException;

/**
 * Client of the backend API ("backend", version 1.00.00), in the style of a generated Google API
 * client: one nested request class per method, grouped by namespace. Every call is a POST of the
 * request model as a JSON body (gzip-compressed) to "{namespace}/{method}" under the service
 * path; execute() returns the response model.
 */
public class Backend extends AbstractGoogleJsonClient {

  /** Root URL used unless the system property "backend.rootUrl" names another one. */
  public static final String DEFAULT_ROOT_URL = "http://127.0.0.1:8080/_ah/api/";

  public static final String DEFAULT_SERVICE_PATH = "backend/1.00.00/";

  Backend(Builder builder) {
    super(builder);
  }

  /** Lets the client's request initializer see the request before it is returned. */
  private <R extends AbstractGoogleClientRequest<?>> R prepare(R request) throws IOException {
    initialize(request);
    return request;
  }

  /** Account calls. */
  public Auth auth() {
    return new Auth();
  }

  /** The "auth" namespace. */
  public class Auth {

    /** Tells whether the token belongs to a registered account. */
    public HasAccount hasAccount(DatawaySimpleRequest content) throws IOException {
      return prepare(new HasAccount(content));
    }

    public class HasAccount extends BackendRequest<DatawaySimpleResponse> {
      protected HasAccount(DatawaySimpleRequest content) {
        super(Backend.this, "auth/hasAccount", content, DatawaySimpleResponse.class);
      }
    }

    /** Registers the account of the token under the chosen username and names. */
    public CreateAccount createAccount(DatawayCreateAccountRequest content) throws IOException {
      return prepare(new CreateAccount(content));
    }

    public class CreateAccount extends BackendRequest<DatawaySimpleResponse> {
      protected CreateAccount(DatawayCreateAccountRequest content) {
        super(Backend.this, "auth/createAccount", content, DatawaySimpleResponse.class);
      }
    }
  }

  /** Calls for buyers and sellers alike. */
  public Common common() {
    return new Common();
  }

  /** The "common" namespace. */
  public class Common {

    /** Adds a device push token to the account. */
    public AddPushToken addPushToken(DatawayPushTokenRequest content) throws IOException {
      return prepare(new AddPushToken(content));
    }

    public class AddPushToken extends BackendRequest<DatawaySimpleResponse> {
      protected AddPushToken(DatawayPushTokenRequest content) {
        super(Backend.this, "common/addPushToken", content, DatawaySimpleResponse.class);
      }
    }

    /** Removes a device push token from the account. */
    public RemovePushToken removePushToken(DatawayPushTokenRequest content) throws IOException {
      return prepare(new RemovePushToken(content));
    }

    public class RemovePushToken extends BackendRequest<DatawaySimpleResponse> {
      protected RemovePushToken(DatawayPushTokenRequest content) {
        super(Backend.this, "common/removePushToken", content, DatawaySimpleResponse.class);
      }
    }

    /** One page of the user's products and sales, newest first. */
    public GetTimeline getTimeline(DatawayTimelineRequest content) throws IOException {
      return prepare(new GetTimeline(content));
    }

    public class GetTimeline extends BackendRequest<DatawayTimelineResponse> {
      protected GetTimeline(DatawayTimelineRequest content) {
        super(Backend.this, "common/getTimeline", content, DatawayTimelineResponse.class);
      }
    }

    /** The user's open chats. */
    public GetChats getChats(DatawaySimpleRequest content) throws IOException {
      return prepare(new GetChats(content));
    }

    public class GetChats extends BackendRequest<DatawayGetOpenedChatsResponse> {
      protected GetChats(DatawaySimpleRequest content) {
        super(Backend.this, "common/getChats", content, DatawayGetOpenedChatsResponse.class);
      }
    }

    /** One sale as its buyer or seller sees it. */
    public GetSaleDetail getSaleDetail(DatawayGetSaleDetailRequest content) throws IOException {
      return prepare(new GetSaleDetail(content));
    }

    public class GetSaleDetail extends BackendRequest<DatawayGetSaleDetailResponse> {
      protected GetSaleDetail(DatawayGetSaleDetailRequest content) {
        super(Backend.this, "common/getSaleDetail", content, DatawayGetSaleDetailResponse.class);
      }
    }

    /** Reports a sale or its chat, once per user. */
    public ReportInappropriateContent reportInappropriateContent(DatawayReportInappropriateContentRequest content) throws IOException {
      return prepare(new ReportInappropriateContent(content));
    }

    public class ReportInappropriateContent extends BackendRequest<DatawaySimpleResponse> {
      protected ReportInappropriateContent(DatawayReportInappropriateContentRequest content) {
        super(Backend.this, "common/reportInappropriateContent", content, DatawaySimpleResponse.class);
      }
    }

    /** Messages of a sale's chat, newest first: a page, an older page or those after a message. */
    public GetMessages getMessages(DatawayGetMessagesRequest content) throws IOException {
      return prepare(new GetMessages(content));
    }

    public class GetMessages extends BackendRequest<DatawayGetMessagesResponse> {
      protected GetMessages(DatawayGetMessagesRequest content) {
        super(Backend.this, "common/getMessages", content, DatawayGetMessagesResponse.class);
      }
    }

    /** Sends a message to the other party of a sale. */
    public SendMessage sendMessage(DatawaySendMessageRequest content) throws IOException {
      return prepare(new SendMessage(content));
    }

    public class SendMessage extends BackendRequest<DatawaySimpleResponse> {
      protected SendMessage(DatawaySendMessageRequest content) {
        super(Backend.this, "common/sendMessage", content, DatawaySimpleResponse.class);
      }
    }

    /** Removes a sale's chat from the user's open chats. */
    public CloseChat closeChat(DatawayCloseChatRequest content) throws IOException {
      return prepare(new CloseChat(content));
    }

    public class CloseChat extends BackendRequest<DatawaySimpleResponse> {
      protected CloseChat(DatawayCloseChatRequest content) {
        super(Backend.this, "common/closeChat", content, DatawaySimpleResponse.class);
      }
    }

    /** How many messages the user has not read yet. */
    public GetTotalUnreadMessages getTotalUnreadMessages(DatawaySimpleRequest content) throws IOException {
      return prepare(new GetTotalUnreadMessages(content));
    }

    public class GetTotalUnreadMessages extends BackendRequest<DatawayGetTotalUnreadMessagesResponse> {
      protected GetTotalUnreadMessages(DatawaySimpleRequest content) {
        super(Backend.this, "common/getTotalUnreadMessages", content, DatawayGetTotalUnreadMessagesResponse.class);
      }
    }

    /** The fee taken on each sale, in percent. */
    public GetFee getFee(DatawaySimpleRequest content) throws IOException {
      return prepare(new GetFee(content));
    }

    public class GetFee extends BackendRequest<DatawayGetFeeResponse> {
      protected GetFee(DatawaySimpleRequest content) {
        super(Backend.this, "common/getFee", content, DatawayGetFeeResponse.class);
      }
    }
  }

  /** Calls for the seller. */
  public Seller seller() {
    return new Seller();
  }

  /** The "seller" namespace. */
  public class Seller {

    /** The seller's PayPal e-mail. */
    public HasPaypalEmail hasPaypalEmail(DatawaySimpleRequest content) throws IOException {
      return prepare(new HasPaypalEmail(content));
    }

    public class HasPaypalEmail extends BackendRequest<DatawayHasPaypalEmailResponse> {
      protected HasPaypalEmail(DatawaySimpleRequest content) {
        super(Backend.this, "seller/hasPaypalEmail", content, DatawayHasPaypalEmailResponse.class);
      }
    }

    /** Sets the seller's PayPal e-mail. */
    public AddPaypalEmail addPaypalEmail(DatawayAddPaypalEmailRequest content) throws IOException {
      return prepare(new AddPaypalEmail(content));
    }

    public class AddPaypalEmail extends BackendRequest<DatawaySimpleResponse> {
      protected AddPaypalEmail(DatawayAddPaypalEmailRequest content) {
        super(Backend.this, "seller/addPaypalEmail", content, DatawaySimpleResponse.class);
      }
    }

    /** The currencies a product can be priced in. */
    public GetCurrencies getCurrencies(DatawaySimpleRequest content) throws IOException {
      return prepare(new GetCurrencies(content));
    }

    public class GetCurrencies extends BackendRequest<DatawayGetCurrenciesResponse> {
      protected GetCurrencies(DatawaySimpleRequest content) {
        super(Backend.this, "seller/getCurrencies", content, DatawayGetCurrenciesResponse.class);
      }
    }

    /** Creates a product waiting for its Instagram post; returns its internal id. */
    public CreateProduct createProduct(DatawayCreateProductRequest content) throws IOException {
      return prepare(new CreateProduct(content));
    }

    public class CreateProduct extends BackendRequest<DatawayCreateProductResponse> {
      protected CreateProduct(DatawayCreateProductRequest content) {
        super(Backend.this, "seller/createProduct", content, DatawayCreateProductResponse.class);
      }
    }

    /** Whether the product with this internal id is published. */
    public GetProductStatus getProductStatus(DatawayGetProductStatusRequest content) throws IOException {
      return prepare(new GetProductStatus(content));
    }

    public class GetProductStatus extends BackendRequest<DatawayGetProductStatusResponse> {
      protected GetProductStatus(DatawayGetProductStatusRequest content) {
        super(Backend.this, "seller/getProductStatus", content, DatawayGetProductStatusResponse.class);
      }
    }

    /** One product as its seller sees it. */
    public GetProductDetail getProductDetail(DatawayGetProductDetailRequest content) throws IOException {
      return prepare(new GetProductDetail(content));
    }

    public class GetProductDetail extends BackendRequest<DatawayGetProductDetailResponse> {
      protected GetProductDetail(DatawayGetProductDetailRequest content) {
        super(Backend.this, "seller/getProductDetail", content, DatawayGetProductDetailResponse.class);
      }
    }

    /** Makes a product available or unavailable. */
    public ChangeProductAvailable changeProductAvailable(DatawayChangeProductAvailableRequest content) throws IOException {
      return prepare(new ChangeProductAvailable(content));
    }

    public class ChangeProductAvailable extends BackendRequest<DatawayChangeProductAvailableResponse> {
      protected ChangeProductAvailable(DatawayChangeProductAvailableRequest content) {
        super(Backend.this, "seller/changeProductAvailable", content, DatawayChangeProductAvailableResponse.class);
      }
    }

    /** Sets a product's stock. */
    public ChangeProductStock changeProductStock(DatawayChangeProductStockRequest content) throws IOException {
      return prepare(new ChangeProductStock(content));
    }

    public class ChangeProductStock extends BackendRequest<DatawayChangeProductStockResponse> {
      protected ChangeProductStock(DatawayChangeProductStockRequest content) {
        super(Backend.this, "seller/changeProductStock", content, DatawayChangeProductStockResponse.class);
      }
    }

    /** One page of the seller's products. */
    public GetMyProducts getMyProducts(DatawayTimelineRequest content) throws IOException {
      return prepare(new GetMyProducts(content));
    }

    public class GetMyProducts extends BackendRequest<DatawayTimelineResponse> {
      protected GetMyProducts(DatawayTimelineRequest content) {
        super(Backend.this, "seller/getMyProducts", content, DatawayTimelineResponse.class);
      }
    }

    /** One page of the seller's sales. */
    public GetMySales getMySales(DatawayTimelineRequest content) throws IOException {
      return prepare(new GetMySales(content));
    }

    public class GetMySales extends BackendRequest<DatawayTimelineResponse> {
      protected GetMySales(DatawayTimelineRequest content) {
        super(Backend.this, "seller/getMySales", content, DatawayTimelineResponse.class);
      }
    }

    /** Accepts the buyer's address with a ship cost. */
    public AcceptAddress acceptAddress(DatawayAcceptAddressRequest content) throws IOException {
      return prepare(new AcceptAddress(content));
    }

    public class AcceptAddress extends BackendRequest<DatawaySimpleResponse> {
      protected AcceptAddress(DatawayAcceptAddressRequest content) {
        super(Backend.this, "seller/acceptAddress", content, DatawaySimpleResponse.class);
      }
    }

    /** Rejects the buyer's address with a reason. */
    public RejectAddress rejectAddress(DatawayRejectAddressRequest content) throws IOException {
      return prepare(new RejectAddress(content));
    }

    public class RejectAddress extends BackendRequest<DatawaySimpleResponse> {
      protected RejectAddress(DatawayRejectAddressRequest content) {
        super(Backend.this, "seller/rejectAddress", content, DatawaySimpleResponse.class);
      }
    }

    /** Marks a paid sale as shipped. */
    public ShipSale shipSale(DatawaySaleActionRequest content) throws IOException {
      return prepare(new ShipSale(content));
    }

    public class ShipSale extends BackendRequest<DatawaySimpleResponse> {
      protected ShipSale(DatawaySaleActionRequest content) {
        super(Backend.this, "seller/shipSale", content, DatawaySimpleResponse.class);
      }
    }

    /** Refunds a paid sale; needs the seller's PayPal permission. */
    public Refund refund(DatawaySaleActionRequest content) throws IOException {
      return prepare(new Refund(content));
    }

    public class Refund extends BackendRequest<DatawaySimpleResponse> {
      protected Refund(DatawaySaleActionRequest content) {
        super(Backend.this, "seller/refund", content, DatawaySimpleResponse.class);
      }
    }

    /** The PayPal page where the seller grants the refund permission. */
    public RequestPermissionUrl requestPermissionUrl(DatawaySimpleRequest content) throws IOException {
      return prepare(new RequestPermissionUrl(content));
    }

    public class RequestPermissionUrl extends BackendRequest<DatawayRequestPermissionUrlResponse> {
      protected RequestPermissionUrl(DatawaySimpleRequest content) {
        super(Backend.this, "seller/requestPermissionUrl", content, DatawayRequestPermissionUrlResponse.class);
      }
    }
  }

  /** Calls for the buyer. */
  public Buyer buyer() {
    return new Buyer();
  }

  /** The "buyer" namespace. */
  public class Buyer {

    /** One page of the buyer's purchases. */
    public GetMyPurchases getMyPurchases(DatawayTimelineRequest content) throws IOException {
      return prepare(new GetMyPurchases(content));
    }

    public class GetMyPurchases extends BackendRequest<DatawayTimelineResponse> {
      protected GetMyPurchases(DatawayTimelineRequest content) {
        super(Backend.this, "buyer/getMyPurchases", content, DatawayTimelineResponse.class);
      }
    }

    /** Sets the delivery address of a sale. */
    public UpdateAddress updateAddress(DatawayUpdateAddressRequest content) throws IOException {
      return prepare(new UpdateAddress(content));
    }

    public class UpdateAddress extends BackendRequest<DatawaySimpleResponse> {
      protected UpdateAddress(DatawayUpdateAddressRequest content) {
        super(Backend.this, "buyer/updateAddress", content, DatawaySimpleResponse.class);
      }
    }

    /** Starts the PayPal payment of a sale; returns its pay key and page. */
    public BuyWithPaypal buyWithPaypal(DatawaySaleActionRequest content) throws IOException {
      return prepare(new BuyWithPaypal(content));
    }

    public class BuyWithPaypal extends BackendRequest<DatawayBuyWithPaypalResponse> {
      protected BuyWithPaypal(DatawaySaleActionRequest content) {
        super(Backend.this, "buyer/buyWithPaypal", content, DatawayBuyWithPaypalResponse.class);
      }
    }

    /** Confirms that the buyer received the item. */
    public FinalizeSale finalizeSale(DatawaySaleActionRequest content) throws IOException {
      return prepare(new FinalizeSale(content));
    }

    public class FinalizeSale extends BackendRequest<DatawaySimpleResponse> {
      protected FinalizeSale(DatawaySaleActionRequest content) {
        super(Backend.this, "buyer/finalizeSale", content, DatawaySimpleResponse.class);
      }
    }

    /** Cancels a sale before it is paid. */
    public CancelSale cancelSale(DatawaySaleActionRequest content) throws IOException {
      return prepare(new CancelSale(content));
    }

    public class CancelSale extends BackendRequest<DatawaySimpleResponse> {
      protected CancelSale(DatawaySaleActionRequest content) {
        super(Backend.this, "buyer/cancelSale", content, DatawaySimpleResponse.class);
      }
    }

    /** Opens a new sale of the same product for the buyer. */
    public NewSale newSale(DatawaySaleActionRequest content) throws IOException {
      return prepare(new NewSale(content));
    }

    public class NewSale extends BackendRequest<DatawayNewSaleResponse> {
      protected NewSale(DatawaySaleActionRequest content) {
        super(Backend.this, "buyer/newSale", content, DatawayNewSaleResponse.class);
      }
    }
  }

  /** A POST of one request model, parsed into one response model. */
  abstract static class BackendRequest<T> extends AbstractGoogleJsonClientRequest<T> {
    BackendRequest(Backend client, String restPath, Object content, Class<T> responseClass) {
      super(client, "POST", restPath, content, responseClass);
    }
  }

  /** Builds the client; the root URL is read from "backend.rootUrl" when the builder is made. */
  public static final class Builder extends AbstractGoogleJsonClient.Builder {

    public Builder(HttpTransport transport, JsonFactory jsonFactory,
        HttpRequestInitializer httpRequestInitializer) {
      super(transport, jsonFactory, System.getProperty("backend.rootUrl", DEFAULT_ROOT_URL),
          DEFAULT_SERVICE_PATH, httpRequestInitializer, false);
    }

    @Override
    public Backend build() {
      return new Backend(this);
    }

    @Override
    public Builder setApplicationName(String applicationName) {
      return (Builder) super.setApplicationName(applicationName);
    }
  }
}
