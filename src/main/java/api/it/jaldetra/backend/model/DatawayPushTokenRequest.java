package api.it.jaldetra.backend.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for DatawayPushTokenRequest.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Dataway-api.
 * </p>
 *
 */
public final class DatawayPushTokenRequest extends GenericJson {

  /**
   * Each field maps to its snake_case key. A field left null is left out of the serialized request
   * body.
   */
  @Key("access_token")
  private String accessToken;

  @Key
  private String platform;

  @Key("push_token")
  private String pushToken;

  public String getAccessToken() {
    return accessToken;
  }

  public DatawayPushTokenRequest setAccessToken(String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  public String getPlatform() {
    return platform;
  }

  public DatawayPushTokenRequest setPlatform(String platform) {
    this.platform = platform;
    return this;
  }

  public String getPushToken() {
    return pushToken;
  }

  public DatawayPushTokenRequest setPushToken(String pushToken) {
    this.pushToken = pushToken;
    return this;
  }

  @Override
  public DatawayPushTokenRequest set(String fieldName, Object value) {
    return (DatawayPushTokenRequest) super.set(fieldName, value);
  }

  @Override
  public DatawayPushTokenRequest clone() {
    return (DatawayPushTokenRequest) super.clone();
  }

}
