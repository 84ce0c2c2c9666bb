package api.it.jaldetra.backend.model;

/**
 * Model definition for DatawayGetMessagesResponse.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the backendApi.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DatawayGetMessagesResponse extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("another_user_image_url")
  private java.lang.String anotherUserImageUrl;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean blocked;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("current_status")
  private java.lang.String currentStatus;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("current_user_image_url")
  private java.lang.String currentUserImageUrl;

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
  @com.google.api.client.util.Key("messages_items")
  private java.util.List<DatawayMessageInterface> messagesItems;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("next_cursor")
  private java.lang.String nextCursor;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("product_title")
  private java.lang.String productTitle;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("sale_key")
  private java.lang.String saleKey;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private DatawayStatus status;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getAnotherUserImageUrl() {
    // Read from the JSON key "another_user_image_url". It is null when the response leaves the key
    // out, so check before using it as an image address.
    return anotherUserImageUrl;
  }

  /**
   * @param anotherUserImageUrl anotherUserImageUrl or {@code null} for none
   */
  public DatawayGetMessagesResponse setAnotherUserImageUrl(java.lang.String anotherUserImageUrl) {
    this.anotherUserImageUrl = anotherUserImageUrl;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getBlocked() {
    // Boxed Boolean with three states: true, false, or null when "blocked" is absent. Unboxing a
    // null into a boolean throws NullPointerException.
    return blocked;
  }

  /**
   * @param blocked blocked or {@code null} for none
   */
  public DatawayGetMessagesResponse setBlocked(java.lang.Boolean blocked) {
    this.blocked = blocked;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getCurrentStatus() {
    return currentStatus;
  }

  /**
   * @param currentStatus currentStatus or {@code null} for none
   */
  public DatawayGetMessagesResponse setCurrentStatus(java.lang.String currentStatus) {
    this.currentStatus = currentStatus;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getCurrentUserImageUrl() {
    return currentUserImageUrl;
  }

  /**
   * @param currentUserImageUrl currentUserImageUrl or {@code null} for none
   */
  public DatawayGetMessagesResponse setCurrentUserImageUrl(java.lang.String currentUserImageUrl) {
    this.currentUserImageUrl = currentUserImageUrl;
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
  public DatawayGetMessagesResponse setImageUrl(java.lang.String imageUrl) {
    this.imageUrl = imageUrl;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getIsSeller() {
    // Same three states as blocked. Null means "is_seller" was not sent; it does not mean false.
    return isSeller;
  }

  /**
   * @param isSeller isSeller or {@code null} for none
   */
  public DatawayGetMessagesResponse setIsSeller(java.lang.Boolean isSeller) {
    this.isSeller = isSeller;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<DatawayMessageInterface> getMessagesItems() {
    // Returns the stored list itself, not a copy, so edits through it change this response. Null
    // when "messages_items" is absent, which is not the same as an empty list.
    return messagesItems;
  }

  /**
   * @param messagesItems messagesItems or {@code null} for none
   */
  public DatawayGetMessagesResponse setMessagesItems(java.util.List<DatawayMessageInterface> messagesItems) {
    // Keeps a reference to the caller's list. Later changes to that list show up here and in any
    // JSON written from this object.
    this.messagesItems = messagesItems;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getNextCursor() {
    // Null when "next_cursor" is absent from the response.
    return nextCursor;
  }

  /**
   * @param nextCursor nextCursor or {@code null} for none
   */
  public DatawayGetMessagesResponse setNextCursor(java.lang.String nextCursor) {
    this.nextCursor = nextCursor;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getProductTitle() {
    return productTitle;
  }

  /**
   * @param productTitle productTitle or {@code null} for none
   */
  public DatawayGetMessagesResponse setProductTitle(java.lang.String productTitle) {
    this.productTitle = productTitle;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getSaleKey() {
    return saleKey;
  }

  /**
   * @param saleKey saleKey or {@code null} for none
   */
  public DatawayGetMessagesResponse setSaleKey(java.lang.String saleKey) {
    this.saleKey = saleKey;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public DatawayStatus getStatus() {
    // Nested object read from the "status" key, separate from the plain "current_status" string.
    return status;
  }

  /**
   * @param status status or {@code null} for none
   */
  public DatawayGetMessagesResponse setStatus(DatawayStatus status) {
    this.status = status;
    return this;
  }

  /**
   * Narrows the return type so chained calls keep this class. A name equal to a JSON key such as
   * "sale_key" sets the declared field, and the value must match that field's type or reflection
   * rejects it. Any other name is stored among the unknown keys that GenericJson keeps and writes
   * out.
   */
  @Override
  public DatawayGetMessagesResponse set(String fieldName, Object value) {
    return (DatawayGetMessagesResponse) super.set(fieldName, value);
  }

  /**
   * The cast holds because super.clone keeps the runtime class, and the class is final.
   */
  @Override
  public DatawayGetMessagesResponse clone() {
    return (DatawayGetMessagesResponse) super.clone();
  }

}
