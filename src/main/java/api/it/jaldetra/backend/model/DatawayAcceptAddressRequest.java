package api.it.jaldetra.backend.model;

/**
 * Request body for accepting an address. Each field maps to the JSON key named in its Key
 * annotation, and a field left null is left out of the serialized JSON.
 */
public final class DatawayAcceptAddressRequest extends com.google.api.client.json.GenericJson {

  /** Token generado mediante el request a login. */
  @com.google.api.client.util.Key("access_token")
  private java.lang.String accessToken;

  /** Código de la compra. */
  @com.google.api.client.util.Key("sale_key")
  private java.lang.String saleKey;

  /** Costo del envío. */
  @com.google.api.client.util.Key("ship_cost")
  private java.lang.Double shipCost;

  /** Token generado mediante el request a login. */
  public java.lang.String getAccessToken() {
    return accessToken;
  }

  /** Token generado mediante el request a login. */
  public DatawayAcceptAddressRequest setAccessToken(java.lang.String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  /** Código de la compra. */
  public java.lang.String getSaleKey() {
    return saleKey;
  }

  /** Código de la compra. */
  public DatawayAcceptAddressRequest setSaleKey(java.lang.String saleKey) {
    this.saleKey = saleKey;
    return this;
  }

  /** Costo del envío. */
  public java.lang.Double getShipCost() {
    return shipCost;
  }

  /** Costo del envío. */
  public DatawayAcceptAddressRequest setShipCost(java.lang.Double shipCost) {
    this.shipCost = shipCost;
    return this;
  }

  @Override
  public DatawayAcceptAddressRequest set(String fieldName, Object value) {
    // Narrows the return type so chained set calls keep this subtype. A name that matches a
    // declared key sets that field; any other name is kept as an extra JSON key.
    return (DatawayAcceptAddressRequest) super.set(fieldName, value);
  }

  @Override
  public DatawayAcceptAddressRequest clone() {
    return (DatawayAcceptAddressRequest) super.clone();
  }

}
