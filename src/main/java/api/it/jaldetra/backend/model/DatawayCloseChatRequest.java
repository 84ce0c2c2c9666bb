package api.it.jaldetra.backend.model;

/**
 * Closes the chat named by sale_key, the key that DatawayChatInterface exposes for each
 * conversation. The caller is identified by access_token.
 */
public final class DatawayCloseChatRequest extends com.google.api.client.json.GenericJson {

  /** Token generado mediante el request a login. */
  @com.google.api.client.util.Key("access_token")
  private java.lang.String accessToken;

  /** Key de la conversación a cerrar. */
  @com.google.api.client.util.Key("sale_key")
  private java.lang.String saleKey;

  /** Token generado mediante el request a login. */
  public java.lang.String getAccessToken() {
    return accessToken;
  }

  /** Token generado mediante el request a login. */
  public DatawayCloseChatRequest setAccessToken(java.lang.String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  /** Key de la conversación a cerrar. */
  public java.lang.String getSaleKey() {
    return saleKey;
  }

  /** Key de la conversación a cerrar. */
  public DatawayCloseChatRequest setSaleKey(java.lang.String saleKey) {
    this.saleKey = saleKey;
    return this;
  }

  @Override
  public DatawayCloseChatRequest set(String fieldName, Object value) {
    return (DatawayCloseChatRequest) super.set(fieldName, value);
  }

  @Override
  public DatawayCloseChatRequest clone() {
    return (DatawayCloseChatRequest) super.clone();
  }

}
