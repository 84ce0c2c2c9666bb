package api.it.jaldetra.backend.model;

/**
 * Response model. A Key annotation with no name uses the Java field name as the JSON key, so
 * renaming paykey, status or url breaks parsing.
 */
public final class DatawayBuyWithPaypalResponse extends com.google.api.client.json.GenericJson {

  /** Número de referencia del pago en Paypal. */
  @com.google.api.client.util.Key
  private java.lang.String paykey;

  /**
   * Holds the JSON status object and stays null when the response has no status key.
   */
  @com.google.api.client.util.Key
  private DatawayStatus status;

  /** URL a donde debemos redirigir al usuario. */
  @com.google.api.client.util.Key
  private java.lang.String url;

  /** Número de referencia del pago en Paypal. */
  public java.lang.String getPaykey() {
    return paykey;
  }

  /** Número de referencia del pago en Paypal. */
  public DatawayBuyWithPaypalResponse setPaykey(java.lang.String paykey) {
    this.paykey = paykey;
    return this;
  }

  public DatawayStatus getStatus() {
    return status;
  }

  public DatawayBuyWithPaypalResponse setStatus(DatawayStatus status) {
    this.status = status;
    return this;
  }

  /** URL a donde debemos redirigir al usuario. */
  public java.lang.String getUrl() {
    return url;
  }

  /** URL a donde debemos redirigir al usuario. */
  public DatawayBuyWithPaypalResponse setUrl(java.lang.String url) {
    this.url = url;
    return this;
  }

  @Override
  public DatawayBuyWithPaypalResponse set(String fieldName, Object value) {
    return (DatawayBuyWithPaypalResponse) super.set(fieldName, value);
  }

  @Override
  public DatawayBuyWithPaypalResponse clone() {
    return (DatawayBuyWithPaypalResponse) super.clone();
  }

}
