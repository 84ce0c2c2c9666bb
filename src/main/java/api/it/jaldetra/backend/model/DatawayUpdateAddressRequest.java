package api.it.jaldetra.backend.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for DatawayUpdateAddressRequest.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Dataway-api.
 * </p>
 *
 */
public final class DatawayUpdateAddressRequest extends GenericJson {

  @Key("access_token")
  private String accessToken;

  /**
   * The whole address is one free-text string under "address". This model imposes no structure or
   * format on it.
   */
  @Key
  private String address;

  @Key("sale_key")
  private String saleKey;

  public String getAccessToken() {
    return accessToken;
  }

  public DatawayUpdateAddressRequest setAccessToken(String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  public String getAddress() {
    return address;
  }

  public DatawayUpdateAddressRequest setAddress(String address) {
    this.address = address;
    return this;
  }

  public String getSaleKey() {
    return saleKey;
  }

  public DatawayUpdateAddressRequest setSaleKey(String saleKey) {
    this.saleKey = saleKey;
    return this;
  }

  @Override
  public DatawayUpdateAddressRequest set(String fieldName, Object value) {
    return (DatawayUpdateAddressRequest) super.set(fieldName, value);
  }

  @Override
  public DatawayUpdateAddressRequest clone() {
    return (DatawayUpdateAddressRequest) super.clone();
  }

}
