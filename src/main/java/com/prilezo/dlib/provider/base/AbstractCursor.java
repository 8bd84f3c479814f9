/*
 * Subclasses read columns by name. getColumnIndexOrThrow throws IllegalArgumentException for an
 * unknown name. An SQL NULL comes back as null instead of 0 or an empty string, so a stored 0 and
 * an absent value stay distinct.
 */
package com.prilezo.dlib.provider.base;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * A cursor whose values are read by column name, null for SQL NULL.
 */
public abstract class AbstractCursor extends CursorWrapper {

    public AbstractCursor(Cursor cursor) {
        super(cursor);
    }

    public abstract long getId();

    public String getStringOrNull(String colName) {
        int index = getColumnIndexOrThrow(colName);
        return isNull(index) ? null : getString(index);
    }

    public Long getLongOrNull(String colName) {
        int index = getColumnIndexOrThrow(colName);
        return isNull(index) ? null : getLong(index);
    }
}
