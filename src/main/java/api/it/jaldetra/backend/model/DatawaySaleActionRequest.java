package api.it.jaldetra.backend.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for DatawaySaleActionRequest.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Dataway-api.
 * </p>
 *
 */
public final class DatawaySaleActionRequest extends GenericJson {

  /**
   * Base body for actions on one sale: the token plus "sale_key". The richer sale requests add one
   * more key to this pair.
   */
  @Key("access_token")
  private String accessToken;

  @Key("sale_key")
  private String saleKey;

  public String getAccessToken() {
    return accessToken;
  }

  public DatawaySaleActionRequest setAccessToken(String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  public String getSaleKey() {
    return saleKey;
  }

  public DatawaySaleActionRequest setSaleKey(String saleKey) {
    this.saleKey = saleKey;
    return this;
  }

  @Override
  public DatawaySaleActionRequest set(String fieldName, Object value) {
    return (DatawaySaleActionRequest) super.set(fieldName, value);
  }

  /**
   * Returns this type so a copy can be edited and chained without a cast.
   */
  @Override
  public DatawaySaleActionRequest clone() {
    return (DatawaySaleActionRequest) super.clone();
  }

}
