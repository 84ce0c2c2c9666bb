package api.it.jaldetra.backend.model;

/**
 * One chat entry as seen by the user who made the request. chatting_with and its image describe
 * the other party, and not_read_count is counted from the requester's side.
 */
public final class DatawayChatInterface extends com.google.api.client.json.GenericJson {

  /** Si estos usuarios bloquearon la interacción. */
  @com.google.api.client.util.Key
  private java.lang.Boolean blocked;

  /** Nombre del usuario en conversación con respecto al que accedió. */
  @com.google.api.client.util.Key("chatting_with")
  private java.lang.String chattingWith;

  /** URL de la imagen de la persona en conversación con respecto al que accedió. */
  @com.google.api.client.util.Key("chatting_with_image")
  private java.lang.String chattingWithImage;

  /** URL de la imagen relacionada al sale. */
  @com.google.api.client.util.Key("image_url")
  private java.lang.String imageUrl;

  /** Fecha del último mensaje enviado o recibido. */
  @com.google.api.client.util.Key("last_message_at")
  private com.google.api.client.util.DateTime lastMessageAt;

  /** Texto del último mensaje enviado o recibido. */
  @com.google.api.client.util.Key("last_message_text")
  private java.lang.String lastMessageText;

  /** Cantidad de mensajes no leídos en base al que solicitó la información. */
  @com.google.api.client.util.Key("not_read_count")
  private java.lang.String notReadCount;

  /** Título del sale relacionado al chat en cuestión. */
  @com.google.api.client.util.Key("product_title")
  private java.lang.String productTitle;

  /** Key de la conversación. */
  @com.google.api.client.util.Key("sale_key")
  private java.lang.String saleKey;

  /** Si estos usuarios bloquearon la interacción. */
  public java.lang.Boolean getBlocked() {
    // Boxed Boolean. Null means the key was absent, which is not the same as an unblocked chat.
    return blocked;
  }

  /** Si estos usuarios bloquearon la interacción. */
  public DatawayChatInterface setBlocked(java.lang.Boolean blocked) {
    this.blocked = blocked;
    return this;
  }

  /** Nombre del usuario en conversación con respecto al que accedió. */
  public java.lang.String getChattingWith() {
    return chattingWith;
  }

  /** Nombre del usuario en conversación con respecto al que accedió. */
  public DatawayChatInterface setChattingWith(java.lang.String chattingWith) {
    this.chattingWith = chattingWith;
    return this;
  }

  /** URL de la imagen de la persona en conversación con respecto al que accedió. */
  public java.lang.String getChattingWithImage() {
    return chattingWithImage;
  }

  /** URL de la imagen de la persona en conversación con respecto al que accedió. */
  public DatawayChatInterface setChattingWithImage(java.lang.String chattingWithImage) {
    this.chattingWithImage = chattingWithImage;
    return this;
  }

  /** URL de la imagen relacionada al sale. */
  public java.lang.String getImageUrl() {
    return imageUrl;
  }

  /** URL de la imagen relacionada al sale. */
  public DatawayChatInterface setImageUrl(java.lang.String imageUrl) {
    this.imageUrl = imageUrl;
    return this;
  }

  /** Fecha del último mensaje enviado o recibido. */
  public com.google.api.client.util.DateTime getLastMessageAt() {
    // DateTime is read from and written as an RFC 3339 string, so last_message_at must use that
    // format.
    return lastMessageAt;
  }

  /** Fecha del último mensaje enviado o recibido. */
  public DatawayChatInterface setLastMessageAt(com.google.api.client.util.DateTime lastMessageAt) {
    this.lastMessageAt = lastMessageAt;
    return this;
  }

  /** Texto del último mensaje enviado o recibido. */
  public java.lang.String getLastMessageText() {
    return lastMessageText;
  }

  /** Texto del último mensaje enviado o recibido. */
  public DatawayChatInterface setLastMessageText(java.lang.String lastMessageText) {
    this.lastMessageText = lastMessageText;
    return this;
  }

  /** Cantidad de mensajes no leídos en base al que solicitó la información. */
  public java.lang.String getNotReadCount() {
    // The unread count is typed as String, so callers must parse it before comparing or adding.
    // Null means the key was absent.
    return notReadCount;
  }

  /** Cantidad de mensajes no leídos en base al que solicitó la información. */
  public DatawayChatInterface setNotReadCount(java.lang.String notReadCount) {
    this.notReadCount = notReadCount;
    return this;
  }

  /** Título del sale relacionado al chat en cuestión. */
  public java.lang.String getProductTitle() {
    return productTitle;
  }

  /** Título del sale relacionado al chat en cuestión. */
  public DatawayChatInterface setProductTitle(java.lang.String productTitle) {
    this.productTitle = productTitle;
    return this;
  }

  /** Key de la conversación. */
  public java.lang.String getSaleKey() {
    // The conversation is identified by sale_key, the same key that DatawayCloseChatRequest and
    // DatawayGetMessagesRequest send.
    return saleKey;
  }

  /** Key de la conversación. */
  public DatawayChatInterface setSaleKey(java.lang.String saleKey) {
    this.saleKey = saleKey;
    return this;
  }

  @Override
  public DatawayChatInterface set(String fieldName, Object value) {
    return (DatawayChatInterface) super.set(fieldName, value);
  }

  @Override
  public DatawayChatInterface clone() {
    return (DatawayChatInterface) super.clone();
  }

}
