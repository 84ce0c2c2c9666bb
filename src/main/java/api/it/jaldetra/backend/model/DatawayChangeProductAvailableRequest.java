package api.it.jaldetra.backend.model;

/**
 * Only access_token and product_key are renamed; available keeps its Java field name as the JSON
 * key.
 */
public final class DatawayChangeProductAvailableRequest extends com.google.api.client.json.GenericJson {

  /** Token generado mediante el request "login". */
  @com.google.api.client.util.Key("access_token")
  private java.lang.String accessToken;

  /**
   * A boxed Boolean has three states: null leaves the key out of the request, while true and false
   * are sent as JSON booleans.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean available;

  /** La key del producto que el usuario desea cambiar su disponibilidad */
  @com.google.api.client.util.Key("product_key")
  private java.lang.String productKey;

  /** Token generado mediante el request "login". */
  public java.lang.String getAccessToken() {
    return accessToken;
  }

  /** Token generado mediante el request "login". */
  public DatawayChangeProductAvailableRequest setAccessToken(java.lang.String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  public java.lang.Boolean getAvailable() {
    return available;
  }

  /**
   * Returns this so the whole request can be built in one chained expression.
   */
  public DatawayChangeProductAvailableRequest setAvailable(java.lang.Boolean available) {
    this.available = available;
    return this;
  }

  /** La key del producto que el usuario desea cambiar su disponibilidad */
  public java.lang.String getProductKey() {
    return productKey;
  }

  /** La key del producto que el usuario desea cambiar su disponibilidad */
  public DatawayChangeProductAvailableRequest setProductKey(java.lang.String productKey) {
    this.productKey = productKey;
    return this;
  }

  @Override
  public DatawayChangeProductAvailableRequest set(String fieldName, Object value) {
    return (DatawayChangeProductAvailableRequest) super.set(fieldName, value);
  }

  @Override
  public DatawayChangeProductAvailableRequest clone() {
    return (DatawayChangeProductAvailableRequest) super.clone();
  }

}
