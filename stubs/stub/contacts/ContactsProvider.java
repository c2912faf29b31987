// Stand-in for the system contacts provider, which Robolectric lacks: tests register it under
// ContactsContract.AUTHORITY. Each contact holds a display name and one number, and it answers
// the three queries StorageManager makes.
package stub.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContactsProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, number TEXT)");
        return true;
    }

    /** Takes the values display_name and number. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("contacts", null, values)));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (uri.getPathSegments().get(0)) {
            case "phone_lookup":
                // Matches the stored number exactly, where the system PhoneLookup also matches
                // numbers written differently.
                return db.query("contacts", projection, "number = ?", new String[]{uri.getLastPathSegment()},
                        null, null, sortOrder);
            case "data":
                return db.query("(SELECT _id AS contact_id, number AS data1 FROM contacts)", projection,
                        selection, selectionArgs, null, null, sortOrder);
            default:
                return db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * update and delete change no rows here, unlike the system provider.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
