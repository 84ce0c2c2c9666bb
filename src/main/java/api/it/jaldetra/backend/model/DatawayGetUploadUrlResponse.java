package api.it.jaldetra.backend.model;

/**
 * Model definition for DatawayGetUploadUrlResponse.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the backendApi.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DatawayGetUploadUrlResponse extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private DatawayStatus status;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("upload_url")
  private java.lang.String uploadUrl;

  /**
   * @return value or {@code null} for none
   */
  public DatawayStatus getStatus() {
    return status;
  }

  /**
   * @param status status or {@code null} for none
   */
  public DatawayGetUploadUrlResponse setStatus(DatawayStatus status) {
    // Nested object under "status". Null leaves the key out when serialized.
    this.status = status;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getUploadUrl() {
    // Read from "upload_url". Null when the response omits it, so check before use.
    return uploadUrl;
  }

  /**
   * @param uploadUrl uploadUrl or {@code null} for none
   */
  public DatawayGetUploadUrlResponse setUploadUrl(java.lang.String uploadUrl) {
    this.uploadUrl = uploadUrl;
    return this;
  }

  @Override
  public DatawayGetUploadUrlResponse set(String fieldName, Object value) {
    // Narrows the return type for chaining. Unmatched names go to the unknown-key map.
    return (DatawayGetUploadUrlResponse) super.set(fieldName, value);
  }

  @Override
  public DatawayGetUploadUrlResponse clone() {
    // The cast holds because super.clone keeps the runtime class.
    return (DatawayGetUploadUrlResponse) super.clone();
  }

}
