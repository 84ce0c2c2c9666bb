package api.it.jaldetra.backend.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.Key;

/**
 * Model definition for DatawaySaleStatusHistoryItem.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Dataway-api.
 * </p>
 *
 */
public final class DatawaySaleStatusHistoryItem extends GenericJson {

  /**
   * Same two keys as DatawayProductStatusHistoryItem. Parsing one JSON object into either class
   * gives the same values.
   */
  @Key
  private String status;

  /**
   * An RFC 3339 string on the wire, held as a DateTime so the time zone offset is kept.
   */
  @Key("status_date")
  private DateTime statusDate;

  public String getStatus() {
    return status;
  }

  public DatawaySaleStatusHistoryItem setStatus(String status) {
    this.status = status;
    return this;
  }

  public DateTime getStatusDate() {
    return statusDate;
  }

  public DatawaySaleStatusHistoryItem setStatusDate(DateTime statusDate) {
    this.statusDate = statusDate;
    return this;
  }

  @Override
  public DatawaySaleStatusHistoryItem set(String fieldName, Object value) {
    return (DatawaySaleStatusHistoryItem) super.set(fieldName, value);
  }

  @Override
  public DatawaySaleStatusHistoryItem clone() {
    return (DatawaySaleStatusHistoryItem) super.clone();
  }

}
