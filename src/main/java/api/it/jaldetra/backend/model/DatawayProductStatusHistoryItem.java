package api.it.jaldetra.backend.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.Key;

/**
 * Model definition for DatawayProductStatusHistoryItem.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Dataway-api.
 * </p>
 *
 */
public final class DatawayProductStatusHistoryItem extends GenericJson {

  @Key
  private String status;

  /**
   * Parsed from and written as an RFC 3339 date-time string under "status_date". It stays null
   * when the response omits the key.
   */
  @Key("status_date")
  private DateTime statusDate;

  public String getStatus() {
    return status;
  }

  public DatawayProductStatusHistoryItem setStatus(String status) {
    this.status = status;
    return this;
  }

  public DateTime getStatusDate() {
    return statusDate;
  }

  public DatawayProductStatusHistoryItem setStatusDate(DateTime statusDate) {
    this.statusDate = statusDate;
    return this;
  }

  @Override
  public DatawayProductStatusHistoryItem set(String fieldName, Object value) {
    return (DatawayProductStatusHistoryItem) super.set(fieldName, value);
  }

  @Override
  public DatawayProductStatusHistoryItem clone() {
    return (DatawayProductStatusHistoryItem) super.clone();
  }

}
