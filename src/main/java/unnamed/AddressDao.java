/*
 * Reads and writes rows of the addresses table in a database supplied by the caller, converting
 * between rows and Address objects. insert stores the tag and text, then reads the new row back by
 * its generated id; update rewrites a row by id; getAll returns every row sorted by tag. All three
 * rely on fromCursor and on the column order held in columns.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class AddressDao {

    private SQLiteDatabase database;

    /**
     * Column order here must match the indexes 0, 1 and 2 read in fromCursor.
     */
    private String[] columns = {
            "_id",
            "tag",
            "address"
    };

    public AddressDao(SQLiteDatabase database) {
        this.database = database;
    }

    public Address insert(Address address) {
        ContentValues addressValues = new ContentValues();
        addressValues.put("tag",
                address.getTag());
        addressValues.put("address",
                address.getAddress());
        long insertId = database.insert("addresses",
                null,
                addressValues);
        // Reading the row back returns a fresh Address carrying the id the table assigned, not the
        // object passed in.
        Cursor cursor = database.query("addresses",
                columns, "_id" + " = " + insertId,
                null, null, null, null);
        try {
            // A failed insert (-1) reads back no row, and the address keeps its id -1.
            if (!cursor.moveToFirst()) {
                return address;
            }
            return fromCursor(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void update(Address address) {
        ContentValues addressValues = new ContentValues();
        addressValues.put("tag",
                address.getTag());
        addressValues.put("address",
                address.getAddress());
        // Rows are matched by id only; an unsaved address with id -1 matches none, so nothing
        // changes.
        database.update("addresses",
                addressValues,
                "_id" + " = " + address.getId(),
                null);
    }

    public ArrayList<Address> getAll() {
        Cursor cursor = database.query("addresses",
                columns,
                null,
                null,
                null,
                null,
                "tag" + " " + "asc",
                null);
        ArrayList<Address> addresses = new ArrayList<Address>();
        try {
            // On an empty table the cursor is already after the last row, so the loop never runs
            // and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Address address = fromCursor(cursor);
                addresses.add(address);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return addresses;
    }

    private Address fromCursor(Cursor cursor) {
        Address address = new Address();
        address.setId(cursor.getLong(0));
        address.setTag(cursor.getString(1));
        address.setAddress(cursor.getString(2));
        return address;
    }
}
