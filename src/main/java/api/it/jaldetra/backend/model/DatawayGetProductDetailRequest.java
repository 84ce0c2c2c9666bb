package api.it.jaldetra.backend.model;

/**
 * Model definition for DatawayGetProductDetailRequest.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the backendApi.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DatawayGetProductDetailRequest extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("access_token")
  private java.lang.String accessToken;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("product_key")
  private java.lang.String productKey;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getAccessToken() {
    return accessToken;
  }

  /**
   * @param accessToken accessToken or {@code null} for none
   */
  public DatawayGetProductDetailRequest setAccessToken(java.lang.String accessToken) {
    // Written under "access_token" in the request JSON. A null value is left out of the serialized
    // body, not sent as a JSON null.
    this.accessToken = accessToken;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getProductKey() {
    return productKey;
  }

  /**
   * @param productKey productKey or {@code null} for none
   */
  public DatawayGetProductDetailRequest setProductKey(java.lang.String productKey) {
    // Written under "product_key". Null leaves the key out of the body.
    this.productKey = productKey;
    return this;
  }

  @Override
  public DatawayGetProductDetailRequest set(String fieldName, Object value) {
    // Narrows the return type for chaining. Names other than "access_token" and "product_key" are
    // kept as unknown keys and serialized too.
    return (DatawayGetProductDetailRequest) super.set(fieldName, value);
  }

  @Override
  public DatawayGetProductDetailRequest clone() {
    // The cast holds because super.clone keeps the runtime class.
    return (DatawayGetProductDetailRequest) super.clone();
  }

}
