package com.prilezo.dlib.provider.book;

import android.database.Cursor;
import android.support.annotation.Nullable;

import com.prilezo.dlib.provider.base.AbstractCursor;

/**
 * Reads book rows through the wrapped cursor. Because it is itself a BookModel, its getters
 * reflect whichever row the cursor is on. Copy the values out before moving the cursor if they
 * must be kept.
 */
public class BookCursor extends AbstractCursor implements BookModel {
    public BookCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    @Override
    public long getId() {
        // _id is declared non-null. A NULL here throws with an explicit message instead of failing
        // while unboxing null into the long return.
        Long res = getLongOrNull(BookColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code title} value.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getTitle() {
        String res = getStringOrNull(BookColumns.TITLE);
        return res;
    }

    /**
     * Get the {@code request} value.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getRequest() {
        String res = getStringOrNull(BookColumns.REQUEST);
        return res;
    }

    /**
     * Get the {@code booklink} value.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getBooklink() {
        String res = getStringOrNull(BookColumns.BOOKLINK);
        return res;
    }

    /**
     * Get the {@code dateborrow} value.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getDateborrow() {
        // Returns the stored text unparsed. It is not converted to a date.
        String res = getStringOrNull(BookColumns.DATEBORROW);
        return res;
    }

    /**
     * Get the {@code nameLib} value.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getNamelib() {
        String res = getStringOrNull(BookColumns.NAMELIB);
        return res;
    }

    /**
     * Get the {@code dateReturn} value.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getDatereturn() {
        String res = getStringOrNull(BookColumns.DATERETURN);
        return res;
    }

    /**
     * Get the {@code borrowed} value.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getBorrowed() {
        // Text value, not a boolean, so compare it as a string.
        String res = getStringOrNull(BookColumns.BORROWED);
        return res;
    }

    /**
     * Get the {@code returned} value.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getReturned() {
        String res = getStringOrNull(BookColumns.RETURNED);
        return res;
    }

    /**
     * Get the {@code imagethumb} value.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getImagethumb() {
        String res = getStringOrNull(BookColumns.IMAGETHUMB);
        return res;
    }

    /**
     * Get the {@code author} value.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getAuthor() {
        String res = getStringOrNull(BookColumns.AUTHOR);
        return res;
    }

    /**
     * Get the {@code bookcode} value.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getBookcode() {
        String res = getStringOrNull(BookColumns.BOOKCODE);
        return res;
    }
}
