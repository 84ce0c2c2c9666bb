package api.it.jaldetra.backend.model;

/**
 * Registration request. It carries an access_token obtained through login, so login has to run
 * before an account is created.
 */
public final class DatawayCreateAccountRequest extends com.google.api.client.json.GenericJson {

  /** Token obtenido mediante el login. */
  @com.google.api.client.util.Key("access_token")
  private java.lang.String accessToken;

  /** Nombre de la persona que desea registrarse. */
  @com.google.api.client.util.Key("first_name")
  private java.lang.String firstName;

  /** Apellido de la persona que desea registrarse. */
  @com.google.api.client.util.Key("last_name")
  private java.lang.String lastName;

  /** Nombre de usuario que se desea ser llamado. */
  @com.google.api.client.util.Key
  private java.lang.String username;

  /** Token obtenido mediante el login. */
  public java.lang.String getAccessToken() {
    return accessToken;
  }

  /** Token obtenido mediante el login. */
  public DatawayCreateAccountRequest setAccessToken(java.lang.String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  /** Nombre de la persona que desea registrarse. */
  public java.lang.String getFirstName() {
    return firstName;
  }

  /** Nombre de la persona que desea registrarse. */
  public DatawayCreateAccountRequest setFirstName(java.lang.String firstName) {
    this.firstName = firstName;
    return this;
  }

  /** Apellido de la persona que desea registrarse. */
  public java.lang.String getLastName() {
    return lastName;
  }

  /** Apellido de la persona que desea registrarse. */
  public DatawayCreateAccountRequest setLastName(java.lang.String lastName) {
    this.lastName = lastName;
    return this;
  }

  /** Nombre de usuario que se desea ser llamado. */
  public java.lang.String getUsername() {
    // username uses an unnamed Key annotation, so its JSON key is the field name itself. Renaming
    // the field changes the wire format.
    return username;
  }

  /** Nombre de usuario que se desea ser llamado. */
  public DatawayCreateAccountRequest setUsername(java.lang.String username) {
    this.username = username;
    return this;
  }

  /**
   * Calls with first_name or last_name set the declared fields; unknown names become extra JSON
   * keys instead of failing.
   */
  @Override
  public DatawayCreateAccountRequest set(String fieldName, Object value) {
    return (DatawayCreateAccountRequest) super.set(fieldName, value);
  }

  @Override
  public DatawayCreateAccountRequest clone() {
    return (DatawayCreateAccountRequest) super.clone();
  }

}
