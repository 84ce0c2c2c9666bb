package api.it.jaldetra.backend.model;

/**
 * One entry of the currency list. code, mask and symbol use unnamed Key annotations, so the field
 * names are the JSON keys.
 */
public final class DatawayCurrencyItem extends com.google.api.client.json.GenericJson {

  @com.google.api.client.util.Key
  private java.lang.String code;

  /** Cantidad de decimales. */
  @com.google.api.client.json.JsonString
  @com.google.api.client.util.Key
  private java.lang.Long decimals;

  @com.google.api.client.util.Key
  private java.lang.String mask;

  /** Max value el precio que se puede poner en esta moneda (ej USD). */
  @com.google.api.client.util.Key("max_value")
  private java.lang.Double maxValue;

  /** Min value el precio m√≠nimo que se puede poner en esta moneda (ej USD). */
  @com.google.api.client.util.Key("min_value")
  private java.lang.Double minValue;

  @com.google.api.client.util.Key
  private java.lang.String symbol;

  public java.lang.String getCode() {
    return code;
  }

  public DatawayCurrencyItem setCode(java.lang.String code) {
    this.code = code;
    return this;
  }

  /** Cantidad de decimales. */
  public java.lang.Long getDecimals() {
    // JsonString means decimals arrives as a quoted string, for example "2", and is parsed into a
    // Long. It is null when the key is absent.
    return decimals;
  }

  /** Cantidad de decimales. */
  public DatawayCurrencyItem setDecimals(java.lang.Long decimals) {
    this.decimals = decimals;
    return this;
  }

  public java.lang.String getMask() {
    return mask;
  }

  public DatawayCurrencyItem setMask(java.lang.String mask) {
    this.mask = mask;
    return this;
  }

  /** Max value el precio que se puede poner en esta moneda (ej USD). */
  public java.lang.Double getMaxValue() {
    // Both price limits are boxed Doubles. Null means the key was absent, so check before
    // unboxing.
    return maxValue;
  }

  /** Max value el precio que se puede poner en esta moneda (ej USD). */
  public DatawayCurrencyItem setMaxValue(java.lang.Double maxValue) {
    this.maxValue = maxValue;
    return this;
  }

  /** Min value el precio m√≠nimo que se puede poner en esta moneda (ej USD). */
  public java.lang.Double getMinValue() {
    return minValue;
  }

  /** Min value el precio m√≠nimo que se puede poner en esta moneda (ej USD). */
  public DatawayCurrencyItem setMinValue(java.lang.Double minValue) {
    this.minValue = minValue;
    return this;
  }

  public java.lang.String getSymbol() {
    return symbol;
  }

  public DatawayCurrencyItem setSymbol(java.lang.String symbol) {
    this.symbol = symbol;
    return this;
  }

  @Override
  public DatawayCurrencyItem set(String fieldName, Object value) {
    return (DatawayCurrencyItem) super.set(fieldName, value);
  }

  @Override
  public DatawayCurrencyItem clone() {
    return (DatawayCurrencyItem) super.clone();
  }

}
