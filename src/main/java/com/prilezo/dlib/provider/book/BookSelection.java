/*
 * Builds a filter on the book table by chaining column conditions, then runs it as a query that
 * returns a BookCursor. Each filter method hands its column name and values to an inherited add
 * method and returns this, so calls chain, e.g. new
 * BookSelection().author("A").titleContains("B").query(resolver). query reads sel() and args() at
 * the moment it is called, so filters must be added before it; conditions added afterwards affect
 * only later queries. The id filter is the only one that uses a table-qualified column name.
 */
package com.prilezo.dlib.provider.book;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.prilezo.dlib.provider.base.AbstractSelection;

/**
 * Selection for the {@code book} table.
 */
public class BookSelection extends AbstractSelection<BookSelection> {
    /**
     * Supplies the book table URI to the base selection; query itself builds its request from the
     * inherited uri().
     */
    @Override
    protected Uri baseUri() {
        return BookColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection       A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder        How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code BookCursor} object, which is positioned before the first entry, or null.
     */
    public BookCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // sel() and args() are taken as they stand at this call; a null sortOrder leaves row order
        // to the provider.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // ContentResolver.query can return null; it is passed on to the caller rather than
        // wrapped, so callers must check before reading.
        if (cursor == null) return null;
        // Wrapping gives typed getters such as getTitle and getId over the raw cursor.
        return new BookCursor(cursor);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, projection, null)}.
     */
    public BookCursor query(ContentResolver contentResolver, String[] projection) {
        // The projection is kept and sortOrder left null, so ordering falls to the provider's
        // default.
        return query(contentResolver, projection, null);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, null, null)}.
     */
    public BookCursor query(ContentResolver contentResolver) {
        // Both null: every column is returned, in the provider's default order.
        return query(contentResolver, null, null);
    }

    /**
     * id(3, 7) turns long[]{3, 7} into objects with toObjectArray and filters on "book._id",
     * unlike the other filters, which pass the bare column name.
     */
    public BookSelection id(long... value) {
        addEquals("book." + BookColumns._ID, toObjectArray(value));
        return this;
    }

    /**
     * Values go as given to addEquals for the title column; the varargs let several titles be
     * listed in one call.
     */
    public BookSelection title(String... value) {
        addEquals(BookColumns.TITLE, value);
        return this;
    }

    /**
     * Counterpart of title that hands the same values to addNotEquals.
     */
    public BookSelection titleNot(String... value) {
        addNotEquals(BookColumns.TITLE, value);
        return this;
    }

    /**
     * Hands the values to addLike unchanged; the Contains, StartsWith and EndsWith variants below
     * call their own add methods rather than this one.
     */
    public BookSelection titleLike(String... value) {
        addLike(BookColumns.TITLE, value);
        return this;
    }

    /**
     * Delegates to addContains; how the value is shaped for matching is decided there, not here.
     */
    public BookSelection titleContains(String... value) {
        addContains(BookColumns.TITLE, value);
        return this;
    }

    public BookSelection titleStartsWith(String... value) {
        addStartsWith(BookColumns.TITLE, value);
        return this;
    }

    public BookSelection titleEndsWith(String... value) {
        addEndsWith(BookColumns.TITLE, value);
        return this;
    }

    /**
     * Same six filter forms as for title, now on the request column; each returns this for
     * chaining.
     */
    public BookSelection request(String... value) {
        addEquals(BookColumns.REQUEST, value);
        return this;
    }

    /**
     * Passes the request values to addNotEquals, the negated form of request.
     */
    public BookSelection requestNot(String... value) {
        addNotEquals(BookColumns.REQUEST, value);
        return this;
    }

    public BookSelection requestLike(String... value) {
        addLike(BookColumns.REQUEST, value);
        return this;
    }

    public BookSelection requestContains(String... value) {
        addContains(BookColumns.REQUEST, value);
        return this;
    }

    public BookSelection requestStartsWith(String... value) {
        addStartsWith(BookColumns.REQUEST, value);
        return this;
    }

    public BookSelection requestEndsWith(String... value) {
        addEndsWith(BookColumns.REQUEST, value);
        return this;
    }

    public BookSelection booklink(String... value) {
        addEquals(BookColumns.BOOKLINK, value);
        return this;
    }

    public BookSelection booklinkNot(String... value) {
        addNotEquals(BookColumns.BOOKLINK, value);
        return this;
    }

    public BookSelection booklinkLike(String... value) {
        addLike(BookColumns.BOOKLINK, value);
        return this;
    }

    public BookSelection booklinkContains(String... value) {
        addContains(BookColumns.BOOKLINK, value);
        return this;
    }

    public BookSelection booklinkStartsWith(String... value) {
        addStartsWith(BookColumns.BOOKLINK, value);
        return this;
    }

    public BookSelection booklinkEndsWith(String... value) {
        addEndsWith(BookColumns.BOOKLINK, value);
        return this;
    }

    /**
     * dateborrow is written and read as a String elsewhere, so every dateborrow filter takes
     * String values, not dates or numbers.
     */
    public BookSelection dateborrow(String... value) {
        addEquals(BookColumns.DATEBORROW, value);
        return this;
    }

    public BookSelection dateborrowNot(String... value) {
        addNotEquals(BookColumns.DATEBORROW, value);
        return this;
    }

    public BookSelection dateborrowLike(String... value) {
        addLike(BookColumns.DATEBORROW, value);
        return this;
    }

    public BookSelection dateborrowContains(String... value) {
        addContains(BookColumns.DATEBORROW, value);
        return this;
    }

    public BookSelection dateborrowStartsWith(String... value) {
        addStartsWith(BookColumns.DATEBORROW, value);
        return this;
    }

    public BookSelection dateborrowEndsWith(String... value) {
        addEndsWith(BookColumns.DATEBORROW, value);
        return this;
    }

    /**
     * Uses BookColumns.NAMELIB, whose stored name is "nameLib", though these method names are
     * lower-case.
     */
    public BookSelection namelib(String... value) {
        addEquals(BookColumns.NAMELIB, value);
        return this;
    }

    public BookSelection namelibNot(String... value) {
        addNotEquals(BookColumns.NAMELIB, value);
        return this;
    }

    public BookSelection namelibLike(String... value) {
        addLike(BookColumns.NAMELIB, value);
        return this;
    }

    public BookSelection namelibContains(String... value) {
        addContains(BookColumns.NAMELIB, value);
        return this;
    }

    public BookSelection namelibStartsWith(String... value) {
        addStartsWith(BookColumns.NAMELIB, value);
        return this;
    }

    public BookSelection namelibEndsWith(String... value) {
        addEndsWith(BookColumns.NAMELIB, value);
        return this;
    }

    /**
     * As with dateborrow, the datereturn filters take String values only.
     */
    public BookSelection datereturn(String... value) {
        addEquals(BookColumns.DATERETURN, value);
        return this;
    }

    public BookSelection datereturnNot(String... value) {
        addNotEquals(BookColumns.DATERETURN, value);
        return this;
    }

    public BookSelection datereturnLike(String... value) {
        addLike(BookColumns.DATERETURN, value);
        return this;
    }

    public BookSelection datereturnContains(String... value) {
        addContains(BookColumns.DATERETURN, value);
        return this;
    }

    public BookSelection datereturnStartsWith(String... value) {
        addStartsWith(BookColumns.DATERETURN, value);
        return this;
    }

    public BookSelection datereturnEndsWith(String... value) {
        addEndsWith(BookColumns.DATERETURN, value);
        return this;
    }

    /**
     * borrowed is a String column too, so a filter must pass the same text that was stored with
     * putBorrowed.
     */
    public BookSelection borrowed(String... value) {
        addEquals(BookColumns.BORROWED, value);
        return this;
    }

    public BookSelection borrowedNot(String... value) {
        addNotEquals(BookColumns.BORROWED, value);
        return this;
    }

    public BookSelection borrowedLike(String... value) {
        addLike(BookColumns.BORROWED, value);
        return this;
    }

    public BookSelection borrowedContains(String... value) {
        addContains(BookColumns.BORROWED, value);
        return this;
    }

    public BookSelection borrowedStartsWith(String... value) {
        addStartsWith(BookColumns.BORROWED, value);
        return this;
    }

    public BookSelection borrowedEndsWith(String... value) {
        addEndsWith(BookColumns.BORROWED, value);
        return this;
    }

    /**
     * Matches against text written by putReturned; the six forms mirror the borrowed ones.
     */
    public BookSelection returned(String... value) {
        addEquals(BookColumns.RETURNED, value);
        return this;
    }

    public BookSelection returnedNot(String... value) {
        addNotEquals(BookColumns.RETURNED, value);
        return this;
    }

    public BookSelection returnedLike(String... value) {
        addLike(BookColumns.RETURNED, value);
        return this;
    }

    public BookSelection returnedContains(String... value) {
        addContains(BookColumns.RETURNED, value);
        return this;
    }

    public BookSelection returnedStartsWith(String... value) {
        addStartsWith(BookColumns.RETURNED, value);
        return this;
    }

    public BookSelection returnedEndsWith(String... value) {
        addEndsWith(BookColumns.RETURNED, value);
        return this;
    }

    /**
     * Filters on imagethumb, the column BookContentValues fills with putImagethumb.
     */
    public BookSelection imagethumb(String... value) {
        addEquals(BookColumns.IMAGETHUMB, value);
        return this;
    }

    public BookSelection imagethumbNot(String... value) {
        addNotEquals(BookColumns.IMAGETHUMB, value);
        return this;
    }

    public BookSelection imagethumbLike(String... value) {
        addLike(BookColumns.IMAGETHUMB, value);
        return this;
    }

    public BookSelection imagethumbContains(String... value) {
        addContains(BookColumns.IMAGETHUMB, value);
        return this;
    }

    public BookSelection imagethumbStartsWith(String... value) {
        addStartsWith(BookColumns.IMAGETHUMB, value);
        return this;
    }

    public BookSelection imagethumbEndsWith(String... value) {
        addEndsWith(BookColumns.IMAGETHUMB, value);
        return this;
    }

    /**
     * Each call adds a condition to this selection's state rather than starting a new selection.
     */
    public BookSelection author(String... value) {
        addEquals(BookColumns.AUTHOR, value);
        return this;
    }

    public BookSelection authorNot(String... value) {
        addNotEquals(BookColumns.AUTHOR, value);
        return this;
    }

    public BookSelection authorLike(String... value) {
        addLike(BookColumns.AUTHOR, value);
        return this;
    }

    public BookSelection authorContains(String... value) {
        addContains(BookColumns.AUTHOR, value);
        return this;
    }

    public BookSelection authorStartsWith(String... value) {
        addStartsWith(BookColumns.AUTHOR, value);
        return this;
    }

    public BookSelection authorEndsWith(String... value) {
        addEndsWith(BookColumns.AUTHOR, value);
        return this;
    }

    /**
     * bookcode filters are the last group; a new column needs a group like this, built on its
     * BookColumns constant.
     */
    public BookSelection bookcode(String... value) {
        addEquals(BookColumns.BOOKCODE, value);
        return this;
    }

    public BookSelection bookcodeNot(String... value) {
        addNotEquals(BookColumns.BOOKCODE, value);
        return this;
    }

    public BookSelection bookcodeLike(String... value) {
        addLike(BookColumns.BOOKCODE, value);
        return this;
    }

    public BookSelection bookcodeContains(String... value) {
        addContains(BookColumns.BOOKCODE, value);
        return this;
    }

    public BookSelection bookcodeStartsWith(String... value) {
        addStartsWith(BookColumns.BOOKCODE, value);
        return this;
    }

    /**
     * Returns this like the rest, so it can end a chain just before query.
     */
    public BookSelection bookcodeEndsWith(String... value) {
        addEndsWith(BookColumns.BOOKCODE, value);
        return this;
    }
}
