/*
 * Reply to a stock change: the product's resulting status text under "new_product_status" and a
 * DatawayStatus, filled by the google-http-client JSON parser from the @Key names; setters return
 * this so calls can be chained.
 */
package api.it.jaldetra.backend.model;

public final class DatawayChangeProductStockResponse extends com.google.api.client.json.GenericJson {

  /** Estado actual del producto. */
  @com.google.api.client.util.Key("new_product_status")
  private java.lang.String newProductStatus;

  @com.google.api.client.util.Key
  private DatawayStatus status;

  /** Estado actual del producto. */
  public java.lang.String getNewProductStatus() {
    return newProductStatus;
  }

  /** Estado actual del producto. */
  public DatawayChangeProductStockResponse setNewProductStatus(java.lang.String newProductStatus) {
    this.newProductStatus = newProductStatus;
    return this;
  }

  public DatawayStatus getStatus() {
    return status;
  }

  public DatawayChangeProductStockResponse setStatus(DatawayStatus status) {
    this.status = status;
    return this;
  }

  @Override
  public DatawayChangeProductStockResponse set(String fieldName, Object value) {
    // Casting the inherited result keeps set chainable with the typed setters.
    return (DatawayChangeProductStockResponse) super.set(fieldName, value);
  }

  @Override
  public DatawayChangeProductStockResponse clone() {
    return (DatawayChangeProductStockResponse) super.clone();
  }

}
