/*
 * Reply to product creation: the new product's key, read from the JSON key "internal_id", and a
 * DatawayStatus, mapped by the google-http-client JSON parser; setters return this so calls can be
 * chained.
 */
package api.it.jaldetra.backend.model;

public final class DatawayCreateProductResponse extends com.google.api.client.json.GenericJson {

  /** La key del producto creado. */
  @com.google.api.client.util.Key("internal_id")
  private java.lang.String internalId;

  /**
   * Mapped to the JSON key "status", taken from the field name.
   */
  @com.google.api.client.util.Key
  private DatawayStatus status;

  /** La key del producto creado. */
  public java.lang.String getInternalId() {
    return internalId;
  }

  /** La key del producto creado. */
  public DatawayCreateProductResponse setInternalId(java.lang.String internalId) {
    this.internalId = internalId;
    return this;
  }

  public DatawayStatus getStatus() {
    return status;
  }

  public DatawayCreateProductResponse setStatus(DatawayStatus status) {
    this.status = status;
    return this;
  }

  @Override
  public DatawayCreateProductResponse set(String fieldName, Object value) {
    return (DatawayCreateProductResponse) super.set(fieldName, value);
  }

  @Override
  public DatawayCreateProductResponse clone() {
    // The cast lets callers get a copy typed as this class without casting it themselves.
    return (DatawayCreateProductResponse) super.clone();
  }

}
