/*
 * Holds one SQLiteOpenHelper for the whole process, built from the application context on the
 * first call to database(). It also turns parallel column and type arrays into a create-table
 * statement and runs it on the writable database. Callers reach the helper through
 * getSqLiteOpenHelper() to run their own queries.
 */
package com.cytelix.game.plugin.channel.selfgame.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.cytelix.game.Constants;
import com.cytelix.game.compat.LogCompat;

public class Sqlite {

    Sqlite() {
        init(Constants.getApplication());
    }

    /**
     * The nested holder is initialized by the JVM only on the first call to database(), which
     * builds exactly one Sqlite even if several threads call it at once.
     */
    private static class Holder {
        private static final Sqlite holder = new Sqlite();
    }

    public static Sqlite database() {
        return Holder.holder;
    }

    private SQLiteOpenHelper sqLiteOpenHelper;

    private void init(Context context) {
        // The guard makes sure the helper is created once and never replaced.
        if (sqLiteOpenHelper == null) {
            sqLiteOpenHelper = new DataBase(context);
        }
    }

    public SQLiteOpenHelper getSqLiteOpenHelper() {
        return sqLiteOpenHelper;
    }

    public Sqlite createTable(String tableName, String[] columns, String[] types) {
        try {
            // Mismatched arrays are logged and no statement runs, so the table is not created.
            if (columns.length != types.length) {
                LogCompat.e("create table failed with column.length != type.length");
                return this;
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("create table if not exists ").append(tableName).append(" (");
            for (int i = 0; i < columns.length; i++) {
                String column = columns[i];
                String type = types[i];
                // For tableName "t", columns {a, b} and types {x, y} the result is "create table
                // if not exists t (\na x,\nb y);", with no comma after the last column.
                stringBuilder.append("\n").append(column).append(" ").append(type).append(i == columns.length - 1 ? "" : ",");
            }
            stringBuilder.append(");");
            String sql = stringBuilder.toString();
            LogCompat.d(sql);
            getSqLiteOpenHelper().getWritableDatabase().execSQL(sql);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Returns this even when creation failed, so calls can be chained.
        return this;
    }

}
