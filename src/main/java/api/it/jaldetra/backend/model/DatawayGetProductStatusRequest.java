package api.it.jaldetra.backend.model;

/**
 * Model definition for DatawayGetProductStatusRequest.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the backendApi.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DatawayGetProductStatusRequest extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("access_token")
  private java.lang.String accessToken;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("product_id")
  private java.lang.String productId;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getAccessToken() {
    return accessToken;
  }

  /**
   * @param accessToken accessToken or {@code null} for none
   */
  public DatawayGetProductStatusRequest setAccessToken(java.lang.String accessToken) {
    // Written under "access_token". A null value is left out of the serialized body.
    this.accessToken = accessToken;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getProductId() {
    return productId;
  }

  /**
   * @param productId productId or {@code null} for none
   */
  public DatawayGetProductStatusRequest setProductId(java.lang.String productId) {
    // The JSON key here is "product_id", not the "product_key" used by
    // DatawayGetProductDetailRequest. The two are not interchangeable.
    this.productId = productId;
    return this;
  }

  @Override
  public DatawayGetProductStatusRequest set(String fieldName, Object value) {
    // Narrows the return type for chaining. Unmatched names are stored as unknown keys.
    return (DatawayGetProductStatusRequest) super.set(fieldName, value);
  }

  @Override
  public DatawayGetProductStatusRequest clone() {
    // The cast holds because super.clone keeps the runtime class.
    return (DatawayGetProductStatusRequest) super.clone();
  }

}
