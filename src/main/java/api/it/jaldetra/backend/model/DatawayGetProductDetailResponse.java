package api.it.jaldetra.backend.model;

/**
 * Model definition for DatawayGetProductDetailResponse.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the backendApi.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DatawayGetProductDetailResponse extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean available;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean blocked;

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
  private java.util.List<DatawayProductStatusHistoryItem> statusHistory;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.json.JsonString
  @com.google.api.client.util.Key
  private java.lang.Long stock;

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
  public java.lang.Boolean getAvailable() {
    // Three states: true, false, or null when "available" is absent. Unboxing null throws
    // NullPointerException.
    return available;
  }

  /**
   * @param available available or {@code null} for none
   */
  public DatawayGetProductDetailResponse setAvailable(java.lang.Boolean available) {
    this.available = available;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getBlocked() {
    return blocked;
  }

  /**
   * @param blocked blocked or {@code null} for none
   */
  public DatawayGetProductDetailResponse setBlocked(java.lang.Boolean blocked) {
    this.blocked = blocked;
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
  public DatawayGetProductDetailResponse setCaptionText(java.lang.String captionText) {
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
  public DatawayGetProductDetailResponse setCondition(java.lang.String condition) {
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
  public DatawayGetProductDetailResponse setCurrency(DatawayCurrencyItem currency) {
    this.currency = currency;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getCurrentStatus() {
    // A plain string under "current_status", distinct from the "status" object below.
    return currentStatus;
  }

  /**
   * @param currentStatus currentStatus or {@code null} for none
   */
  public DatawayGetProductDetailResponse setCurrentStatus(java.lang.String currentStatus) {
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
  public DatawayGetProductDetailResponse setCurrentStatusDate(com.google.api.client.util.DateTime currentStatusDate) {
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
  public DatawayGetProductDetailResponse setDetail(java.lang.String detail) {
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
  public DatawayGetProductDetailResponse setImageUrl(java.lang.String imageUrl) {
    this.imageUrl = imageUrl;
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
  public DatawayGetProductDetailResponse setShippable(java.lang.Boolean shippable) {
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
  public DatawayGetProductDetailResponse setStatus(DatawayStatus status) {
    this.status = status;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<DatawayProductStatusHistoryItem> getStatusHistory() {
    // Returns the stored list itself, not a copy. Null when "status_history" is absent, which
    // differs from an empty list.
    return statusHistory;
  }

  /**
   * @param statusHistory statusHistory or {@code null} for none
   */
  public DatawayGetProductDetailResponse setStatusHistory(java.util.List<DatawayProductStatusHistoryItem> statusHistory) {
    this.statusHistory = statusHistory;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getStock() {
    // @JsonString means the wire value is a quoted string. For example, "stock": "12" is read as
    // 12L.
    return stock;
  }

  /**
   * @param stock stock or {@code null} for none
   */
  public DatawayGetProductDetailResponse setStock(java.lang.Long stock) {
    // Written back as a string, so setStock(12L) produces "stock": "12". Null leaves the key out.
    this.stock = stock;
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
  public DatawayGetProductDetailResponse setTitle(java.lang.String title) {
    this.title = title;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Double getValue() {
    // Read from a JSON number into a Double. Null when "value" is absent, so unboxing needs a
    // check.
    return value;
  }

  /**
   * @param value value or {@code null} for none
   */
  public DatawayGetProductDetailResponse setValue(java.lang.Double value) {
    this.value = value;
    return this;
  }

  @Override
  public DatawayGetProductDetailResponse set(String fieldName, Object value) {
    // Narrows the return type for chaining. JSON key names such as "caption_text" set declared
    // fields, and other names go to the unknown-key map.
    return (DatawayGetProductDetailResponse) super.set(fieldName, value);
  }

  @Override
  public DatawayGetProductDetailResponse clone() {
    // The cast holds because super.clone keeps the runtime class, and the class is final.
    return (DatawayGetProductDetailResponse) super.clone();
  }

}
