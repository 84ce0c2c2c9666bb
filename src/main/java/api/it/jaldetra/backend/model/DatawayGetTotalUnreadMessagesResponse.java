package api.it.jaldetra.backend.model;

/**
 * Model definition for DatawayGetTotalUnreadMessagesResponse.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the backendApi.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DatawayGetTotalUnreadMessagesResponse extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private DatawayStatus status;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.json.JsonString
  @com.google.api.client.util.Key("unread_count")
  private java.lang.Long unreadCount;

  /**
   * @return value or {@code null} for none
   */
  public DatawayStatus getStatus() {
    return status;
  }

  /**
   * @param status status or {@code null} for none
   */
  public DatawayGetTotalUnreadMessagesResponse setStatus(DatawayStatus status) {
    this.status = status;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getUnreadCount() {
    // @JsonString means the count arrives as a quoted string. For example, "unread_count": "3" is
    // read as 3L. Null when absent.
    return unreadCount;
  }

  /**
   * @param unreadCount unreadCount or {@code null} for none
   */
  public DatawayGetTotalUnreadMessagesResponse setUnreadCount(java.lang.Long unreadCount) {
    // Serialized back as a string, so setUnreadCount(3L) writes "unread_count": "3".
    this.unreadCount = unreadCount;
    return this;
  }

  @Override
  public DatawayGetTotalUnreadMessagesResponse set(String fieldName, Object value) {
    // Narrows the return type for chaining. Unmatched names are stored as unknown keys.
    return (DatawayGetTotalUnreadMessagesResponse) super.set(fieldName, value);
  }

  @Override
  public DatawayGetTotalUnreadMessagesResponse clone() {
    // The cast holds because super.clone keeps the runtime class.
    return (DatawayGetTotalUnreadMessagesResponse) super.clone();
  }

}
