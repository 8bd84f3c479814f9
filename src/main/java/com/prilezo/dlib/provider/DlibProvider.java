/*
 * Exposes one SQLite table, named by BookColumns.TABLE_NAME, through the ContentProvider
 * interface. Every entry point first passes the URI to checkUri, which accepts only the table's
 * directory URI and throws IllegalArgumentException for any other URI. Each call then forwards the
 * caller's projection, selection and arguments to the database unchanged. The nested helper builds
 * the table on first open from BookColumns.ALL_COLUMNS, so the schema follows that list.
 */
package com.prilezo.dlib.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.prilezo.dlib.provider.book.BookColumns;

/**
 * Answers content://com.prilezo.dlib.provider/book from the SQLite table book.
 */
public class DlibProvider extends ContentProvider {

    public static final String AUTHORITY = "com.prilezo.dlib.provider";

    private static final int URI_TYPE_BOOK = 0;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, BookColumns.TABLE_NAME, URI_TYPE_BOOK);
    }

    private DlibSQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new DlibSQLiteOpenHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        checkUri(uri);
        // Always the directory type, because no single-row URI gets past checkUri.
        return "vnd.android.cursor.dir/" + BookColumns.TABLE_NAME;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        checkUri(uri);
        // A null sortOrder falls back to BookColumns.DEFAULT_ORDER, so a query with no sort still
        // comes back in that order.
        return mHelper.getReadableDatabase().query(BookColumns.TABLE_NAME, projection, selection, selectionArgs,
                null, null, sortOrder == null ? BookColumns.DEFAULT_ORDER : sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        checkUri(uri);
        // insertOrThrow throws SQLException on failure instead of returning -1, so the URI built
        // below always ends in a real row id, such as .../book/3.
        long id = mHelper.getWritableDatabase().insertOrThrow(BookColumns.TABLE_NAME, null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        checkUri(uri);
        // A null selection changes every row. The result is the number of rows changed.
        return mHelper.getWritableDatabase().update(BookColumns.TABLE_NAME, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        checkUri(uri);
        // As with update, a null selection deletes every row and the count of removed rows is
        // returned.
        return mHelper.getWritableDatabase().delete(BookColumns.TABLE_NAME, selection, selectionArgs);
    }

    private static void checkUri(Uri uri) {
        if (URI_MATCHER.match(uri) != URI_TYPE_BOOK) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static class DlibSQLiteOpenHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "dlib.db";
        private static final int DATABASE_VERSION = 1;

        DlibSQLiteOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _ID becomes the auto-increment key and every other listed column is declared TEXT.
            // For columns _id, a and b this gives CREATE TABLE book (_id INTEGER PRIMARY KEY
            // AUTOINCREMENT, a TEXT, b TEXT).
            StringBuilder sql = new StringBuilder("CREATE TABLE " + BookColumns.TABLE_NAME + " ("
                    + BookColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
            for (String column : BookColumns.ALL_COLUMNS) {
                // Skipped here because _ID is already declared as the key and would otherwise
                // appear twice.
                if (!column.equals(BookColumns._ID)) {
                    sql.append(", ").append(column).append(" TEXT");
                }
            }
            db.execSQL(sql.append(")").toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
