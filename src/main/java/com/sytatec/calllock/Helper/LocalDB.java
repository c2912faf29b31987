/*
 * Stores blocked numbers as text rows in one SQLite table at schema version 1. getAll reads every
 * row, insert adds one and remove deletes every row equal to a number.
 */
package com.sytatec.calllock.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The table of blocked numbers, one row each.
 */
public class LocalDB extends SQLiteOpenHelper {

    private static final String TABLE = "blocked";
    private static final String NUMBER = "number";

    public LocalDB(Context ctx) {
        super(ctx, "LocalDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column has no key or unique constraint, so inserting the same number twice gives two
        // rows.
        db.execSQL("CREATE TABLE " + TABLE + " (" + NUMBER + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema.
    }

    /**
     * Opens a new cursor on each call and returns the numbers in the order the query yields them;
     * an empty table gives an empty list.
     */
    public List<String> getAll() {
        List<String> numbers = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{NUMBER}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            numbers.add(cursor.getString(0));
        }
        cursor.close();
        return numbers;
    }

    public void insert(String number) {
        ContentValues values = new ContentValues();
        values.put(NUMBER, number);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void remove(String number) {
        // Deletes every matching row, so a number stored twice is gone after one call, and no
        // match deletes nothing.
        getWritableDatabase().delete(TABLE, NUMBER + " = ?", new String[]{number});
    }
}
