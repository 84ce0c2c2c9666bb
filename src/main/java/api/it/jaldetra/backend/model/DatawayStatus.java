package api.it.jaldetra.backend.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * Model definition for DatawayStatus.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Dataway-api.
 * </p>
 *
 */
public final class DatawayStatus extends GenericJson {

  /**
   * Boxed, so a missing "error" key reads as null rather than false.
   */
  @Key
  private Boolean error;

  @JsonString
  @Key("error_code")
  private Long errorCode;

  @Key("error_message")
  private String errorMessage;

  public Boolean getError() {
    return error;
  }

  public DatawayStatus setError(Boolean error) {
    this.error = error;
    return this;
  }

  public Long getErrorCode() {
    return errorCode;
  }

  public DatawayStatus setErrorCode(Long errorCode) {
    this.errorCode = errorCode;
    return this;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public DatawayStatus setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
    return this;
  }

  @Override
  public DatawayStatus set(String fieldName, Object value) {
    return (DatawayStatus) super.set(fieldName, value);
  }

  @Override
  public DatawayStatus clone() {
    return (DatawayStatus) super.clone();
  }

}
