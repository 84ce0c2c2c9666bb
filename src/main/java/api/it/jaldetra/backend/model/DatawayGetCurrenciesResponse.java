/*
 * Reply listing the available currencies: a list of DatawayCurrencyItem under "items" and a
 * DatawayStatus, parsed by the google-http-client JSON parser into the annotated fields. A static
 * initializer runs once, when the class loads, and calls Data.nullOf on the item class. Setters
 * return this for chaining.
 */
package api.it.jaldetra.backend.model;

//
// Obtención de currencies.
//
public final class DatawayGetCurrenciesResponse extends com.google.api.client.json.GenericJson {

  /** List of currencies. */
  @com.google.api.client.util.Key
  private java.util.List<DatawayCurrencyItem> items;

  static {
    // keeps DatawayCurrencyItem referenced by this class
    com.google.api.client.util.Data.nullOf(DatawayCurrencyItem.class);
  }

  @com.google.api.client.util.Key
  private DatawayStatus status;

  /** List of currencies. */
  public java.util.List<DatawayCurrencyItem> getItems() {
    // Returns the stored list itself, so changes made to it change this response; it stays null
    // unless it was set or parsed.
    return items;
  }

  /** List of currencies. */
  public DatawayGetCurrenciesResponse setItems(java.util.List<DatawayCurrencyItem> items) {
    this.items = items;
    return this;
  }

  public DatawayStatus getStatus() {
    return status;
  }

  public DatawayGetCurrenciesResponse setStatus(DatawayStatus status) {
    this.status = status;
    return this;
  }

  @Override
  public DatawayGetCurrenciesResponse set(String fieldName, Object value) {
    // The cast keeps set chainable with the typed setters.
    return (DatawayGetCurrenciesResponse) super.set(fieldName, value);
  }

  @Override
  public DatawayGetCurrenciesResponse clone() {
    return (DatawayGetCurrenciesResponse) super.clone();
  }

}
