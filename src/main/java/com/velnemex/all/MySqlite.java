/*
 * Opens the app's local SQLite database at schema version 2, with a search-history table and a
 * browsed-item table. A fresh install runs onCreate, which builds both tables in their current
 * form. A version-1 database runs onUpgrade instead.
 */
package com.velnemex.all;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqlite extends SQLiteOpenHelper {

    public MySqlite(Context context) {
        super(context, "micromall.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql = "CREATE TABLE searchHistory(id INTEGER PRIMARY KEY AUTOINCREMENT ,name VARCHAR(20),time VARCHAR(20))";
        sqLiteDatabase.execSQL(sql);

        sql = "CREATE TABLE scanHistory(id INTEGER PRIMARY KEY AUTOINCREMENT ,gid VARCHAR(20) ,image VARCHAR(20),name VARCHAR(20),price VARCHAR(20),url VARCHAR(20),time VARCHAR(20))";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Applies each version's change from oldVersion up to newVersion inclusive. From 1 to 2,
        // i=1 matches nothing, and i=2 creates scanHistory and adds the time column to
        // searchHistory.
        for (int i = oldVersion; i <= newVersion; ++i) {
            switch (i) {
                case 2:
                    String sql = "CREATE TABLE scanHistory(id INTEGER PRIMARY KEY AUTOINCREMENT ,gid VARCHAR(20) ,image VARCHAR(20),name VARCHAR(20),price VARCHAR(20),url VARCHAR(20),time VARCHAR(20))";
                    sqLiteDatabase.execSQL(sql);

                    sql = "ALTER TABLE searchHistory ADD time VARCHAR";
                    sqLiteDatabase.execSQL(sql);
            }
        }

    }
}
