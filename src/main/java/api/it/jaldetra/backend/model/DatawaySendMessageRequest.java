package api.it.jaldetra.backend.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for DatawaySendMessageRequest.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Dataway-api.
 * </p>
 *
 */
public final class DatawaySendMessageRequest extends GenericJson {

  @Key("access_token")
  private String accessToken;

  @Key("sale_key")
  private String saleKey;

  /**
   * The message body is sent as-is under "text". No length or emptiness check is made here, so an
   * empty string goes out as an empty value.
   */
  @Key
  private String text;

  public String getAccessToken() {
    return accessToken;
  }

  public DatawaySendMessageRequest setAccessToken(String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  public String getSaleKey() {
    return saleKey;
  }

  public DatawaySendMessageRequest setSaleKey(String saleKey) {
    this.saleKey = saleKey;
    return this;
  }

  public String getText() {
    return text;
  }

  public DatawaySendMessageRequest setText(String text) {
    this.text = text;
    return this;
  }

  @Override
  public DatawaySendMessageRequest set(String fieldName, Object value) {
    return (DatawaySendMessageRequest) super.set(fieldName, value);
  }

  @Override
  public DatawaySendMessageRequest clone() {
    return (DatawaySendMessageRequest) super.clone();
  }

}
