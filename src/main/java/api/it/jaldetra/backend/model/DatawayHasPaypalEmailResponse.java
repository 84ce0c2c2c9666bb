package api.it.jaldetra.backend.model;

/**
 * Model definition for DatawayHasPaypalEmailResponse.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the backendApi.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DatawayHasPaypalEmailResponse extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("paypal_email")
  private java.lang.String paypalEmail;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private DatawayStatus status;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getPaypalEmail() {
    // Read from "paypal_email". Null when the response omits the key, so check before use.
    return paypalEmail;
  }

  /**
   * @param paypalEmail paypalEmail or {@code null} for none
   */
  public DatawayHasPaypalEmailResponse setPaypalEmail(java.lang.String paypalEmail) {
    this.paypalEmail = paypalEmail;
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
  public DatawayHasPaypalEmailResponse setStatus(DatawayStatus status) {
    this.status = status;
    return this;
  }

  @Override
  public DatawayHasPaypalEmailResponse set(String fieldName, Object value) {
    // Narrows the return type for chaining. Unmatched names are stored as unknown keys.
    return (DatawayHasPaypalEmailResponse) super.set(fieldName, value);
  }

  @Override
  public DatawayHasPaypalEmailResponse clone() {
    // The cast holds because super.clone keeps the runtime class.
    return (DatawayHasPaypalEmailResponse) super.clone();
  }

}
