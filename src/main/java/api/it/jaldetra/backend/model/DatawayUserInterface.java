package api.it.jaldetra.backend.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for DatawayUserInterface.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Dataway-api.
 * </p>
 *
 */
public final class DatawayUserInterface extends GenericJson {

  /**
   * The name parts sit in separate "first_name" and "last_name" keys. Either may be null, so
   * joining them needs a null check.
   */
  @Key("first_name")
  private String firstName;

  /**
   * The image location is a plain string. Nothing here checks that it is a valid URL.
   */
  @Key("image_url")
  private String imageUrl;

  @Key("last_name")
  private String lastName;

  @Key
  private String username;

  public String getFirstName() {
    return firstName;
  }

  public DatawayUserInterface setFirstName(String firstName) {
    this.firstName = firstName;
    return this;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public DatawayUserInterface setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
    return this;
  }

  public String getLastName() {
    return lastName;
  }

  public DatawayUserInterface setLastName(String lastName) {
    this.lastName = lastName;
    return this;
  }

  public String getUsername() {
    return username;
  }

  public DatawayUserInterface setUsername(String username) {
    this.username = username;
    return this;
  }

  @Override
  public DatawayUserInterface set(String fieldName, Object value) {
    return (DatawayUserInterface) super.set(fieldName, value);
  }

  @Override
  public DatawayUserInterface clone() {
    return (DatawayUserInterface) super.clone();
  }

}
