package api.it.jaldetra.backend.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for DatawayReportInappropriateContentRequest.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Dataway-api.
 * </p>
 *
 */
public final class DatawayReportInappropriateContentRequest extends GenericJson {

  /**
   * These fields match DatawayRejectAddressRequest key for key, so the JSON bodies of the two
   * classes cannot be told apart.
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

  public DatawayReportInappropriateContentRequest setAccessToken(String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  public String getReason() {
    return reason;
  }

  public DatawayReportInappropriateContentRequest setReason(String reason) {
    this.reason = reason;
    return this;
  }

  public String getSaleKey() {
    return saleKey;
  }

  public DatawayReportInappropriateContentRequest setSaleKey(String saleKey) {
    this.saleKey = saleKey;
    return this;
  }

  /**
   * Overridden only to return this type for chaining. Unknown names still land in the generic map.
   */
  @Override
  public DatawayReportInappropriateContentRequest set(String fieldName, Object value) {
    return (DatawayReportInappropriateContentRequest) super.set(fieldName, value);
  }

  @Override
  public DatawayReportInappropriateContentRequest clone() {
    return (DatawayReportInappropriateContentRequest) super.clone();
  }

}
