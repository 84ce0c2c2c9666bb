package api.it.jaldetra.backend.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for DatawayRequestPermissionUrlResponse.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Dataway-api.
 * </p>
 *
 */
public final class DatawayRequestPermissionUrlResponse extends GenericJson {

  /**
   * Nested DatawayStatus object parsed from "status". The url field is null whenever the response
   * has no "url" key.
   */
  @Key
  private DatawayStatus status;

  /**
   * Plain string. No URL parsing or validation happens on read.
   */
  @Key
  private String url;

  public DatawayStatus getStatus() {
    return status;
  }

  public DatawayRequestPermissionUrlResponse setStatus(DatawayStatus status) {
    this.status = status;
    return this;
  }

  public String getUrl() {
    return url;
  }

  public DatawayRequestPermissionUrlResponse setUrl(String url) {
    this.url = url;
    return this;
  }

  @Override
  public DatawayRequestPermissionUrlResponse set(String fieldName, Object value) {
    return (DatawayRequestPermissionUrlResponse) super.set(fieldName, value);
  }

  @Override
  public DatawayRequestPermissionUrlResponse clone() {
    return (DatawayRequestPermissionUrlResponse) super.clone();
  }

}
