package api.it.jaldetra.backend.model;

/**
 * The access token and the PayPal email travel under the snake_case keys given in each Key
 * annotation. Null fields are omitted from the request body.
 */
public final class DatawayAddPaypalEmailRequest extends com.google.api.client.json.GenericJson {

  /** Token generado mediante el request a login. */
  @com.google.api.client.util.Key("access_token")
  private java.lang.String accessToken;

  /** Email de Paypal para depositarle el pago. */
  @com.google.api.client.util.Key("paypal_email")
  private java.lang.String paypalEmail;

  /** Token generado mediante el request a login. */
  public java.lang.String getAccessToken() {
    return accessToken;
  }

  /** Token generado mediante el request a login. */
  public DatawayAddPaypalEmailRequest setAccessToken(java.lang.String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  /** Email de Paypal para depositarle el pago. */
  public java.lang.String getPaypalEmail() {
    return paypalEmail;
  }

  /** Email de Paypal para depositarle el pago. */
  public DatawayAddPaypalEmailRequest setPaypalEmail(java.lang.String paypalEmail) {
    this.paypalEmail = paypalEmail;
    return this;
  }

  @Override
  public DatawayAddPaypalEmailRequest set(String fieldName, Object value) {
    return (DatawayAddPaypalEmailRequest) super.set(fieldName, value);
  }

  @Override
  public DatawayAddPaypalEmailRequest clone() {
    // The cast holds because super.clone keeps the runtime class; this override only narrows the
    // declared type.
    return (DatawayAddPaypalEmailRequest) super.clone();
  }

}
