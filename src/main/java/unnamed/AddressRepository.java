package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class AddressRepository {

    public AddressDao addressDao;
    private AddressDbHelper dbHelper;
    /**
     * Static: once opened, this one database is reused by every repository, whichever helper
     * opened it.
     */
    private static SQLiteDatabase database;

    public AddressRepository(Context context, UserSession userSession) {
        dbHelper = new AddressDbHelper(context, userSession);
    }

    public void open() {
        if (database == null || !database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        addressDao = new AddressDao(database);
    }
}
