/*
 * Keeps local user rows in the SQLite file aiai.db. onCreate builds the user table the first time
 * the file is opened, and saveOrUpdateUser writes one UserModel per call, keyed by user id. ImTest
 * reads the auth column back after a review message.
 */
package com.lornenia.nvpu.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lornenia.nvpu.model.user.UserModel;

//本地用户表
public class UserDao extends SQLiteOpenHelper {
    /**
     * user_id is the primary key, so INSERT OR REPLACE overwrites the existing row of the same
     * user instead of adding a second one.
     */
    private static final String CREATE_USER = "CREATE TABLE user (user_id INTEGER PRIMARY KEY, im_id TEXT, freeze INTEGER, auth INTEGER)";

    private UserDao(Context context) {
        super(context, "aiai.db", null, 1);
    }

    //每次按传入的 context 打开
    public static UserDao getInstance(Context context) {
        return new UserDao(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_USER);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveOrUpdateUser(UserModel user) {
        try {
            // Values are bound as parameters rather than joined into the SQL. freeze is stored as
            // 1 or 0 because SQLite has no boolean type, and auth holds an AuthStateEnum code.
            getWritableDatabase().execSQL("INSERT OR REPLACE INTO user (user_id, im_id, freeze, auth) VALUES (?, ?, ?, ?)",
                    new Object[]{user.getUserId(), user.getImId(), user.isFreeze() ? 1 : 0, user.getAuth()});
        } finally {
            // The database is closed after every save, also when execSQL throws, so each call
            // opens it again.
            close();
        }
    }
}
