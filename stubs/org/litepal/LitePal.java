// Stand-in for LitePal (not served here): org.litepal.LitePal, the entry point the app calls:
// initialize, where(...).find(Class) and delete(Class, id). Rows live in a real SQLite database
// (crud.LitePalDatabase) opened through android.database.
package org.litepal;

import android.content.Context;

import org.litepal.crud.LitePalDatabase;

/**
 * Offers only three of LitePal's static methods.
 */
public final class LitePal {

    private LitePal() {
    }

    /** Keeps the application context; the database opens on first use. */
    public static void initialize(Context context) {
        LitePalDatabase.init(context.getApplicationContext());
    }

    /**
     * conditions[0] is the where clause as the caller wrote it; the rest are the values for its
     * '?' placeholders.
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** Deletes the row of modelClass whose id is the given one; returns the rows deleted. */
    public static int delete(Class<?> modelClass, long id) {
        return LitePalDatabase.deleteById(modelClass, id);
    }
}
