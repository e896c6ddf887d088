/*
 * Fluent query builder made by DaoSupport.querySupport. selection and selectionArgs store the
 * WHERE clause and its values; query runs them against the DAO's table and turns the rows into
 * objects through cursorToList. The condition stays set between calls, so a reused builder keeps
 * its last condition until queryAll clears it.
 */
package com.evterio.base.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * 一次查询的条件；结果按插入顺序（rowid）排列。
 */
public class QuerySupport<T> {

    private final SQLiteDatabase database;
    private final DaoSupport<T> daoSupport;
    private String selection;
    private String[] selectionArgs;

    QuerySupport(SQLiteDatabase database, DaoSupport<T> daoSupport) {
        this.database = database;
        this.daoSupport = daoSupport;
    }

    /**
     * 查询条件，值用 ? 占位，如 "_id=?"
     */
    public QuerySupport<T> selection(String selection) {
        this.selection = selection;
        return this;
    }

    public QuerySupport<T> selectionArgs(String... selectionArgs) {
        this.selectionArgs = selectionArgs;
        return this;
    }

    /**
     * 按已设置的条件查询
     */
    public List<T> query() {
        // null columns selects every column, and ordering by rowid returns rows in insertion
        // order.
        Cursor cursor = database.query(daoSupport.getTableName(), null, selection, selectionArgs,
                null, null, "rowid");
        try {
            return daoSupport.cursorToList(cursor);
        } finally {
            // The cursor is closed even when cursorToList throws.
            cursor.close();
        }
    }

    /**
     * 查询全部
     */
    public List<T> queryAll() {
        selection = null;
        selectionArgs = null;
        return query();
    }
}
