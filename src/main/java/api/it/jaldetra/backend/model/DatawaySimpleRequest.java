package api.it.jaldetra.backend.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for DatawaySimpleRequest.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Dataway-api.
 * </p>
 *
 */
public final class DatawaySimpleRequest extends GenericJson {

  /**
   * Carries only the token. A null token means no "access_token" key appears in the body.
   */
  @Key("access_token")
  private String accessToken;

  public String getAccessToken() {
    return accessToken;
  }

  public DatawaySimpleRequest setAccessToken(String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  /**
   * Kept so chained set calls return this type.
   */
  @Override
  public DatawaySimpleRequest set(String fieldName, Object value) {
    return (DatawaySimpleRequest) super.set(fieldName, value);
  }

  @Override
  public DatawaySimpleRequest clone() {
    return (DatawaySimpleRequest) super.clone();
  }

}
