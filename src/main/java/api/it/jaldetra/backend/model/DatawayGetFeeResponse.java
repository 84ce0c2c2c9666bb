/*
 * Reply carrying the fee as a percentage under "fee" and a DatawayStatus, filled by the
 * google-http-client JSON parser from the @Key fields; setters return this for chaining.
 */
package api.it.jaldetra.backend.model;

public final class DatawayGetFeeResponse extends com.google.api.client.json.GenericJson {

  /** Fee used in percentage. */
  @com.google.api.client.util.Key
  private java.lang.Double fee;

  @com.google.api.client.util.Key
  private DatawayStatus status;

  /** Fee used in percentage. */
  public java.lang.Double getFee() {
    // A Double, so it is null when no fee was set or parsed, not zero.
    return fee;
  }

  /** Fee used in percentage. */
  public DatawayGetFeeResponse setFee(java.lang.Double fee) {
    this.fee = fee;
    return this;
  }

  public DatawayStatus getStatus() {
    return status;
  }

  public DatawayGetFeeResponse setStatus(DatawayStatus status) {
    this.status = status;
    return this;
  }

  @Override
  public DatawayGetFeeResponse set(String fieldName, Object value) {
    return (DatawayGetFeeResponse) super.set(fieldName, value);
  }

  @Override
  public DatawayGetFeeResponse clone() {
    return (DatawayGetFeeResponse) super.clone();
  }

}
