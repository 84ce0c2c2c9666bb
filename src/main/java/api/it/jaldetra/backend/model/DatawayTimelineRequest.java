package api.it.jaldetra.backend.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for DatawayTimelineRequest.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Dataway-api.
 * </p>
 *
 */
public final class DatawayTimelineRequest extends GenericJson {

  /**
   * The keys are snake_case on the wire and camelCase in Java.
   */
  @Key("access_token")
  private String accessToken;

  /**
   * A null cursor leaves the "next_cursor" key out of the request.
   */
  @Key("next_cursor")
  private String nextCursor;

  public String getAccessToken() {
    return accessToken;
  }

  public DatawayTimelineRequest setAccessToken(String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  public String getNextCursor() {
    return nextCursor;
  }

  public DatawayTimelineRequest setNextCursor(String nextCursor) {
    this.nextCursor = nextCursor;
    return this;
  }

  @Override
  public DatawayTimelineRequest set(String fieldName, Object value) {
    return (DatawayTimelineRequest) super.set(fieldName, value);
  }

  @Override
  public DatawayTimelineRequest clone() {
    return (DatawayTimelineRequest) super.clone();
  }

}
