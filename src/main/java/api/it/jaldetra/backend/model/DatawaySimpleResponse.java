package api.it.jaldetra.backend.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for DatawaySimpleResponse.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Dataway-api.
 * </p>
 *
 */
public final class DatawaySimpleResponse extends GenericJson {

  /**
   * The whole response is this one nested object. It is null if the body has no "status" key, so
   * check for null before reading the error flag.
   */
  @Key
  private DatawayStatus status;

  public DatawayStatus getStatus() {
    return status;
  }

  public DatawaySimpleResponse setStatus(DatawayStatus status) {
    this.status = status;
    return this;
  }

  @Override
  public DatawaySimpleResponse set(String fieldName, Object value) {
    return (DatawaySimpleResponse) super.set(fieldName, value);
  }

  @Override
  public DatawaySimpleResponse clone() {
    return (DatawaySimpleResponse) super.clone();
  }

}
