package api.it.jaldetra.backend.model;

/**
 * Model definition for DatawayMessageInterface.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the backendApi.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DatawayMessageInterface extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("created_at")
  private com.google.api.client.util.DateTime createdAt;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("is_current_user")
  private java.lang.Boolean isCurrentUser;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("message_id")
  private java.lang.String messageId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String text;

  /**
   * @return value or {@code null} for none
   */
  public com.google.api.client.util.DateTime getCreatedAt() {
    // Parsed from an RFC 3339 string under "created_at". Null when absent, so check before
    // comparing or sorting.
    return createdAt;
  }

  /**
   * @param createdAt createdAt or {@code null} for none
   */
  public DatawayMessageInterface setCreatedAt(com.google.api.client.util.DateTime createdAt) {
    this.createdAt = createdAt;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getIsCurrentUser() {
    // Three states: true, false, or null when "is_current_user" is absent. Unboxing null throws
    // NullPointerException.
    return isCurrentUser;
  }

  /**
   * @param isCurrentUser isCurrentUser or {@code null} for none
   */
  public DatawayMessageInterface setIsCurrentUser(java.lang.Boolean isCurrentUser) {
    this.isCurrentUser = isCurrentUser;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getMessageId() {
    // Read from "message_id". Null when the response omits it.
    return messageId;
  }

  /**
   * @param messageId messageId or {@code null} for none
   */
  public DatawayMessageInterface setMessageId(java.lang.String messageId) {
    this.messageId = messageId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getText() {
    return text;
  }

  /**
   * @param text text or {@code null} for none
   */
  public DatawayMessageInterface setText(java.lang.String text) {
    this.text = text;
    return this;
  }

  @Override
  public DatawayMessageInterface set(String fieldName, Object value) {
    // Narrows the return type for chaining. JSON key names such as "created_at" set declared
    // fields, and other names go to the unknown-key map.
    return (DatawayMessageInterface) super.set(fieldName, value);
  }

  @Override
  public DatawayMessageInterface clone() {
    // The cast holds because super.clone keeps the runtime class, and the class is final.
    return (DatawayMessageInterface) super.clone();
  }

}
