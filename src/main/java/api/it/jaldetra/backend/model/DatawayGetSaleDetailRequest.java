package api.it.jaldetra.backend.model;

/**
 * Model definition for DatawayGetSaleDetailRequest.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the backendApi.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DatawayGetSaleDetailRequest extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("access_token")
  private java.lang.String accessToken;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("sale_key")
  private java.lang.String saleKey;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getAccessToken() {
    return accessToken;
  }

  /**
   * @param accessToken accessToken or {@code null} for none
   */
  public DatawayGetSaleDetailRequest setAccessToken(java.lang.String accessToken) {
    // Written under "access_token". A null value is left out of the serialized body.
    this.accessToken = accessToken;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getSaleKey() {
    return saleKey;
  }

  /**
   * @param saleKey saleKey or {@code null} for none
   */
  public DatawayGetSaleDetailRequest setSaleKey(java.lang.String saleKey) {
    // Written under "sale_key". Null leaves the key out rather than sending a JSON null.
    this.saleKey = saleKey;
    return this;
  }

  @Override
  public DatawayGetSaleDetailRequest set(String fieldName, Object value) {
    // Narrows the return type for chaining. Unmatched names are stored as unknown keys.
    return (DatawayGetSaleDetailRequest) super.set(fieldName, value);
  }

  @Override
  public DatawayGetSaleDetailRequest clone() {
    // The cast holds because super.clone keeps the runtime class.
    return (DatawayGetSaleDetailRequest) super.clone();
  }

}
