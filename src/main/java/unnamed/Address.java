/*
 * Holds one stored address: a database id, a tag and the address text, all mutable through
 * setters, with toString printing the three values for logs.
 */
package unnamed;

public class Address {

    private Long id;
    private String tag;
    private String address;

    /**
     * An id of -1 marks an address not yet read back from the table.
     */
    public Address() {
        this.id = (long) -1;
    }

    public Address(Long id, String tag, String address) {
        this.id = id;
        this.tag = tag;
        this.address = address;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return String.format("id=%1$s, tag=%2$s, address=%3$s", this.id, this.tag, this.address);
    }
}
