package com.cytelix.game.plugin.channel.selfgame.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's own database file. Its tables are made by Sqlite.createTable ("if not exists").
 */
public class DataBase extends SQLiteOpenHelper {

    private static final String NAME = "selfgame.db";
    private static final int VERSION = 1;

    public DataBase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
