/*
 * Opens the search.db SQLite database at schema version 1, creating on first use a searchHistory
 * table with an autoincrement id and text name and time columns.
 */
package com.velnemex.all.wannoo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchSqlite extends SQLiteOpenHelper {


    public SearchSqlite( Context context) {
        // A null factory means the default cursor; the file opens lazily, so onCreate runs on the
        // first getReadableDatabase or getWritableDatabase call.
        super(context, "search.db", null, 1);
    }

    /**
     * 创建表
     *
     * @param sqLiteDatabase
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //id是主键,不能重复
        //name是搜索历史名称
        sqLiteDatabase.execSQL("CREATE TABLE searchHistory(id INTEGER PRIMARY KEY AUTOINCREMENT ,name VARCHAR(20),time VARCHAR(20))");

    }

    /**
     * 用于表的删除和更改
     *
     * @param sqLiteDatabase
     * @param i
     * @param i2
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {

    }
}
