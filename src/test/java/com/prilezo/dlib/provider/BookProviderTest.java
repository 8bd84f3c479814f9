/*
 * Exercises the provider and the book classes together through a ContentResolver under
 * Robolectric. Each test starts from three rows added by addBooks: Dune by Herbert and Emma by
 * Austen in library Central, and Persuasion by Austen with no library. Filters can therefore be
 * checked against known subsets, including a NULL column. Selections run through
 * BookSelection.query and are read back with BookCursor. The expected lists follow insertion
 * order, which is also alphabetical by title.
 */
package com.prilezo.dlib.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.MatrixCursor;

import com.prilezo.dlib.provider.book.BookColumns;
import com.prilezo.dlib.provider.book.BookContentValues;
import com.prilezo.dlib.provider.book.BookCursor;
import com.prilezo.dlib.provider.book.BookSelection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookProviderTest {

    private ContentResolver resolver;
    private long dune;

    private long insert(String title, String author, String nameLib) {
        ContentValues values = new ContentValues();
        values.put(BookColumns.TITLE, title);
        values.put(BookColumns.AUTHOR, author);
        values.put(BookColumns.NAMELIB, nameLib);
        // The new row id is the last path segment of the URI that insert returns, for example 1
        // from .../book/1.
        return Long.parseLong(resolver.insert(BookColumns.CONTENT_URI, values).getLastPathSegment());
    }

    @Before
    public void addBooks() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // dune keeps the first row's id for the id filter and the getId check.
        dune = insert("Dune", "Herbert", "Central");
        insert("Emma", "Austen", "Central");
        insert("Persuasion", "Austen", null);
    }

    private static List<String> titles(BookSelection selection) {
        List<String> titles = new ArrayList<>();
        try (BookCursor cursor = selection.query(RuntimeEnvironment.getApplication().getContentResolver())) {
            while (cursor.moveToNext()) {
                titles.add(cursor.getTitle());
            }
        }
        return titles;
    }

    @Test
    public void queryNarrowsByEachFilter() {
        // Full projection sorted by title. Exactly one row matches, and its unset bookcode column
        // reads back as null.
        try (BookCursor cursor = new BookSelection().title("Dune").query(resolver, BookColumns.ALL_COLUMNS, BookColumns.TITLE)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(dune, cursor.getId());
            assertEquals("Herbert", cursor.getAuthor());
            assertEquals("Central", cursor.getNamelib());
            assertEquals(null, cursor.getBookcode());
            assertFalse(cursor.moveToNext());
        }
        assertEquals(List.of("Dune", "Emma", "Persuasion"), titles(new BookSelection()));
        // Two values of one filter are ORed, so both titles match.
        assertEquals(List.of("Dune", "Persuasion"), titles(new BookSelection().title("Dune", "Persuasion")));
        assertEquals(List.of("Emma", "Persuasion"), titles(new BookSelection().titleNot("Dune")));
        // A null value becomes an IS NULL test instead of =?, so only Persuasion, which has no
        // library, matches.
        assertEquals(List.of("Persuasion"), titles(new BookSelection().namelib((String) null)));
        // The null value turns into IS NOT NULL, which keeps the two Central rows.
        assertEquals(List.of("Dune", "Emma"), titles(new BookSelection().namelibNot((String) null)));
        // In LIKE, _ matches any single character, so E_ma finds Emma.
        assertEquals(List.of("Emma"), titles(new BookSelection().titleLike("E_ma")));
        assertEquals(List.of("Persuasion"), titles(new BookSelection().titleContains("uas")));
        assertEquals(List.of("Persuasion"), titles(new BookSelection().titleStartsWith("Pers")));
        // The two endings are ORed: Dune ends in e and Persuasion in n. Emma ends in a and drops
        // out.
        assertEquals(List.of("Dune", "Persuasion"), titles(new BookSelection().titleEndsWith("e", "n")));
        assertEquals(List.of("Dune"), titles(new BookSelection().id(dune)));
        // Successive filters are ANDed: Austen together with Central leaves only Emma.
        assertEquals(List.of("Emma"), titles(new BookSelection().author("Austen").namelib("Central")));
    }

    @Test
    public void selectionValuesAreArgumentsNotSql() {
        // The quoted text travels as an argument, so the clause holds only a placeholder. No title
        // equals the text, and nothing is returned.
        BookSelection selection = new BookSelection().title("x' OR '1'='1");
        assertFalse(selection.sel().contains("'1'"));
        assertEquals(List.of(), titles(selection));
    }

    @Test
    public void updateChangesTheSelectedRowsOrAll() {
        // Only the two Austen rows change, so update reports 2.
        assertEquals(2, new BookContentValues().putBorrowed("yes").update(resolver, new BookSelection().author("Austen")));
        assertEquals(List.of("Emma", "Persuasion"), titles(new BookSelection().borrowed("yes")));
        assertEquals(List.of("Dune"), titles(new BookSelection().borrowed((String) null)));

        // A null selection updates all three rows. putBorrowedNull sets borrowed back to NULL,
        // which the next line checks with an IS NULL filter.
        assertEquals(3, new BookContentValues().putReturned("no").putBorrowedNull().update(resolver, null));
        assertEquals(3, titles(new BookSelection().returned("no").borrowed((String) null)).size());
    }

    @Test
    public void hasColumnsFindsAnyColumnButTheKey() {
        // By these assertions, null counts as all columns and an empty array or the key alone as
        // none. A name with the table prefix is still found.
        assertTrue(BookColumns.hasColumns(null));
        assertFalse(BookColumns.hasColumns(new String[0]));
        assertFalse(BookColumns.hasColumns(new String[]{BookColumns._ID}));
        assertTrue(BookColumns.hasColumns(new String[]{BookColumns._ID, "nameLib"}));
        assertTrue(BookColumns.hasColumns(new String[]{"book.dateReturn"}));
    }

    @Test
    public void getIdRefusesANullKey() {
        // A one-row cursor whose key is NULL, wrapped in BookCursor, so getId must refuse it with
        // a message naming the column.
        MatrixCursor rows = new MatrixCursor(new String[]{BookColumns._ID});
        rows.addRow(new Object[]{null});
        BookCursor cursor = new BookCursor(rows);
        cursor.moveToFirst();
        try {
            cursor.getId();
            // Reached only if getId returns normally instead of throwing.
            fail();
        } catch (NullPointerException e) {
            assertTrue(e.getMessage().contains("'_id'"));
        }
    }
}
