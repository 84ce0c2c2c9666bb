package api.it.jaldetra.backend.model;

/**
 * Model definition for DatawayNewSaleResponse.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the backendApi.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DatawayNewSaleResponse extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("sale_key")
  private java.lang.String saleKey;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private DatawayStatus status;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getSaleKey() {
    // Read from "sale_key". Null when the response omits it, so check before use.
    return saleKey;
  }

  /**
   * @param saleKey saleKey or {@code null} for none
   */
  public DatawayNewSaleResponse setSaleKey(java.lang.String saleKey) {
    this.saleKey = saleKey;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public DatawayStatus getStatus() {
    // Nested object under "status". Null when absent.
    return status;
  }

  /**
   * @param status status or {@code null} for none
   */
  public DatawayNewSaleResponse setStatus(DatawayStatus status) {
    this.status = status;
    return this;
  }

  @Override
  public DatawayNewSaleResponse set(String fieldName, Object value) {
    // Narrows the return type for chaining. Unmatched names are stored as unknown keys.
    return (DatawayNewSaleResponse) super.set(fieldName, value);
  }

  @Override
  public DatawayNewSaleResponse clone() {
    // The cast holds because super.clone keeps the runtime class.
    return (DatawayNewSaleResponse) super.clone();
  }

}
