package api.it.jaldetra.backend.model;

/**
 * Request for the messages of one sale. next_cursor continues from a previous reference, and
 * last_message_id limits the reply to messages newer than that id.
 */
public final class DatawayGetMessagesRequest extends com.google.api.client.json.GenericJson {

  /** Token generado mediante el request "login". */
  @com.google.api.client.util.Key("access_token")
  private java.lang.String accessToken;

  /** Si se desea solamente pedir los mensajes más nuevos que este id. */
  @com.google.api.client.util.Key("last_message_id")
  private java.lang.String lastMessageId;

  /** La siguiente referencia a los siguientes mensajes. */
  @com.google.api.client.util.Key("next_cursor")
  private java.lang.String nextCursor;

  /** La key de la venta sobre la cual se quieren solicitar los mensajes. */
  @com.google.api.client.util.Key("sale_key")
  private java.lang.String saleKey;

  /** Token generado mediante el request "login". */
  public java.lang.String getAccessToken() {
    return accessToken;
  }

  /** Token generado mediante el request "login". */
  public DatawayGetMessagesRequest setAccessToken(java.lang.String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  /** Si se desea solamente pedir los mensajes más nuevos que este id. */
  public java.lang.String getLastMessageId() {
    // Leaving this null omits last_message_id, so no newer-than filter is sent.
    return lastMessageId;
  }

  /** Si se desea solamente pedir los mensajes más nuevos que este id. */
  public DatawayGetMessagesRequest setLastMessageId(java.lang.String lastMessageId) {
    this.lastMessageId = lastMessageId;
    return this;
  }

  /** La siguiente referencia a los siguientes mensajes. */
  public java.lang.String getNextCursor() {
    // Null omits next_cursor. Set it to the reference of the following messages to continue from
    // that point.
    return nextCursor;
  }

  /** La siguiente referencia a los siguientes mensajes. */
  public DatawayGetMessagesRequest setNextCursor(java.lang.String nextCursor) {
    this.nextCursor = nextCursor;
    return this;
  }

  /** La key de la venta sobre la cual se quieren solicitar los mensajes. */
  public java.lang.String getSaleKey() {
    // sale_key selects the conversation. It is the same key that DatawayChatInterface and
    // DatawayCloseChatRequest use.
    return saleKey;
  }

  /** La key de la venta sobre la cual se quieren solicitar los mensajes. */
  public DatawayGetMessagesRequest setSaleKey(java.lang.String saleKey) {
    this.saleKey = saleKey;
    return this;
  }

  @Override
  public DatawayGetMessagesRequest set(String fieldName, Object value) {
    return (DatawayGetMessagesRequest) super.set(fieldName, value);
  }

  @Override
  public DatawayGetMessagesRequest clone() {
    return (DatawayGetMessagesRequest) super.clone();
  }

}
