package com.evterio.base.sqlite;

import android.database.sqlite.SQLiteDatabase;

/**
 * 一个实体类对应一张表的数据操作：表名由类的全名得来，列为类中声明的（非 static）字段。
 */
public interface IDaoSupport<T> {

    void init(SQLiteDatabase database, Class<T> clazz);

    /**
     * 插入一条数据
     *
     * @return 新行的 rowid，失败为 -1
     */
    long insert(T t);

    /**
     * 删除满足条件的行，条件中的值用 ? 占位
     *
     * @return 删除的行数
     */
    int delete(String whereClause, String... whereArgs);

    /**
     * 查询（按插入顺序返回）
     */
    QuerySupport<T> querySupport();
}
