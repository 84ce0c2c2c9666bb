/*
 * JSON data model for one timeline entry, built on the Google API client's GenericJson. Each @Key
 * field maps one JSON key onto a typed property when a response is parsed or a request is
 * serialized. Getters return the fields unchanged, and setters return this so calls can be
 * chained. Keys that arrive without a matching field are kept in the GenericJson map instead of
 * being dropped.
 */
package api.it.jaldetra.backend.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.Key;

/**
 * Model definition for DatawayTimelineItem.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Dataway-api.
 * </p>
 *
 */
public final class DatawayTimelineItem extends GenericJson {

  /**
   * Boolean wrappers are used instead of primitives so that a key missing from the JSON leaves the
   * field null rather than false.
   */
  @Key
  private Boolean blocked;

  @Key("buyer_username")
  private String buyerUsername;

  @Key
  private String condition;

  @Key
  private DatawayCurrencyItem currency;

  @Key("image_url")
  private String imageUrl;

  @Key("is_seller")
  private Boolean isSeller;

  @Key("item_key")
  private String itemKey;

  @Key("item_kind")
  private String itemKind;

  @Key("seller_username")
  private String sellerUsername;

  @Key
  private Boolean shippable;

  @Key
  private String status;

  /**
   * The library parses this value from an RFC 3339 date-time string into DateTime.
   */
  @Key("status_date")
  private DateTime statusDate;

  @Key("timeline_id")
  private String timelineId;

  @Key
  private String title;

  /**
   * The numeric amount is stored exactly as parsed, with no rounding or currency conversion.
   */
  @Key
  private Double value;

  @Key
  private Boolean visualized;

  public Boolean getBlocked() {
    return blocked;
  }

  /**
   * Because each setter returns this, a call such as new
   * DatawayTimelineItem().setTitle(t).setValue(2.5) builds and fills one instance.
   */
  public DatawayTimelineItem setBlocked(Boolean blocked) {
    this.blocked = blocked;
    return this;
  }

  public String getBuyerUsername() {
    return buyerUsername;
  }

  public DatawayTimelineItem setBuyerUsername(String buyerUsername) {
    this.buyerUsername = buyerUsername;
    return this;
  }

  public String getCondition() {
    return condition;
  }

  public DatawayTimelineItem setCondition(String condition) {
    this.condition = condition;
    return this;
  }

  public DatawayCurrencyItem getCurrency() {
    return currency;
  }

  public DatawayTimelineItem setCurrency(DatawayCurrencyItem currency) {
    this.currency = currency;
    return this;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public DatawayTimelineItem setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
    return this;
  }

  public Boolean getIsSeller() {
    return isSeller;
  }

  public DatawayTimelineItem setIsSeller(Boolean isSeller) {
    this.isSeller = isSeller;
    return this;
  }

  public String getItemKey() {
    return itemKey;
  }

  public DatawayTimelineItem setItemKey(String itemKey) {
    this.itemKey = itemKey;
    return this;
  }

  public String getItemKind() {
    return itemKind;
  }

  public DatawayTimelineItem setItemKind(String itemKind) {
    this.itemKind = itemKind;
    return this;
  }

  public String getSellerUsername() {
    return sellerUsername;
  }

  public DatawayTimelineItem setSellerUsername(String sellerUsername) {
    this.sellerUsername = sellerUsername;
    return this;
  }

  public Boolean getShippable() {
    return shippable;
  }

  public DatawayTimelineItem setShippable(Boolean shippable) {
    this.shippable = shippable;
    return this;
  }

  public String getStatus() {
    return status;
  }

  public DatawayTimelineItem setStatus(String status) {
    this.status = status;
    return this;
  }

  public DateTime getStatusDate() {
    return statusDate;
  }

  public DatawayTimelineItem setStatusDate(DateTime statusDate) {
    this.statusDate = statusDate;
    return this;
  }

  public String getTimelineId() {
    return timelineId;
  }

  public DatawayTimelineItem setTimelineId(String timelineId) {
    this.timelineId = timelineId;
    return this;
  }

  public String getTitle() {
    return title;
  }

  public DatawayTimelineItem setTitle(String title) {
    this.title = title;
    return this;
  }

  public Double getValue() {
    return value;
  }

  public DatawayTimelineItem setValue(Double value) {
    this.value = value;
    return this;
  }

  public Boolean getVisualized() {
    return visualized;
  }

  public DatawayTimelineItem setVisualized(Boolean visualized) {
    this.visualized = visualized;
    return this;
  }

  /**
   * The fieldName is matched against JSON key names, so "item_key" sets itemKey and an unknown
   * name goes into the map; the override only narrows the return type for chaining.
   */
  @Override
  public DatawayTimelineItem set(String fieldName, Object value) {
    return (DatawayTimelineItem) super.set(fieldName, value);
  }

  /**
   * The cast holds because the superclass clone creates an object of the same runtime class.
   */
  @Override
  public DatawayTimelineItem clone() {
    return (DatawayTimelineItem) super.clone();
  }

}
