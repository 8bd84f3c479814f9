/*
 * values() returns the single ContentValues that subclasses fill, not a copy, and uri() names
 * where it goes.
 */
package com.prilezo.dlib.provider.base;

import android.content.ContentValues;
import android.net.Uri;

/**
 * The values that the put methods of a table's subclass collect.
 */
public abstract class AbstractContentValues {

    protected final ContentValues mContentValues = new ContentValues();

    public abstract Uri uri();

    public ContentValues values() {
        return mContentValues;
    }
}
