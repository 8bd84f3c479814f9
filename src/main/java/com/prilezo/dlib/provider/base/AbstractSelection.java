/*
 * Collects a WHERE clause and its argument list as filters are added. sel() and args() read the
 * current state and can go straight to a query, update or delete. Each add call appends one
 * parenthesised group. Values always travel as ? arguments and never enter the SQL text; only
 * column names are spliced in. The self-referencing type parameter lets subclass filter methods
 * return their own type for chaining.
 */
package com.prilezo.dlib.provider.base;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a WHERE clause with ? placeholders and its arguments. The values of one filter are
 * alternatives (OR); successive filters must all hold (AND). A null value matches SQL NULL.
 */
public abstract class AbstractSelection<T extends AbstractSelection<T>> {

    private final StringBuilder mSelection = new StringBuilder();
    private final List<String> mSelectionArgs = new ArrayList<>();

    protected abstract Uri baseUri();

    public Uri uri() {
        return baseUri();
    }

    /**
     * The WHERE clause, empty when no filter was added.
     */
    public String sel() {
        return mSelection.toString();
    }

    /**
     * The arguments of the clause's placeholders, null when there are none.
     */
    public String[] args() {
        return mSelectionArgs.isEmpty() ? null : mSelectionArgs.toArray(new String[0]);
    }

    protected void addEquals(String column, Object[] value) {
        add(column, "=?", " IS NULL", value, "", "");
    }

    protected void addNotEquals(String column, Object[] value) {
        add(column, "<>?", " IS NOT NULL", value, "", "");
    }

    protected void addLike(String column, String[] value) {
        add(column, " LIKE ?", " IS NULL", value, "", "");
    }

    protected void addContains(String column, String[] value) {
        // % on both sides turns the value into a substring match, so "uas" is sent as "%uas%".
        add(column, " LIKE ?", " IS NULL", value, "%", "%");
    }

    protected void addStartsWith(String column, String[] value) {
        add(column, " LIKE ?", " IS NULL", value, "", "%");
    }

    protected void addEndsWith(String column, String[] value) {
        add(column, " LIKE ?", " IS NULL", value, "%", "");
    }

    private void add(String column, String operator, String nullOperator, Object[] values,
                     String prefix, String suffix) {
        if (mSelection.length() > 0) {
            mSelection.append(" AND ");
        }
        mSelection.append("(");
        // A null array is treated as a single null value, so the group becomes column IS NULL, or
        // IS NOT NULL for addNotEquals.
        if (values == null) {
            values = new Object[]{null};
        }
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                mSelection.append(" OR ");
            }
            mSelection.append(column);
            // A null value takes the null operator and adds no argument, which keeps the
            // placeholders and args in step. For example, values {"a", null} with =? give (col=?
            // OR col IS NULL) and the single argument "a".
            if (values[i] == null) {
                mSelection.append(nullOperator);
            } else {
                mSelection.append(operator);
                mSelectionArgs.add(prefix + values[i] + suffix);
            }
        }
        mSelection.append(")");
    }

    /**
     * Boxes each long so that id filters can use the Object[] path of add.
     */
    protected Object[] toObjectArray(long... array) {
        Object[] res = new Object[array.length];
        for (int i = 0; i < array.length; i++) {
            res[i] = array[i];
        }
        return res;
    }
}
