/*
 * Collects column values for the book table through chainable putX calls and writes them through
 * the content resolver, optionally limited by a BookSelection. Each put stores into the inherited
 * mContentValues and returns this, so a later put for the same column replaces an earlier one.
 * update sends the collected values, with the selection's sel() and args(), to the table URI from
 * uri().
 */
package com.prilezo.dlib.provider.book;

import android.content.ContentResolver;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.prilezo.dlib.provider.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code book} table.
 */
public class BookContentValues extends AbstractContentValues {
    /**
     * Returns BookColumns.CONTENT_URI, so update writes to the book table.
     */
    @Override
    public Uri uri() {
        return BookColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where            The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, @Nullable BookSelection where) {
        // A null where sends neither a selection nor arguments, so the provider gets an
        // unrestricted update; the result is the updated row count from ContentResolver.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Every column, including the dates and the borrowed and returned columns, is stored as a
     * String; a null argument stores SQL NULL, the same as putTitleNull.
     */
    public BookContentValues putTitle(@Nullable String value) {
        mContentValues.put(BookColumns.TITLE, value);
        return this;
    }

    /**
     * Explicit null form; e.g. putTitle("A").putTitleNull() leaves title NULL because the last put
     * for a key wins.
     */
    public BookContentValues putTitleNull() {
        mContentValues.putNull(BookColumns.TITLE);
        return this;
    }

    public BookContentValues putRequest(@Nullable String value) {
        mContentValues.put(BookColumns.REQUEST, value);
        return this;
    }

    public BookContentValues putRequestNull() {
        mContentValues.putNull(BookColumns.REQUEST);
        return this;
    }

    public BookContentValues putBooklink(@Nullable String value) {
        mContentValues.put(BookColumns.BOOKLINK, value);
        return this;
    }

    public BookContentValues putBooklinkNull() {
        mContentValues.putNull(BookColumns.BOOKLINK);
        return this;
    }

    public BookContentValues putDateborrow(@Nullable String value) {
        mContentValues.put(BookColumns.DATEBORROW, value);
        return this;
    }

    public BookContentValues putDateborrowNull() {
        mContentValues.putNull(BookColumns.DATEBORROW);
        return this;
    }

    /**
     * The method name is lower-case, but the key stored is BookColumns.NAMELIB, "nameLib".
     */
    public BookContentValues putNamelib(@Nullable String value) {
        mContentValues.put(BookColumns.NAMELIB, value);
        return this;
    }

    public BookContentValues putNamelibNull() {
        mContentValues.putNull(BookColumns.NAMELIB);
        return this;
    }

    public BookContentValues putDatereturn(@Nullable String value) {
        mContentValues.put(BookColumns.DATERETURN, value);
        return this;
    }

    public BookContentValues putDatereturnNull() {
        mContentValues.putNull(BookColumns.DATERETURN);
        return this;
    }

    public BookContentValues putBorrowed(@Nullable String value) {
        mContentValues.put(BookColumns.BORROWED, value);
        return this;
    }

    public BookContentValues putBorrowedNull() {
        mContentValues.putNull(BookColumns.BORROWED);
        return this;
    }

    public BookContentValues putReturned(@Nullable String value) {
        mContentValues.put(BookColumns.RETURNED, value);
        return this;
    }

    public BookContentValues putReturnedNull() {
        mContentValues.putNull(BookColumns.RETURNED);
        return this;
    }

    public BookContentValues putImagethumb(@Nullable String value) {
        mContentValues.put(BookColumns.IMAGETHUMB, value);
        return this;
    }

    public BookContentValues putImagethumbNull() {
        mContentValues.putNull(BookColumns.IMAGETHUMB);
        return this;
    }

    public BookContentValues putAuthor(@Nullable String value) {
        mContentValues.put(BookColumns.AUTHOR, value);
        return this;
    }

    public BookContentValues putAuthorNull() {
        mContentValues.putNull(BookColumns.AUTHOR);
        return this;
    }

    /**
     * A new column needs its constant in BookColumns, including ALL_COLUMNS and hasColumns, before
     * a setter pair like this one can name it.
     */
    public BookContentValues putBookcode(@Nullable String value) {
        mContentValues.put(BookColumns.BOOKCODE, value);
        return this;
    }

    public BookContentValues putBookcodeNull() {
        mContentValues.putNull(BookColumns.BOOKCODE);
        return this;
    }
}
