/*
 * Names the book table, its columns, its content URI and default sort order, and tests whether a
 * projection asks for any non-id book column.
 */
package com.prilezo.dlib.provider.book;

import android.net.Uri;
import android.provider.BaseColumns;

public class BookColumns implements BaseColumns {

    public static final String TABLE_NAME = "book";

    public static final String _ID = BaseColumns._ID;

    /**
     * Evaluates to "book._id", the same table-qualified id that BookSelection.id filters on.
     */
    public static final String DEFAULT_ORDER = TABLE_NAME + "." +_ID;

    public static final String TITLE = "title";

    public static final String REQUEST = "request";

    public static final String BOOKLINK = "booklink";

    public static final String DATEBORROW = "dateborrow";

    public static final String NAMELIB = "nameLib";

    public static final String DATERETURN = "dateReturn";

    public static final String BORROWED = "borrowed";

    public static final String RETURNED = "returned";

    public static final String IMAGETHUMB = "imagethumb";

    public static final String AUTHOR = "author";

    public static final String BOOKCODE = "bookcode";

    /**
     * Built from the provider authority plus TABLE_NAME, so renaming the table also changes the
     * URI that BookContentValues and BookSelection target.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.prilezo.dlib.provider/" + TABLE_NAME);

    /**
     * _ID comes first, then the eleven data columns in declaration order.
     */
    public static final String[] ALL_COLUMNS = new String[]{
            _ID,
            TITLE,
            REQUEST,
            BOOKLINK,
            DATEBORROW,
            NAMELIB,
            DATERETURN,
            BORROWED,
            RETURNED,
            IMAGETHUMB,
            AUTHOR,
            BOOKCODE
    };

    /**
     * A null projection means all columns and returns true; an empty one returns false, as does
     * one holding only _ID, since _ID is never tested.
     */
    public static boolean hasColumns(String[] projection) {
        if (projection == null) return true;
        for (String c : projection) {
            // Matches a bare name or a qualified one, e.g. "book.title" contains ".title"; the
            // test is case-sensitive, so "nameLib" must keep its capital L.
            if (c.equals(TITLE) || c.contains("." + TITLE)) return true;
            if (c.equals(REQUEST) || c.contains("." + REQUEST)) return true;
            if (c.equals(BOOKLINK) || c.contains("." + BOOKLINK)) return true;
            if (c.equals(DATEBORROW) || c.contains("." + DATEBORROW)) return true;
            if (c.equals(NAMELIB) || c.contains("." + NAMELIB)) return true;
            if (c.equals(DATERETURN) || c.contains("." + DATERETURN)) return true;
            if (c.equals(BORROWED) || c.contains("." + BORROWED)) return true;
            if (c.equals(RETURNED) || c.contains("." + RETURNED)) return true;
            if (c.equals(IMAGETHUMB) || c.contains("." + IMAGETHUMB)) return true;
            if (c.equals(AUTHOR) || c.contains("." + AUTHOR)) return true;
            if (c.equals(BOOKCODE) || c.contains("." + BOOKCODE)) return true;
        }
        return false;
    }

}
