package api.it.jaldetra.backend.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for DatawayTimelineResponse.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Dataway-api.
 * </p>
 *
 */
public final class DatawayTimelineResponse extends GenericJson {

  /**
   * Parsed as a list of DatawayTimelineItem objects. The list is null, not empty, when the key is
   * missing.
   */
  @Key
  private List<DatawayTimelineItem> items;

  /**
   * Uses the same "next_cursor" key as DatawayTimelineRequest, so the value can be passed back
   * unchanged.
   */
  @Key("next_cursor")
  private String nextCursor;

  /**
   * Error details travel in this nested object alongside the items.
   */
  @Key
  private DatawayStatus status;

  public List<DatawayTimelineItem> getItems() {
    return items;
  }

  public DatawayTimelineResponse setItems(List<DatawayTimelineItem> items) {
    this.items = items;
    return this;
  }

  public String getNextCursor() {
    return nextCursor;
  }

  public DatawayTimelineResponse setNextCursor(String nextCursor) {
    this.nextCursor = nextCursor;
    return this;
  }

  public DatawayStatus getStatus() {
    return status;
  }

  public DatawayTimelineResponse setStatus(DatawayStatus status) {
    this.status = status;
    return this;
  }

  @Override
  public DatawayTimelineResponse set(String fieldName, Object value) {
    return (DatawayTimelineResponse) super.set(fieldName, value);
  }

  @Override
  public DatawayTimelineResponse clone() {
    return (DatawayTimelineResponse) super.clone();
  }

}
