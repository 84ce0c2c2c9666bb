package api.it.jaldetra.backend.model;

/**
 * Reply to a change of availability. old_status and current_status let callers compare the product
 * state before and after the change.
 */
public final class DatawayChangeProductAvailableResponse extends com.google.api.client.json.GenericJson {

  /** Si el producto puede o no estar visible para ser comprado. */
  @com.google.api.client.util.Key
  private java.lang.Boolean available;

  /** Estado actual del producto. */
  @com.google.api.client.util.Key("current_status")
  private java.lang.String currentStatus;

  /** Estado anterior del producto. */
  @com.google.api.client.util.Key("old_status")
  private java.lang.String oldStatus;

  /**
   * Status object of the call; null when the response lacks the key.
   */
  @com.google.api.client.util.Key
  private DatawayStatus status;

  /** Si el producto puede o no estar visible para ser comprado. */
  public java.lang.Boolean getAvailable() {
    // Null means the key was absent, so unboxing this value directly throws NullPointerException.
    return available;
  }

  /** Si el producto puede o no estar visible para ser comprado. */
  public DatawayChangeProductAvailableResponse setAvailable(java.lang.Boolean available) {
    this.available = available;
    return this;
  }

  /** Estado actual del producto. */
  public java.lang.String getCurrentStatus() {
    return currentStatus;
  }

  /** Estado actual del producto. */
  public DatawayChangeProductAvailableResponse setCurrentStatus(java.lang.String currentStatus) {
    this.currentStatus = currentStatus;
    return this;
  }

  /** Estado anterior del producto. */
  public java.lang.String getOldStatus() {
    return oldStatus;
  }

  /** Estado anterior del producto. */
  public DatawayChangeProductAvailableResponse setOldStatus(java.lang.String oldStatus) {
    this.oldStatus = oldStatus;
    return this;
  }

  public DatawayStatus getStatus() {
    return status;
  }

  public DatawayChangeProductAvailableResponse setStatus(DatawayStatus status) {
    this.status = status;
    return this;
  }

  @Override
  public DatawayChangeProductAvailableResponse set(String fieldName, Object value) {
    return (DatawayChangeProductAvailableResponse) super.set(fieldName, value);
  }

  @Override
  public DatawayChangeProductAvailableResponse clone() {
    return (DatawayChangeProductAvailableResponse) super.clone();
  }

}
