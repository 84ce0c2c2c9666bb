package api.it.jaldetra.backend.model;

/**
 * Request that carries the new stock amount for one product, identified by product_key, on behalf
 * of the caller's access_token.
 */
public final class DatawayChangeProductStockRequest extends com.google.api.client.json.GenericJson {

  /** Token generado mediante el request "login". */
  @com.google.api.client.util.Key("access_token")
  private java.lang.String accessToken;

  /** Nueva cantidad de stock. */
  @com.google.api.client.json.JsonString
  @com.google.api.client.util.Key("new_stock")
  private java.lang.Long newStock;

  /** La key del producto que el usuario desea cambiar su stock. */
  @com.google.api.client.util.Key("product_key")
  private java.lang.String productKey;

  /** Token generado mediante el request "login". */
  public java.lang.String getAccessToken() {
    return accessToken;
  }

  /** Token generado mediante el request "login". */
  public DatawayChangeProductStockRequest setAccessToken(java.lang.String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  /** Nueva cantidad de stock. */
  public java.lang.Long getNewStock() {
    // JsonString makes new_stock travel as a quoted string, so 25 is sent as "25", and a value of
    // "25" parses back into a Long.
    return newStock;
  }

  /** Nueva cantidad de stock. */
  public DatawayChangeProductStockRequest setNewStock(java.lang.Long newStock) {
    // A null value omits new_stock from the request body entirely.
    this.newStock = newStock;
    return this;
  }

  /** La key del producto que el usuario desea cambiar su stock. */
  public java.lang.String getProductKey() {
    return productKey;
  }

  /** La key del producto que el usuario desea cambiar su stock. */
  public DatawayChangeProductStockRequest setProductKey(java.lang.String productKey) {
    this.productKey = productKey;
    return this;
  }

  @Override
  public DatawayChangeProductStockRequest set(String fieldName, Object value) {
    return (DatawayChangeProductStockRequest) super.set(fieldName, value);
  }

  @Override
  public DatawayChangeProductStockRequest clone() {
    return (DatawayChangeProductStockRequest) super.clone();
  }

}
