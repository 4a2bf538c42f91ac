/*
 * Helpers that bind entity values into prepared statements and read nullable columns back as boxed
 * values, so SQL NULL and Java null map onto each other in both directions.
 */
package com.caldario.xixinbase.modules.relation.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Null-aware binding and reading of the column values the relation DAOs share.
 */
class DaoUtil {

    static void bind(SQLiteStatement stmt, int index, Object value) {
        // A null value leaves the slot unbound. Because every caller clears the bindings first,
        // that slot is sent as NULL.
        if (value == null) {
            return;
        }
        if (value instanceof String) {
            stmt.bindString(index, (String) value);
        } else if (value instanceof byte[]) {
            stmt.bindBlob(index, (byte[]) value);
        } else {
            // Any other type must be a Number, or the cast throws ClassCastException. For example,
            // Integer 5 binds as long 5.
            stmt.bindLong(index, ((Number) value).longValue());
        }
    }

    static Long getLong(Cursor cursor, int index) {
        // isNull is checked first because getLong on a NULL column gives an implementation-defined
        // value instead of null.
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    static Integer getInt(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }

    static String getString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    static byte[] getBlob(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getBlob(index);
    }
}
