package api.it.jaldetra.backend.model;

/**
 * Model definition for DatawayGetProductStatusResponse.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the backendApi.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DatawayGetProductStatusResponse extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean published;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private DatawayStatus status;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getPublished() {
    // Three states: true, false, or null when "published" is absent. Unboxing null throws
    // NullPointerException.
    return published;
  }

  /**
   * @param published published or {@code null} for none
   */
  public DatawayGetProductStatusResponse setPublished(java.lang.Boolean published) {
    this.published = published;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public DatawayStatus getStatus() {
    // Nested object under "status". Null when the response omits it.
    return status;
  }

  /**
   * @param status status or {@code null} for none
   */
  public DatawayGetProductStatusResponse setStatus(DatawayStatus status) {
    this.status = status;
    return this;
  }

  @Override
  public DatawayGetProductStatusResponse set(String fieldName, Object value) {
    // Narrows the return type for chaining. Unmatched names go to the unknown-key map.
    return (DatawayGetProductStatusResponse) super.set(fieldName, value);
  }

  @Override
  public DatawayGetProductStatusResponse clone() {
    // The cast holds because super.clone keeps the runtime class.
    return (DatawayGetProductStatusResponse) super.clone();
  }

}
