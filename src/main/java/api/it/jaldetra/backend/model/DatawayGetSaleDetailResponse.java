package api.it.jaldetra.backend.model;

/**
 * Model definition for DatawayGetSaleDetailResponse.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the backendApi.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DatawayGetSaleDetailResponse extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String address;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean blocked;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private DatawayUserInterface buyer;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("caption_text")
  private java.lang.String captionText;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String condition;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private DatawayCurrencyItem currency;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("current_status")
  private java.lang.String currentStatus;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("current_status_date")
  private com.google.api.client.util.DateTime currentStatusDate;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String detail;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("image_url")
  private java.lang.String imageUrl;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("is_seller")
  private java.lang.Boolean isSeller;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private DatawayUserInterface seller;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("ship_cost")
  private java.lang.Double shipCost;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean shippable;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private DatawayStatus status;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("status_history")
  private java.util.List<DatawaySaleStatusHistoryItem> statusHistory;
  static {
    // keeps DatawaySaleStatusHistoryItem referenced so ProGuard does not strip it out
    com.google.api.client.util.Data.nullOf(DatawaySaleStatusHistoryItem.class);
  }

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String title;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Double value;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getAddress() {
    // Read from "address". Null when the response omits it.
    return address;
  }

  /**
   * @param address address or {@code null} for none
   */
  public DatawayGetSaleDetailResponse setAddress(java.lang.String address) {
    this.address = address;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getBlocked() {
    // Three states: true, false, or null when "blocked" is absent.
    return blocked;
  }

  /**
   * @param blocked blocked or {@code null} for none
   */
  public DatawayGetSaleDetailResponse setBlocked(java.lang.Boolean blocked) {
    this.blocked = blocked;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public DatawayUserInterface getBuyer() {
    // Nested object under "buyer". Null when absent, and independent of the seller field.
    return buyer;
  }

  /**
   * @param buyer buyer or {@code null} for none
   */
  public DatawayGetSaleDetailResponse setBuyer(DatawayUserInterface buyer) {
    this.buyer = buyer;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getCaptionText() {
    return captionText;
  }

  /**
   * @param captionText captionText or {@code null} for none
   */
  public DatawayGetSaleDetailResponse setCaptionText(java.lang.String captionText) {
    this.captionText = captionText;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getCondition() {
    return condition;
  }

  /**
   * @param condition condition or {@code null} for none
   */
  public DatawayGetSaleDetailResponse setCondition(java.lang.String condition) {
    this.condition = condition;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public DatawayCurrencyItem getCurrency() {
    // Nested object under "currency". Null when the response omits it.
    return currency;
  }

  /**
   * @param currency currency or {@code null} for none
   */
  public DatawayGetSaleDetailResponse setCurrency(DatawayCurrencyItem currency) {
    this.currency = currency;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getCurrentStatus() {
    // A plain string under "current_status", separate from the "status" object.
    return currentStatus;
  }

  /**
   * @param currentStatus currentStatus or {@code null} for none
   */
  public DatawayGetSaleDetailResponse setCurrentStatus(java.lang.String currentStatus) {
    this.currentStatus = currentStatus;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public com.google.api.client.util.DateTime getCurrentStatusDate() {
    // Parsed from an RFC 3339 string under "current_status_date". Null when absent.
    return currentStatusDate;
  }

  /**
   * @param currentStatusDate currentStatusDate or {@code null} for none
   */
  public DatawayGetSaleDetailResponse setCurrentStatusDate(com.google.api.client.util.DateTime currentStatusDate) {
    this.currentStatusDate = currentStatusDate;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getDetail() {
    return detail;
  }

  /**
   * @param detail detail or {@code null} for none
   */
  public DatawayGetSaleDetailResponse setDetail(java.lang.String detail) {
    this.detail = detail;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getImageUrl() {
    return imageUrl;
  }

  /**
   * @param imageUrl imageUrl or {@code null} for none
   */
  public DatawayGetSaleDetailResponse setImageUrl(java.lang.String imageUrl) {
    this.imageUrl = imageUrl;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getIsSeller() {
    // Three states: true, false, or null when "is_seller" is absent. Unboxing null throws
    // NullPointerException.
    return isSeller;
  }

  /**
   * @param isSeller isSeller or {@code null} for none
   */
  public DatawayGetSaleDetailResponse setIsSeller(java.lang.Boolean isSeller) {
    this.isSeller = isSeller;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public DatawayUserInterface getSeller() {
    // Nested object under "seller". Null when absent, so check before reading its fields.
    return seller;
  }

  /**
   * @param seller seller or {@code null} for none
   */
  public DatawayGetSaleDetailResponse setSeller(DatawayUserInterface seller) {
    this.seller = seller;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Double getShipCost() {
    // Read from the JSON key "ship_cost" into a Double. Null when absent, which is distinct from
    // 0.0.
    return shipCost;
  }

  /**
   * @param shipCost shipCost or {@code null} for none
   */
  public DatawayGetSaleDetailResponse setShipCost(java.lang.Double shipCost) {
    this.shipCost = shipCost;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getShippable() {
    return shippable;
  }

  /**
   * @param shippable shippable or {@code null} for none
   */
  public DatawayGetSaleDetailResponse setShippable(java.lang.Boolean shippable) {
    this.shippable = shippable;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public DatawayStatus getStatus() {
    return status;
  }

  /**
   * @param status status or {@code null} for none
   */
  public DatawayGetSaleDetailResponse setStatus(DatawayStatus status) {
    this.status = status;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<DatawaySaleStatusHistoryItem> getStatusHistory() {
    // Returns the stored list itself, not a copy. Null when "status_history" is absent, which
    // differs from an empty list.
    return statusHistory;
  }

  /**
   * @param statusHistory statusHistory or {@code null} for none
   */
  public DatawayGetSaleDetailResponse setStatusHistory(java.util.List<DatawaySaleStatusHistoryItem> statusHistory) {
    // Stores the caller's list by reference. Later edits to it change this object and its JSON
    // output.
    this.statusHistory = statusHistory;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getTitle() {
    return title;
  }

  /**
   * @param title title or {@code null} for none
   */
  public DatawayGetSaleDetailResponse setTitle(java.lang.String title) {
    this.title = title;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Double getValue() {
    // Read from a JSON number into a Double. Null when "value" is absent, so check before
    // unboxing.
    return value;
  }

  /**
   * @param value value or {@code null} for none
   */
  public DatawayGetSaleDetailResponse setValue(java.lang.Double value) {
    this.value = value;
    return this;
  }

  @Override
  public DatawayGetSaleDetailResponse set(String fieldName, Object value) {
    // Narrows the return type for chaining. JSON key names such as "ship_cost" set the declared
    // fields, and the value must match the field type. Other names go to the unknown-key map.
    return (DatawayGetSaleDetailResponse) super.set(fieldName, value);
  }

  @Override
  public DatawayGetSaleDetailResponse clone() {
    // The cast holds because super.clone keeps the runtime class, and the class is final.
    return (DatawayGetSaleDetailResponse) super.clone();
  }

}
