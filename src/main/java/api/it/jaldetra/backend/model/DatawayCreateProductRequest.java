package api.it.jaldetra.backend.model;

//
// Creaci√≥n de producto
//
public final class DatawayCreateProductRequest extends com.google.api.client.json.GenericJson {

  /** Token generado mediante el request "login". */
  @com.google.api.client.util.Key("access_token")
  private java.lang.String accessToken;

  /** Condici√≥n del producto. */
  @com.google.api.client.util.Key
  private java.lang.String condition;

  /** ISO del pa√≠s de origen para la moneda del precio del producto. */
  @com.google.api.client.util.Key
  private java.lang.String currency;

  /** Detalles del producto. */
  @com.google.api.client.util.Key
  private java.lang.String detail;

  /** Etiquetas para ayudar a categorizar el producto. */
  @com.google.api.client.util.Key
  private java.lang.String hashtags;

  /** Si el producto es shippable. */
  @com.google.api.client.util.Key
  private java.lang.Boolean shippable;

  /** Stock disponible para vender de este producto. */
  @com.google.api.client.json.JsonString
  @com.google.api.client.util.Key
  private java.lang.Long stock;

  /** T√≠tulo del producto. */
  @com.google.api.client.util.Key
  private java.lang.String title;

  /** Precio del producto. */
  @com.google.api.client.util.Key
  private java.lang.Double value;

  /** Token generado mediante el request "login". */
  public java.lang.String getAccessToken() {
    // Every field except access_token uses an unnamed Key annotation, so condition, currency,
    // detail, hashtags, shippable, stock, title and value are both the Java names and the JSON
    // keys.
    return accessToken;
  }

  /** Token generado mediante el request "login". */
  public DatawayCreateProductRequest setAccessToken(java.lang.String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  /** Condici√≥n del producto. */
  public java.lang.String getCondition() {
    return condition;
  }

  /** Condici√≥n del producto. */
  public DatawayCreateProductRequest setCondition(java.lang.String condition) {
    this.condition = condition;
    return this;
  }

  /** ISO del pa√≠s de origen para la moneda del precio del producto. */
  public java.lang.String getCurrency() {
    return currency;
  }

  /** ISO del pa√≠s de origen para la moneda del precio del producto. */
  public DatawayCreateProductRequest setCurrency(java.lang.String currency) {
    this.currency = currency;
    return this;
  }

  /** Detalles del producto. */
  public java.lang.String getDetail() {
    return detail;
  }

  /** Detalles del producto. */
  public DatawayCreateProductRequest setDetail(java.lang.String detail) {
    this.detail = detail;
    return this;
  }

  /** Etiquetas para ayudar a categorizar el producto. */
  public java.lang.String getHashtags() {
    // hashtags is a single String, not a list, so several tags must be packed into one value by
    // the caller.
    return hashtags;
  }

  /** Etiquetas para ayudar a categorizar el producto. */
  public DatawayCreateProductRequest setHashtags(java.lang.String hashtags) {
    this.hashtags = hashtags;
    return this;
  }

  /** Si el producto es shippable. */
  public java.lang.Boolean getShippable() {
    return shippable;
  }

  /** Si el producto es shippable. */
  public DatawayCreateProductRequest setShippable(java.lang.Boolean shippable) {
    // A boxed Boolean; null omits shippable from the request instead of sending false.
    this.shippable = shippable;
    return this;
  }

  /** Stock disponible para vender de este producto. */
  public java.lang.Long getStock() {
    // JsonString sends stock as a quoted string, so 10 goes out as "10". Null leaves the key out.
    return stock;
  }

  /** Stock disponible para vender de este producto. */
  public DatawayCreateProductRequest setStock(java.lang.Long stock) {
    this.stock = stock;
    return this;
  }

  /** T√≠tulo del producto. */
  public java.lang.String getTitle() {
    return title;
  }

  /** T√≠tulo del producto. */
  public DatawayCreateProductRequest setTitle(java.lang.String title) {
    this.title = title;
    return this;
  }

  /** Precio del producto. */
  public java.lang.Double getValue() {
    // The price is sent as a plain JSON number, for example 19.99; only stock is quoted.
    return value;
  }

  /** Precio del producto. */
  public DatawayCreateProductRequest setValue(java.lang.Double value) {
    this.value = value;
    return this;
  }

  @Override
  public DatawayCreateProductRequest set(String fieldName, Object value) {
    return (DatawayCreateProductRequest) super.set(fieldName, value);
  }

  @Override
  public DatawayCreateProductRequest clone() {
    return (DatawayCreateProductRequest) super.clone();
  }

}
