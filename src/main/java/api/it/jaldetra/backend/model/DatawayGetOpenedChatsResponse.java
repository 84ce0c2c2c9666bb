package api.it.jaldetra.backend.model;

/**
 * Model definition for DatawayGetOpenedChatsResponse.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the backendApi.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DatawayGetOpenedChatsResponse extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<DatawayChatInterface> chats;
  static {
    // keeps DatawayChatInterface referenced so ProGuard does not strip it out
    com.google.api.client.util.Data.nullOf(DatawayChatInterface.class);
  }

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private DatawayStatus status;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<DatawayChatInterface> getChats() {
    // Returns the stored list itself. Null when "chats" is absent, which differs from an empty
    // list.
    return chats;
  }

  /**
   * @param chats chats or {@code null} for none
   */
  public DatawayGetOpenedChatsResponse setChats(java.util.List<DatawayChatInterface> chats) {
    // Stores the caller's list by reference, without copying it.
    this.chats = chats;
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
  public DatawayGetOpenedChatsResponse setStatus(DatawayStatus status) {
    this.status = status;
    return this;
  }

  /**
   * Narrows the return type for chaining. "chats" and "status" set the declared fields, and any
   * other name goes to the unknown-key map.
   */
  @Override
  public DatawayGetOpenedChatsResponse set(String fieldName, Object value) {
    return (DatawayGetOpenedChatsResponse) super.set(fieldName, value);
  }

  @Override
  public DatawayGetOpenedChatsResponse clone() {
    // The cast holds because super.clone keeps the runtime class.
    return (DatawayGetOpenedChatsResponse) super.clone();
  }

}
