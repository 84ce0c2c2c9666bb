package api.it.jaldetra.backend.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for DatawayRejectAddressRequest.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Dataway-api.
 * </p>
 *
 */
public final class DatawayRejectAddressRequest extends GenericJson {

  /**
   * Same access_token and sale_key shape as the other sale requests. Only the "reason" key sets
   * this one apart.
   */
  @Key("access_token")
  private String accessToken;

  @Key
  private String reason;

  @Key("sale_key")
  private String saleKey;

  public String getAccessToken() {
    return accessToken;
  }

  public DatawayRejectAddressRequest setAccessToken(String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  public String getReason() {
    return reason;
  }

  public DatawayRejectAddressRequest setReason(String reason) {
    this.reason = reason;
    return this;
  }

  public String getSaleKey() {
    return saleKey;
  }

  public DatawayRejectAddressRequest setSaleKey(String saleKey) {
    this.saleKey = saleKey;
    return this;
  }

  @Override
  public DatawayRejectAddressRequest set(String fieldName, Object value) {
    return (DatawayRejectAddressRequest) super.set(fieldName, value);
  }

  @Override
  public DatawayRejectAddressRequest clone() {
    return (DatawayRejectAddressRequest) super.clone();
  }

}
