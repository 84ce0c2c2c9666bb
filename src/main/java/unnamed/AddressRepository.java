package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class AddressRepository {

    public AddressDao addressDao;
    private AddressDbHelper dbHelper;
    /**
     * The signed-in user's database, opened by this repository's helper.
     */
    private SQLiteDatabase database;

    public AddressRepository(Context context, UserSession userSession) {
        dbHelper = new AddressDbHelper(context, userSession);
    }

    public void open() {
        if (database == null || !database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        addressDao = new AddressDao(database);
    }

    /**
     * Closes the database that open gave; the next open opens it again.
     */
    public void close() {
        dbHelper.close();
    }
}
