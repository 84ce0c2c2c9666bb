/*
 * Creates and versions the per-user SQLite file holding the addresses table; an upgrade discards
 * every stored address and builds the table again.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AddressDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes existing installs run onUpgrade, which drops the table.
     */
    private static final int DATABASE_VERSION = 2;

    private static final String DATABASE_CREATE_ADDRESSES = "create table "
            + "addresses"
            + "("
            + "_id" + " integer primary key autoincrement, "
            + "tag" + " text not null, "
            + "address" + " text not null "
            + ");";

    public AddressDbHelper(Context context, UserSession userSession) {
        // The file name is the MD5 hex of the user's social name joined to a fixed suffix, so each
        // user gets a separate database.
        super(context, Md5Utils.md5(userSession.getSocialUsername() + "jaldetra.db"),
                null,
                DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE_ADDRESSES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(AddressDbHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + "addresses");
        onCreate(db);
    }
}
