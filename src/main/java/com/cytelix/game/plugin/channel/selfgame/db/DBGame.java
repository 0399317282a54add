/*
 * Keeps signed-in channel users in a local SQLite table and reads them back as LoginContract.User
 * objects. The table has to exist before the reads and writes run, and createDataBase creates it
 * through the shared Sqlite helper. A write is keyed by unique_id. It first deletes one row that
 * has the same name but another unique_id, then updates the existing row or inserts a new one. A
 * read returns every row, with the newest write timestamp first.
 */
package com.cytelix.game.plugin.channel.selfgame.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.cytelix.game.compat.LogCompat;
import com.cytelix.game.plugin.channel.selfgame.component.login.LoginContract;

import java.util.ArrayList;
import java.util.List;

public class DBGame {
    /**
     * Each column name below is paired with a SQL type string, and createDataBase passes both
     * lists in the same order, so a new column needs an entry at the same position in each array.
     */
    private static final String TABLE_NAME = "userTable";
    private static final String ID = "__id";
    /**
     * The autoincrementing __id is never read or matched by the methods here; rows are found by
     * unique_id instead.
     */
    private static final String ID_TYPE = "integer primary key autoincrement";

    private static final String UNIQUE_ID = "unique_id";
    /**
     * The unique constraint allows at most one row per unique_id, which is why the writer updates
     * an existing row rather than inserting a second one.
     */
    private static final String UNIQUE_ID_TYPE = "text unique";

    private static final String OPEN_ID = "open_id";
    private static final String OPEN_ID_TYPE = "text";

    private static final String CHANNEL_NAME = "channel_name";
    private static final String CHANNEL_NAME_TYPE = "text";

    private static final String UID = "uid";
    private static final String UID_TYPE = "text";

    private static final String TOKEN = "token";
    private static final String TOKEN_TYPE = "text";

    private static final String NAME = "name";
    private static final String NAME_TYPE = "text";

    private static final String PASSWORD = "password";
    private static final String PASSWORD_TYPE = "text";

    private static final String TIMESTAMP = "timestamp";
    /**
     * Set to System.currentTimeMillis() on every write and read back with getLong to order users
     * by their last login.
     */
    private static final String TIMESTAMP_TYPE = "long";

    private static final String ROLE = "role";
    private static final String ROLE_TYPE = "text";

    private static final String SERVER = "server";
    private static final String SERVER_TYPE = "text";

    /**
     * On read, ext1 becomes the user's userType; ext2 to ext5 are written but not read in this
     * class.
     */
    private static final String EXT1 = "ext1";
    private static final String EXT1_TYPE = "text";

    private static final String EXT2 = "ext2";
    private static final String EXT2_TYPE = "text";

    private static final String EXT3 = "ext3";
    private static final String EXT3_TYPE = "text";

    private static final String EXT4 = "ext4";
    private static final String EXT4_TYPE = "text";

    private static final String EXT5 = "ext5";
    private static final String EXT5_TYPE = "text";

    public static void createDataBase() {
        // The statement uses "if not exists", so a table that already exists keeps its old columns
        // and adding a column here does not change it.
        Sqlite.database().createTable(
                TABLE_NAME,
                new String[]{ID, UNIQUE_ID, OPEN_ID, CHANNEL_NAME, UID, TOKEN, NAME, PASSWORD, TIMESTAMP, ROLE, SERVER, EXT1, EXT2, EXT3, EXT4, EXT5},
                new String[]{ID_TYPE, UNIQUE_ID_TYPE, OPEN_ID_TYPE, CHANNEL_NAME_TYPE, UID_TYPE, TOKEN_TYPE, NAME_TYPE, PASSWORD_TYPE, TIMESTAMP_TYPE, ROLE_TYPE, SERVER_TYPE, EXT1_TYPE, EXT2_TYPE, EXT3_TYPE, EXT4_TYPE, EXT5_TYPE}
        );
    }

    /**
     * 按 uniqueId 写入用户记录：已存在则更新，否则插入。
     * 写入前，若有同名但 unique_id 不同的记录，删除找到的第一条。
     * 空参数（ext1~ext5 除外）不写入对应列。
     *
     * @param uniqueId    userTable 的唯一键，为空时不写入
     * @param openId      open id
     * @param channelName channel name
     * @param uid         user id
     * @param token       user token
     * @param name        username
     * @param password    password
     * @param role        role name
     * @param server      server name
     * @param ext1        用户类型，读取时作为 userType
     * @param ext2        ext2
     * @param ext3        ext3
     * @param ext4        ext4
     * @param ext5        ext5
     */
    public static void writeChannelUserInfoToDataBase(String uniqueId, String openId, String channelName, String uid, String token, String name, String password, String role, String server, String ext1, String ext2, String ext3, String ext4, String ext5) {
        ContentValues values = new ContentValues();
        // With an empty or null uniqueId the method returns before touching the database, so the
        // row has no key to be stored under.
        if (TextUtils.isEmpty(uniqueId)) return;
        try {
            // Finds earlier rows saved under the same name, so that one name does not stay linked
            // to two different unique_ids.
            Cursor cursor = Sqlite.database().getSqLiteOpenHelper().getReadableDatabase().rawQuery("select * from " + DBGame.TABLE_NAME + " where name=?", new String[]{name});
            Log.e("TAG", name + ":" + cursor.getCount());
            while (cursor.moveToNext()) {
                String localUniqueId = cursor.getString(cursor.getColumnIndex("unique_id"));
                // Rows with no unique_id, or with the one being written, are left alone.
                if (TextUtils.isEmpty(localUniqueId)) continue;
                if (uniqueId.equals(localUniqueId)) continue;
                Log.e("TAG", name + " delete");
                // Only the first other row found is deleted because of the break. For example,
                // with rows (name "a", unique_id "u1") and (name "a", unique_id "u3"), writing "a"
                // with "u2" deletes only "u1".
                Sqlite.database().getSqLiteOpenHelper().getWritableDatabase().execSQL("delete from " + DBGame.TABLE_NAME + " where unique_id=?", new Object[]{localUniqueId});
                break;
            }
            cursor.close();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        boolean needInsert = true;
        // Decides between insert and update. This lookup is outside any try, so an exception here
        // reaches the caller and nothing is written.
        Cursor cursor = Sqlite.database().getSqLiteOpenHelper().getReadableDatabase().rawQuery("select * from " + DBGame.TABLE_NAME + " where unique_id=?", new String[]{uniqueId});
        if (cursor.getCount() > 0) {
            needInsert = false;
        }
        cursor.close();
        try {
            // unique_id and timestamp are always set, so values is never empty when it reaches
            // insert or update.
            values.put(UNIQUE_ID, uniqueId);
            // Empty arguments are left out. On update the column keeps its stored value, and on
            // insert it stays empty.
            if (!TextUtils.isEmpty(openId)) values.put(OPEN_ID, openId);
            if (!TextUtils.isEmpty(channelName)) values.put(CHANNEL_NAME, channelName);
            if (!TextUtils.isEmpty(uid)) values.put(UID, uid);
            if (!TextUtils.isEmpty(token)) values.put(TOKEN, token);
            if (!TextUtils.isEmpty(name)) values.put(NAME, name);
            if (!TextUtils.isEmpty(password)) values.put(PASSWORD, password);
            values.put(TIMESTAMP, System.currentTimeMillis());
            if (!TextUtils.isEmpty(role)) values.put(ROLE, role);
            if (!TextUtils.isEmpty(server)) values.put(SERVER, server);

            // The ext columns are written even when null or empty, so an update replaces whatever
            // they held before.
            values.put(EXT1, ext1);
            values.put(EXT2, ext2);
            values.put(EXT3, ext3);
            values.put(EXT4, ext4);
            values.put(EXT5, ext5);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (needInsert) {
            try {
                LogCompat.d("insert user(%s) into database", uid);
                Sqlite.database().getSqLiteOpenHelper().getWritableDatabase().insert(TABLE_NAME, "nullColumn", values);
                LogCompat.d("insert user(%s) into database success", uid);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            try {
                LogCompat.d("update user(%s) into database", uid);
                // Touches only the row whose unique_id matches, since the unique constraint allows
                // no other.
                Sqlite.database().getSqLiteOpenHelper().getWritableDatabase().update(TABLE_NAME, values, UNIQUE_ID + "=?", new String[]{uniqueId});
                LogCompat.d("update user(%s) into database success", uid);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * 按最后登录时间倒序读取 userTable 中的全部用户
     *
     * @return list<User>
     */
    public static List<LoginContract.User> getChannelUserInfoFromDataBase() {
        List<LoginContract.User> users = new ArrayList<>();
        try {
            // Sorting by timestamp in descending order puts the most recently written user at
            // index 0.
            String sql = "select * from " + DBGame.TABLE_NAME + " order by " + TIMESTAMP + " desc";
            Cursor cursor = Sqlite.database().getSqLiteOpenHelper().getReadableDatabase().rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                // Each column maps to one setter, and ext1 is read as the user type.
                LoginContract.User user = new LoginContract.User()
                        .setName(cursor.getString(cursor.getColumnIndex(NAME))).setPassword(cursor.getString(cursor.getColumnIndex(PASSWORD)))
                        .setUid(cursor.getString(cursor.getColumnIndex(UID))).setToken(cursor.getString(cursor.getColumnIndex(TOKEN)))
                        .setOpenId(cursor.getString(cursor.getColumnIndex(OPEN_ID))).setChannel(cursor.getString(cursor.getColumnIndex(CHANNEL_NAME)))
                        .setRoleName(cursor.getString(cursor.getColumnIndex(ROLE))).setServerName(cursor.getString(cursor.getColumnIndex(SERVER)))
                        .setLastLoginTime(cursor.getLong(cursor.getColumnIndex(TIMESTAMP))).setUserType(cursor.getString(cursor.getColumnIndex(EXT1)));
                users.add(user);
            }
            cursor.close();

        } catch (Throwable throwable) {
            // If reading fails partway, the users already added are still returned, and an empty
            // list comes back if nothing was read.
            throwable.printStackTrace();
        }
        return users;
    }

}
