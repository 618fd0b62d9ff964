/*
 * Keeps the app's local SQLite store of chat contacts, per-table state records, group tables and a
 * separate user list, all behind one shared SQLiteOpenHelper. Callers get the object through
 * getInstance, and each read or write method then opens the database through that shared instance
 * and maps between rows and model objects column by column. Errors are printed and swallowed, and
 * the method returns null, false or nothing instead. The schema is written twice: onCreate builds
 * every table in its current shape for a new file, while onUpgrade replays numbered steps so an
 * older file reaches the same columns. The static helpers at the end copy values between any
 * object's declared fields and a ContentValues or Cursor by matching field names to column names.
 */
package com.cyvirix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.api.ContactBase;
import com.cyvirix.kubang.api.ContactDetail;
import com.cyvirix.kubang.bean.SuperUserBean;
import com.cyvirix.kubang.frends.bean.Friend;
import com.cyvirix.kubang.frends.widget.sortlistview.SortListView;
import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.kubang.utils.StringUtils;
import com.cyvirix.drarinor.model.RobState;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One helper serves the whole process. The static data methods read the instance field directly
 * instead of calling getInstance, so getInstance must have run at least once before any of them.
 * Otherwise they dereference a null instance, and the exception happens outside their try blocks.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The single shared helper. getInstance creates it lazily, and every data method below reads
     * it directly.
     */
    private static DatabaseHelper instance = null;
    /**
     * Monitor that guards the first creation, so that two threads calling getInstance at the same
     * moment build only one helper.
     */
    private static final Object lock = new Object();

    /**
     * Checks the field once without locking for the common case. It checks again inside the lock,
     * because another thread may have created the helper while this one waited. The application
     * object is the context, so the helper outlives any single screen.
     */
    public static DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized(lock) {
                if (instance == null) {
                    instance = new DatabaseHelper(KzhuoApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Name of the database file. SQLiteOpenHelper keeps it in the app's database directory.
     * Changing it makes the next open start from an empty file through onCreate instead of
     * onUpgrade.
     */
    private static String getDbFileName() {
        return "yacolusers.db";
    }

    /**
     * 在SQLiteOpenHelper的子类当中，必须有该构造函数
     * @param context 上下文对象
     */
    private DatabaseHelper(Context context) {
        //必须通过super调用父类当中的构造函数
        super(context, getDbFileName(), null, 12);
    }

    /**
     * Runs only when the database file does not exist yet, and builds every table with its full
     * column set at once. onUpgrade is not called for a new file, so a new column must be added
     * both here and as a new upgrade step. All statements share one try, so if one throws, the
     * tables after it are not created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // hxusers holds contact rows, found by hxuserid or yacoluserid. Neither column is
            // unique, so repeated inserts for one contact leave duplicate rows. attention is 0
            // unless a writer sets it.
            db.execSQL("CREATE TABLE IF NOT EXISTS hxusers"
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "yacoluserid TEXT ,"
                    + "hxuserid TEXT,"
                    + "usernickname TEXT,"
                    + "avatarurl TEXT,"
                    + "age INTEGER,"
                    + "gender TEXT,"
                    + "signature TEXT,"
                    + "constellation TEXT,"
                    + "issystemuser INTEGER,"
                    + "attention INTEGER DEFAULT 0,"
                    + "noteName TEXT,"
                    + "providerId TEXT,"
                    + "groupInfo TEXT)");

            // robdatas keeps one state record per tableId, with the variable part stored as JSON
            // text in content. No method in this class writes saywords, robAmt or tags.
            db.execSQL("CREATE TABLE IF NOT EXISTS robdatas"
                    +" (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    +"tableId TEXT,"
                    +"saywords TEXT,"
                    +"robAmt INTEGER,"
                    +"robCount INTEGER,"
                    +"tags TEXT,"
                    +"content TEXT)");
            // guide stores only friend ids. No method in this class reads or writes it.
            db.execSQL("CREATE TABLE IF NOT EXISTS guide"
                    +" (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    +"friendId TEXT)");
            /**
             创建本地群组表
             **/
            db.execSQL("CREATE TABLE IF NOT EXISTS groups" +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "groupid TEXT," +
                    "grouphxid TEXT UNIQUE," +
                    "name TEXT," +
                    "description TEXT," +
                    "icon TEXT," +
                    "ownerid TEXT," +
                    "type INTEGER DEFAULT 1," +//0：Public Open，1：Private，2：Public Apply，8：为自定义群，9：同城群，10：生须群，11：小区群
                    "isPublic INTEGER DEFAULT 1," +
                    "role INTEGER DEFAULT 1," +
                    "currentmember INTEGER DEFAULT 0," +
                    "maxmember INTEGER DEFAULT 100," +
                    "ypos TEXT," +//群组坐标y
                    "xpos TEXT," +//群组坐标x
                    "labelname TEXT," +//群组标签
                    "labelcolor TEXT," +//群组标签颜色 0: 未添加,  1:有添加
                    "maxManager TEXT," +//群组最大管理员数量
                    "managerCount TEXT," +//群组管理员数量
                    "shield TEXT," +//群组免打扰 0: 不免打扰 1: 免打扰
                    "tags TEXT)");//群组标签 多个标签之间用逗号分隔，形如: 标签1,标签2,标签3

            // Logs the same groups statement text that was just executed, so the two copies have
            // to be edited together. The groups table above rejects a second row with the same
            // grouphxid, and atlist below does the same for ghxid.
            LogUtils.log("CREATE TABLE IF NOT EXISTS groups" +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "groupid TEXT," +
                    "grouphxid TEXT UNIQUE," +
                    "name TEXT," +
                    "description TEXT," +
                    "icon TEXT," +
                    "ownerid TEXT," +
                    "type INTEGER DEFAULT 1," +//0：Public Open，1：Private，2：Public Apply，8：为自定义群，9：同城群，10：生须群，11：小区群
                    "isPublic INTEGER DEFAULT 1," +
                    "role INTEGER DEFAULT 1," +
                    "currentmember INTEGER DEFAULT 0," +
                    "maxmember INTEGER DEFAULT 100," +
                    "ypos TEXT," +//群组坐标y
                    "xpos TEXT," +//群组坐标x
                    "labelname TEXT," +//群组标签
                    "labelcolor TEXT," +//群组标签颜色 0: 未添加,  1:有添加
                    "maxManager TEXT," +//群组最大管理员数量
                    "managerCount TEXT," +//群组管理员数量
                    "shield TEXT," +//群组免打扰 0: 不免打扰 1: 免打扰
                    "tags TEXT)");//群组标签 多个标签之间用逗号分隔，形如: 标签1,标签2,标签3

            /**
             创建本地群组@列表
             **/
            db.execSQL("CREATE TABLE IF NOT EXISTS atlist" +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "ghxid TEXT UNIQUE," +
                    "msgid TEXT)");

            // Superlist is separate from hxusers. The static methods below match its rows by the
            // userid column. Every column here, including issystemuser, is TEXT, so
            // insertSuperUser's usertype string is stored as given.
            db.execSQL("CREATE TABLE IF NOT EXISTS Superlist" +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "userid TEXT," +
                    "username TEXT," +
                    "xpos TEXT," +
                    "ypos TEXT," +
                    "sign TEXT," +
                    "uuid TEXT," +
                    "hxuserid TEXT," +
                    "hxpwd TEXT," +
                    "avatarurl TEXT," +
                    "issystemuser TEXT)");

        } catch (SQLException e) {
            // A failure is only printed, and onCreate still returns normally. SQLiteOpenHelper
            // then records the new version even if some tables were never made.
            e.printStackTrace();
        }
    }

    /**
     * Brings an older file up to version 12 by running every step numbered at or above the stored
     * version, in ascending order. Example: a file at version 9 runs the steps for 9, 10, 11 and
     * 12, which add groupInfo, create groups and atlist, then add the group columns. A file at
     * version 1 runs every step, beginning with dropping userinfos.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Each step is a separate if with no else, so a file several versions behind falls
            // through all later steps. Each statement goes through executeSql, which catches its
            // own failure, so one failing statement never stops the next.
            if (oldVersion < newVersion && oldVersion <= 1) {
                String sql = "DROP TABLE userinfos";
                executeSql(db, sql, null);
            }
            // A file at version 2 or lower gains the profile columns that insertUser and getUser
            // read and write.
            if (oldVersion < newVersion && oldVersion <= 2) {
                executeSql(db, "ALTER TABLE hxusers ADD age INTEGER", null);
                executeSql(db, "ALTER TABLE hxusers ADD gender TEXT", null);
                executeSql(db, "ALTER TABLE hxusers ADD signature TEXT", null);
                executeSql(db, "ALTER TABLE hxusers ADD constellation TEXT", null);
                executeSql(db, "ALTER TABLE hxusers ADD attention INTEGER DEFAULT 0", null);
            }
            // CREATE TABLE IF NOT EXISTS makes this step harmless if the table is already there.
            // The table is created with its final columns, so the tags and content ALTER steps
            // below fail and are only printed.
            if (oldVersion < newVersion && oldVersion <= 3) {
                executeSql(db, "CREATE TABLE IF NOT EXISTS robdatas"
                        +" (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        +"tableId TEXT,"
                        +"saywords TEXT,"
                        +"robAmt INTEGER,"
                        +"robCount INTEGER,"
                        +"tags TEXT,"
                        +"content TEXT)", null);
            }
            // Creates the guide table for files from version 4 or earlier.
            if (oldVersion < newVersion && oldVersion <= 4) {
                executeSql(db, "CREATE TABLE IF NOT EXISTS guide"
                        +" (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        +"friendId TEXT)", null);
            }
            // noteName feeds getUser, which turns a NULL value into an empty string.
            if (oldVersion < newVersion && oldVersion <= 5) {
                executeSql(db, "ALTER TABLE hxusers ADD noteName TEXT", null);
            }
            if (oldVersion < newVersion && oldVersion <= 6) {
                executeSql(db, "ALTER TABLE hxusers ADD providerId TEXT", null);
            }
            // Later steps add columns to robdatas that step 3 already creates. For a file that had
            // robdatas before step 3, these add the missing columns. Otherwise the ALTER fails
            // inside executeSql.
            if (oldVersion < newVersion && oldVersion <= 7) {
                executeSql(db, "ALTER TABLE robdatas ADD tags TEXT", null);
            }
            if (oldVersion < newVersion && oldVersion <= 8) {
                executeSql(db, "ALTER TABLE robdatas ADD content TEXT", null);
            }
            // groupInfo holds the JSON text that insertChatUser and updateChatUser write and
            // getUser parses.
            if (oldVersion < newVersion && oldVersion <= 9) {
                executeSql(db, "ALTER TABLE hxusers ADD groupInfo TEXT", null);
                // groups is created here already in its latest shape, including labelname,
                // labelcolor, maxManager, managerCount and shield. The ALTER steps for 11 and 12
                // that follow in the same run therefore fail with duplicate-column errors, which
                // executeSql catches and prints.
                executeSql(db, "CREATE TABLE IF NOT EXISTS groups" +
                        " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "groupid TEXT," +
                        "grouphxid TEXT UNIQUE," +
                        "name TEXT," +
                        "description TEXT," +
                        "icon TEXT," +
                        "ownerid TEXT," +
                        "type INTEGER DEFAULT 1," +//0：Public Open，1：Private，2：Public Apply，8：为自定义群，9：同城群，10：生须群，11：小区群
                        "isPublic INTEGER DEFAULT 1," +
                        "role INTEGER DEFAULT 1," +
                        "currentmember INTEGER DEFAULT 0," +
                        "maxmember INTEGER DEFAULT 100," +
                        "ypos TEXT," +//群组坐标y
                        "xpos TEXT," +//群组坐标x
                        "labelname TEXT," +//群组标签
                        "labelcolor TEXT," +//群组标签颜色 0: 未添加,  1:有添加
                        "maxManager TEXT," +//群组最大管理员数量
                        "managerCount TEXT," +//群组管理员数量
                        "shield TEXT," +//群组免打扰 0: 不免打扰 1: 免打扰
                        "tags TEXT)", null);//群组标签 多个标签之间用逗号分隔，形如: 标签1,标签2,标签3

                // Logs the statement text just executed in step 9. It must match the executeSql
                // call above for the log to describe the real table.
                LogUtils.log("CREATE TABLE IF NOT EXISTS groups" +
                        " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "groupid TEXT," +
                        "grouphxid TEXT UNIQUE," +
                        "name TEXT," +
                        "description TEXT," +
                        "icon TEXT," +
                        "ownerid TEXT," +
                        "type INTEGER DEFAULT 1," +//0：Public Open，1：Private，2：Public Apply，8：为自定义群，9：同城群，10：生须群，11：小区群
                        "isPublic INTEGER DEFAULT 1," +
                        "role INTEGER DEFAULT 1," +
                        "currentmember INTEGER DEFAULT 0," +
                        "maxmember INTEGER DEFAULT 100," +
                        "ypos TEXT," +//群组坐标y
                        "xpos TEXT," +//群组坐标x
                        "labelname TEXT," +//群组标签
                        "labelcolor TEXT," +//群组标签颜色 0: 未添加,  1:有添加
                        "maxManager TEXT," +//群组最大管理员数量
                        "managerCount TEXT," +//群组管理员数量
                        "shield TEXT," +//群组免打扰 0: 不免打扰 1: 免打扰
                        "tags TEXT)");//群组标签 多个标签之间用逗号分隔，形如: 标签1,标签2,标签3
            }
            // CREATE TABLE IF NOT EXISTS makes this a no-op when atlist already exists.
            if (oldVersion < newVersion && oldVersion <= 10) {
                executeSql(db, "CREATE TABLE IF NOT EXISTS atlist" +
                        " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "ghxid TEXT UNIQUE," +
                        "msgid TEXT)", null);
            }
            // Runs for any stored version up to 11. When groups already has these columns, each
            // ALTER fails inside executeSql and only prints.
            if (oldVersion < newVersion && oldVersion <= 11) {
                executeSql(db,"ALTER TABLE groups ADD labelname TEXT", null);
                executeSql(db,"ALTER TABLE groups ADD labelcolor TEXT", null);
            }
            // newVersion is 12, and oldVersion < newVersion limits oldVersion to 11 or below, so
            // this step runs on every upgrade. When the columns exist, the ALTERs fail harmlessly
            // inside executeSql.
            if (oldVersion < newVersion && oldVersion <= 12) {
                executeSql(db,"ALTER TABLE groups ADD maxManager TEXT", null);
                executeSql(db,"ALTER TABLE groups ADD managerCount TEXT", null);
                executeSql(db,"ALTER TABLE groups ADD shield TEXT", null);
            }

        } catch (Exception e) {
            // Catching Exception and Error keeps an upgrade failure from reaching
            // getWritableDatabase. The helper then treats the file as being at version 12 whatever
            // steps actually ran.
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     *  封装一些常用的数据库操作方法
     */
    /**
     * 执行单条SQL语句
     * @param db 数据库对象
     * @param sql 要执行的sql语句
     * @param bindArgs 语句中的可变参数绑定的值
     */
    public void executeSql(SQLiteDatabase db, String sql, Object[] bindArgs) {
        // Failures are printed and swallowed, so callers such as onUpgrade cannot tell that a
        // statement failed and go on to the next.
        try {
            // The two-argument execSQL throws on a null argument array, so statements without
            // placeholders take the one-argument form.
            if (bindArgs != null) {
                db.execSQL(sql, bindArgs);
            } else {
                db.execSQL(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储联系人信息
     * @param user
     */
    public void insertUser(ContactBase user) {
        // Always adds a new hxusers row and never updates one. Calling it twice for one contact
        // leaves two rows, and getUser then returns whichever row its query yields first.
        // groupInfo is not written here, so it stays NULL.
        if (user != null) {
            // Uses the static instance rather than this. The constructor is private and only
            // getInstance calls it, so both refer to the same helper.
            SQLiteDatabase db = instance.getWritableDatabase();
            if (db != null) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("yacoluserid", user.getUserId());
                    values.put("providerId", user.getProviderId());
                    values.put("hxuserid", user.getHxUserId());
                    values.put("usernickname", user.getName());
                    values.put("avatarurl", user.getIcon());
                    values.put("issystemuser", user.getUserType());
                    values.put("age", user.getAge());
                    values.put("gender", user.getGender());
                    values.put("signature", user.getSignature());
                    values.put("constellation", user.getConstellation());
                    values.put("noteName", user.getNoteName());
                    values.put("attention", user.getAttentionType());
                    // insert reports errors by returning -1 rather than throwing. The result is
                    // ignored here, so a rejected row goes unnoticed.
                    db.insert("hxusers", null, values);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds a new contact row from a ContactInfo. groupInfo is stored as its JSON text. attention
     * is written only when attentionType is 0, 1 or 2. Any other value leaves it out, so the
     * column default 0 applies: attentionType 5 gives a stored attention of 0.
     */
    public void insertChatUser(ContactInfo chatUser, int attentionType) {

        if (chatUser != null) {
            SQLiteDatabase db = instance.getWritableDatabase();
            if (db != null) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("yacoluserid", chatUser.cyvirixUserId);
                    values.put("providerId", chatUser.providerId);
                    values.put("hxuserid", chatUser.hxUserId);
                    values.put("usernickname", chatUser.userNickName);
                    values.put("avatarurl", chatUser.avatarUrl);
                    values.put("issystemuser", chatUser.userType);
                    values.put("age", chatUser.age);
                    values.put("gender", chatUser.gender);
                    values.put("signature", chatUser.signature);
                    values.put("constellation", chatUser.constellation);
                    values.put("noteName", chatUser.noteName);
                    if (chatUser.groupInfo != null) {
                        values.put("groupInfo", chatUser.groupInfo.toString());
                    }
                    // 0 means not followed, 1 means the user follows the other side only, and 2
                    // means both follow each other. getAttentionUsers and searchUsers filter on
                    // these same three values.
                    if (attentionType == 0) {
                        values.put("attention", 0);//未关注
                    } else if (attentionType == 1) {
                        values.put("attention", 1);//用户单方面关注对方
                    } else if (attentionType == 2) {
                        values.put("attention", 2);//用户与对方相互关注
                    }
                    db.insert("hxusers", null, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Partial update. Only fields that carry a value are written: strings when not null, and
     * userType and age when above -1. A value of -1 therefore means "leave as stored". Example:
     * hxUserId "h1", noteName "x", everything else null or -1 and attentionType 3 writes just
     * hxuserid and noteName on every row whose hxuserid is h1. No row is inserted when none match.
     */
    public void updateChatUser(ContactInfo chatUser, int attentionType) {

        // At least one id must be non-empty, because one of them becomes the WHERE key of the
        // update below.
        if (chatUser != null && (!TextUtils.isEmpty(chatUser.hxUserId) || !TextUtils.isEmpty(chatUser.cyvirixUserId))) {
            SQLiteDatabase db = instance.getWritableDatabase();
            if (db != null) {
                try {
                    ContentValues values = new ContentValues();
                    if (chatUser.cyvirixUserId != null) {
                        values.put("yacoluserid", chatUser.cyvirixUserId);
                    }
                    if (chatUser.providerId != null) {
                        values.put("providerId", chatUser.providerId);
                    }
                    if (chatUser.hxUserId != null) {
                        values.put("hxuserid", chatUser.hxUserId);
                    }
                    if (chatUser.userNickName != null) {
                        values.put("usernickname", chatUser.userNickName);
                    }
                    if (chatUser.avatarUrl != null) {
                        values.put("avatarurl", chatUser.avatarUrl);
                    }
                    if (chatUser.userType > -1) {
                        values.put("issystemuser", chatUser.userType);
                    }
                    if (chatUser.age > -1) {
                        values.put("age", chatUser.age);
                    }
                    if (chatUser.gender != null) {
                        values.put("gender", chatUser.gender);
                    }
                    if (chatUser.signature != null) {
                        values.put("signature", chatUser.signature);
                    }
                    if (chatUser.constellation != null) {
                        values.put("constellation", chatUser.constellation);
                    }
                    if (chatUser.noteName != null) {
                        values.put("noteName", chatUser.noteName);
                    }
                    if (chatUser.groupInfo != null) {
                        values.put("groupInfo", chatUser.groupInfo.toString());
                    }
                    // Same 0, 1, 2 mapping as insertChatUser. Any other attentionType leaves the
                    // stored attention unchanged.
                    if (attentionType == 0) {
                        values.put("attention", 0);//未关注
                    } else if (attentionType == 1) {
                        values.put("attention", 1);//用户单方面关注对方
                    } else if (attentionType == 2) {
                        values.put("attention", 2);//用户与对方相互关注
                    }
                    // hxUserId wins when both ids are present, and an empty string counts as
                    // absent. Example: hxUserId "" and cyvirixUserId "u1" updates the rows with
                    // yacoluserid u1.
                    if (!TextUtils.isEmpty(chatUser.hxUserId)) {
                        db.update("hxusers", values, "hxuserid= ?", new String[]{chatUser.hxUserId});
                    } else if (!TextUtils.isEmpty(chatUser.cyvirixUserId)) {
                        db.update("hxusers", values, "yacoluserid= ?", new String[]{chatUser.cyvirixUserId});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes every hxusers row with this yacoluserid, duplicates included. A null or empty id
     * does nothing. Rows that have only an hxuserid cannot be reached through this method.
     */
    public void deleteUser(String cyvirixUserId) {

        if (cyvirixUserId != null && cyvirixUserId.length() >=1) {
            SQLiteDatabase db = instance.getWritableDatabase();
            if (db != null) {
                try {
                    db.delete("hxusers", "yacoluserid = ?", new String[]{cyvirixUserId});

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Looks up by hxuserid when it is non-empty, otherwise by yacoluserid. It fills a ContactInfo
     * from the first matching row. The result is null when both ids are null or empty, when
     * nothing matches, or when reading fails.
     */
    public ContactInfo getUser(String hxuserid, String yacoluserid) {

        ContactInfo user = null;

        if (hxuserid != null || yacoluserid != null) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = instance.getReadableDatabase();
                if (!TextUtils.isEmpty(hxuserid)) {
                    // No projection is given, so every column comes back and the values are
                    // located by column name below.
                    cursor = db.query("hxusers", null, "hxuserid= ?", new String[]{hxuserid}, null, null, null);
                } else if (!TextUtils.isEmpty(yacoluserid)) {
                    cursor = db.query("hxusers", null, "yacoluserid= ?", new String[]{yacoluserid}, null, null, null);
                }
                if (cursor != null) {
                    // Only the first row is read. Duplicate rows left by repeated inserts are
                    // ignored.
                    if (cursor.moveToFirst()) {

                        user = new ContactInfo();
                        int cyvirixUserId = cursor.getColumnIndex("yacoluserid");
                        int hxUserId = cursor.getColumnIndex("hxuserid");
                        int friendNickName = cursor.getColumnIndex("usernickname");
                        int avatarUrl = cursor.getColumnIndex("avatarurl");
                        int isSystemUser = cursor.getColumnIndex("issystemuser");
                        int age = cursor.getColumnIndex("age");
                        int gender = cursor.getColumnIndex("gender");
                        int signature = cursor.getColumnIndex("signature");
                        int constellation = cursor.getColumnIndex("constellation");
                        int attention = cursor.getColumnIndex("attention");
                        int noteName = cursor.getColumnIndex("noteName");
                        int providerId = cursor.getColumnIndex("providerId");

                        user.cyvirixUserId = cursor.getString(cyvirixUserId);
                        user.providerId = cursor.getString(providerId);
                        user.userNickName = cursor.getString(friendNickName);
                        user.avatarUrl = cursor.getString(avatarUrl);
                        user.hxUserId = cursor.getString(hxUserId);
                        user.userType = cursor.getInt(isSystemUser);
                        user.age = cursor.getInt(age);
                        user.gender = cursor.getString(gender);
                        user.signature = cursor.getString(signature);
                        user.constellation = cursor.getString(constellation);
                        user.attentionType = cursor.getInt(attention);
                        user.noteName = cursor.getString(noteName);
                        // noteName is normalised to "" only here. getAttentionUsers and queryUsers
                        // can hand back a null noteName.
                        if (user.noteName == null) {
                            user.noteName = "";
                        }
                        // groupInfo may be missing or not valid JSON; ignore it then
                        try {
                            // groupInfo is read in its own try, so a NULL or malformed JSON value
                            // just leaves user.groupInfo unset without discarding the rest of the
                            // contact.
                            String groupInfoStr = cursor.getString(cursor.getColumnIndex("groupInfo"));
                            if (!TextUtils.isEmpty(groupInfoStr)) {
                                user.groupInfo = new JSONObject(groupInfoStr);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any outer failure drops the partly filled object, so callers get either a
                // complete contact or null.
                user = null;
            } finally {
                // The cursor is closed on every path, including early failures.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return user;
    }

    /**
     * Returns every contact whose attention is 1 or 2, in the order the query yields them. The
     * result is null, not an empty list, when no row matches or reading fails, so callers must
     * check for null. groupInfo is not loaded here.
     */
    public ArrayList<ContactInfo> getAttentionUsers() {

        Cursor cursor = null;
        ArrayList<ContactInfo> arrayList = null;

        try {
            SQLiteDatabase db = instance.getReadableDatabase();
            // attention is stored as INTEGER, and SQLite's type affinity compares it with the
            // string arguments "1" and "2" as numbers.
            cursor = db.query("hxusers", null, "attention=? or attention=?", new String[]{"1","2"}, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    arrayList = new ArrayList<ContactInfo>();

                    // Column indexes are looked up once before the loop, because every row of one
                    // cursor has the same columns.
                    int cyvirixUserId = cursor.getColumnIndex("yacoluserid");
                    int hxUserId = cursor.getColumnIndex("hxuserid");
                    int friendNickName = cursor.getColumnIndex("usernickname");
                    int avatarUrl = cursor.getColumnIndex("avatarurl");
                    int isSystemUser = cursor.getColumnIndex("issystemuser");
                    int age = cursor.getColumnIndex("age");
                    int gender = cursor.getColumnIndex("gender");
                    int signature = cursor.getColumnIndex("signature");
                    int constellation = cursor.getColumnIndex("constellation");
                    int attention = cursor.getColumnIndex("attention");
                    int noteName = cursor.getColumnIndex("noteName");
                    int providerId = cursor.getColumnIndex("providerId");
                    do {

                        ContactInfo user = new ContactInfo();

                        user.cyvirixUserId = cursor.getString(cyvirixUserId);
                        user.providerId = cursor.getString(providerId);
                        user.userNickName = cursor.getString(friendNickName);
                        user.avatarUrl = cursor.getString(avatarUrl);
                        user.hxUserId = cursor.getString(hxUserId);
                        user.userType = cursor.getInt(isSystemUser);
                        user.age = cursor.getInt(age);
                        user.gender = cursor.getString(gender);
                        user.signature = cursor.getString(signature);
                        user.constellation = cursor.getString(constellation);
                        user.attentionType = cursor.getInt(attention);
                        user.noteName = cursor.getString(noteName);
                        arrayList.add(user);

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure part-way discards the rows already read instead of returning a partial
            // list.
            arrayList = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arrayList;
    }
    /**
     * The caller's selection and arguments go straight into the WHERE clause, so searchUsers
     * decides the filter. Each row becomes a Friend stored in the ContactDetail list. The result
     * is null when no row matches or reading fails.
     */
    public ArrayList<ContactDetail> queryUsers(String selection, String[] selectionArgs) {

        ArrayList<ContactDetail> itemArrayList = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = instance.getReadableDatabase();
            cursor = db.query("hxusers", null, selection, selectionArgs, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                itemArrayList = new ArrayList<>();

                int cyvirixUserId = cursor.getColumnIndex("yacoluserid");
                int hxUserId = cursor.getColumnIndex("hxuserid");
                int friendNickName = cursor.getColumnIndex("usernickname");
                int avatarUrl = cursor.getColumnIndex("avatarurl");
                int isSystemUser = cursor.getColumnIndex("issystemuser");
                int age = cursor.getColumnIndex("age");
                int gender = cursor.getColumnIndex("gender");
                int signature = cursor.getColumnIndex("signature");
                int constellation = cursor.getColumnIndex("constellation");
                int attention = cursor.getColumnIndex("attention");
                int noteName = cursor.getColumnIndex("noteName");
                int providerId = cursor.getColumnIndex("providerId");
                do {
                    // Mirrors the mapping in getUser, but through Friend setters. noteName and
                    // groupInfo are not adjusted, and groupInfo is not read.
                    Friend user = new Friend();
                    user.setUserId(cursor.getString(cyvirixUserId));
                    user.setProviderId(cursor.getString(providerId));
                    user.setName(cursor.getString(friendNickName));
                    user.setIcon(cursor.getString(avatarUrl));
                    user.setHxUserId(cursor.getString(hxUserId));
                    user.setUserType(cursor.getInt(isSystemUser));
                    user.setAge(cursor.getInt(age));
                    user.setGender(cursor.getString(gender));
                    user.setSignature(cursor.getString(signature));
                    user.setConstellation(cursor.getString(constellation));
                    user.setAttentionType(cursor.getInt(attention));
                    user.setNoteName(cursor.getString(noteName));
                    itemArrayList.add(user);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return itemArrayList;
    }

    /**
     * kind 2 selects contacts with attention 1 or 2, and kind 3 only mutual ones with attention 2.
     * A non-empty constraint is wrapped in % for a substring match on the nickname. Example: "li"
     * with kind 3 gives "usernickname like ? and attention =?" with arguments "%li%" and "2".
     */
    public List<ContactDetail> searchUsers(String constraint, int kind) {

        String selection = "";
        String[] args = null;
        if (!StringUtils.isEmpty(constraint)) {

            if (kind == 2) {
                selection = "usernickname like ? and (attention =? or attention =?)";
                args = new String[]{"%" + constraint + "%", "1", "2"};
            } else if (kind == 3) {
                selection = "usernickname like ? and attention =?";
                args = new String[]{"%" + constraint + "%", "2"};
            }
        } else {
            if (kind == 2) {
                // query is called without its limit argument, so the row cap is appended to the
                // selection text and follows the WHERE condition. Only the branches without a
                // constraint are capped, at SortListView.pageSize rows.
                selection = "(attention =? or attention =?) limit 0," + SortListView.pageSize;
                args = new String[]{"1", "2"};
            } else if (kind == 3) {
                selection = "attention =? limit 0," + SortListView.pageSize;
                args = new String[]{"2"};
            }
        }

        // For any kind other than 2 or 3, the selection stays empty and the arguments null. An
        // empty selection adds no WHERE clause, so every hxusers row is returned.
        return queryUsers(selection, args);
    }

    /**
     * Adds a new robdatas row holding tableId, robedCount and the JSON text of subData. If subData
     * is null, toString throws, the exception is caught, and nothing is written.
     */
    public void insertRobData(RobState robState) {
        if (robState != null) {
            SQLiteDatabase db = instance.getWritableDatabase();
            if (db != null) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("tableId", robState.tableId);
                    values.put("robCount", robState.robedCount);
                    values.put("content", robState.subData.toString());
                    db.insert("robdatas", null, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rewrites every robdatas row with this tableId. When no row exists yet, nothing is stored, so
     * a new tableId has to go through insertRobData first.
     */
    public void updateRobData(RobState robState) {

        if (robState != null) {
            SQLiteDatabase db = instance.getWritableDatabase();
            if (db != null) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("tableId", robState.tableId);
                    values.put("robCount", robState.robedCount);
                    values.put("content", robState.subData.toString());
                    db.update("robdatas", values, "tableId =?", new String[]{robState.tableId});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the state for one tableId from the first matching row. The result is null for an
     * empty id, for no row, or for content that cannot be parsed as JSON.
     */
    public RobState getRobData(String tableId) {
        Cursor cursor = null;
        RobState state = null;

        if (TextUtils.isEmpty(tableId)) {
            return null;
        }
        SQLiteDatabase db = instance.getReadableDatabase();
        if (db == null) {
            return null;
        }

        try {
            // Only robCount and content are fetched. tableId is already known, and the other
            // columns are unused here.
            cursor = db.query("robdatas", new String[]{"robCount", "content"}, "tableId =?", new String[]{tableId}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int robCount = cursor.getInt(cursor.getColumnIndex("robCount"));
                String subData = cursor.getString(cursor.getColumnIndex("content"));

                state = new RobState();
                state.tableId = tableId;
                // JSON parsing happens inside the try, so a bad content string ends in the catch
                // below and yields null rather than half-built state.
                state.subData = new JSONObject(subData);
                state.robedCount = robCount;
            }
        } catch (Exception e) {
            e.printStackTrace();
            state = null;
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return state;
    }

    /**
     * Static, so the shared instance must already exist. It gives up only when all six of userid,
     * xpos, ypos, sig, username and uuid are empty. hxid, hxpw, icon and usertype are not checked,
     * so passing only hxid returns false without writing.
     */
    public static boolean insertSuperUser(String userid, String username, String xpos, String ypos, String sig, String uuid, String hxid, String hxpw, String icon, String usertype) {
        boolean result = false;

        if (TextUtils.isEmpty(userid) && TextUtils.isEmpty(xpos) && TextUtils.isEmpty(ypos) && TextUtils.isEmpty(sig) && TextUtils.isEmpty(username) && TextUtils.isEmpty(uuid)) {
            return result;
        }

        SQLiteDatabase db = instance.getWritableDatabase();

        if (db != null) {
            try {

                ContentValues values = new ContentValues();

                values.put("userid", userid);
                values.put("username", username);
                values.put("xpos", xpos);
                values.put("ypos", ypos);
                values.put("sign", sig);
                values.put("uuid", uuid);
                values.put("hxuserid", hxid);
                values.put("hxpwd", hxpw);
                values.put("avatarurl", icon);
                values.put("issystemuser", usertype);

                // insert returns the new row id, or -1 when the row is rejected, so rowId > 0
                // means a row was really added.
                long rowId = db.insert("Superlist", null, values);

                if (rowId > 0) {
                    result = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Updates the Superlist rows whose userid equals bean.userid. It never adds a row. It returns
     * true when at least one row changed and false when none matched or the update failed.
     * Example: after insertSuperUser with userid "u1", a bean with userid "u1" rewrites that row.
     */
    public static boolean insertSuperUserBean(SuperUserBean bean) {
        boolean result = false;
        if (bean != null) {
            SQLiteDatabase db = instance.getWritableDatabase();
            if (db != null) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("userid", bean.userid);
                    values.put("username", bean.username);
                    values.put("xpos", bean.xpos);
                    values.put("ypos", bean.ypos);
                    values.put("sign", bean.sig);
                    values.put("uuid", bean.uuid);
                    values.put("hxuserid", bean.hxid);
                    values.put("hxpwd", bean.hxpw);
                    values.put("avatarurl", bean.icon);
                    values.put("issystemuser", bean.usertype);

                    // update returns the number of rows changed, so 0 means no stored row had this
                    // userid.
                    long rows = db.update("Superlist", values, "userid =?", new String[]{bean.userid});

                    if (rows > 0) {
                        result = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Returns true when at least one Superlist row has this value in its userid column. The
     * argument is compared with userid, not with the uuid column. An empty argument returns false
     * without querying.
     */
    public static boolean hasSuperUser(String uuid) {
        boolean result = false;
        if (!TextUtils.isEmpty(uuid)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = instance.getReadableDatabase();
                cursor = db.query("Superlist", null, "userid =?", new String[]{uuid}, null, null, null);
                // moveToFirst succeeds only when at least one row matched. Only existence matters,
                // so no columns are read.
                if (cursor != null && cursor.moveToFirst()) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Deletes every Superlist row whose userid equals the argument. It returns true when at least
     * one row was removed and false for an empty argument, no match or a failure.
     */
    public static boolean deleteSuperUser(String uuid) {
        boolean result = false;
        if (!TextUtils.isEmpty(uuid)) {
            try {
                SQLiteDatabase db = instance.getReadableDatabase();
                long rows= db.delete("Superlist", "userid =?", new String[]{uuid});
                if (rows > 0L) result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Drops the named table. robdatas and hxusers are recreated empty in their current shape,
     * which clears them. Any other name is only dropped, and onCreate runs only for a new file, so
     * nothing in this class recreates it.
     */
    public void dropTable(String tableName) {

        if (!TextUtils.isEmpty(tableName)) {

            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                try {
                    //使用execSQL方法，直接执行DROP sql语句
                    String sql = "DROP TABLE " + tableName;
                    // If the table does not exist, DROP throws, the catch prints it, and neither
                    // recreation runs.
                    db.execSQL(sql);
                    // The create statements below must stay identical to onCreate, or a cleared
                    // table comes back with different columns.
                    if ("robdatas".equals(tableName)) {
                        db.execSQL("CREATE TABLE IF NOT EXISTS robdatas"
                                +" (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                                +"tableId TEXT,"
                                +"saywords TEXT,"
                                +"robAmt INTEGER,"
                                +"robCount INTEGER,"
                                +"tags TEXT,"
                                +"content TEXT)");
                    } else if ("hxusers".equals(tableName)) {
                        db.execSQL("CREATE TABLE IF NOT EXISTS hxusers"
                                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                                + "yacoluserid TEXT ,"
                                + "hxuserid TEXT,"
                                + "usernickname TEXT,"
                                + "avatarurl TEXT,"
                                + "age INTEGER,"
                                + "gender TEXT,"
                                + "signature TEXT,"
                                + "constellation TEXT,"
                                + "issystemuser INTEGER,"
                                + "attention INTEGER DEFAULT 0,"
                                + "noteName TEXT,"
                                + "providerId TEXT,"
                                + "groupInfo TEXT)");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds ContentValues from an object's declared fields, with each field name as the key. Only
     * fields declared on the object's own class are included, not inherited ones. Static fields
     * are included. Fields that are null or cannot be read are skipped.
     */
    public static ContentValues toContentValues(Object obj) {
        ContentValues contentValues = new ContentValues();
        Field[] fields = obj.getClass().getDeclaredFields();
        for (Field field : fields) {
            // setAccessible lets private fields be read. A field that still cannot be read throws,
            // and the empty catch skips it.
            field.setAccessible(true);
            Object value = null;
            String key = field.getName();
            try {
                value = field.get(obj);
                if (value != null) {
                    // Every value goes in as its toString text. SQLite's column affinity turns
                    // numeric text back into numbers when it is stored in INTEGER columns.
                    contentValues.put(key, value.toString());
                }
            } catch (Exception e) {

            }
        }
        return contentValues;
    }

    /**
     * Fills an object's declared fields from the cursor's current row, using each field name as
     * the column name. The cursor must already be on a row. Any field whose column cannot be read
     * or converted keeps its existing value.
     */
    public static void fillFromCursor(Cursor cursor, Object obj) {
        Field[] fields = obj.getClass().getDeclaredFields();
        String key;
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                key = field.getName();
                // The field's declared type picks which getter readColumn uses, so an int field is
                // read with getInt and a String field with getString.
                Object value = readColumn(cursor, key, field.getType());
                if (value != null) {
                    // Null results are skipped, so unreadable columns or bad JSON leave the field
                    // untouched. A value of the wrong type makes field.set throw, and the empty
                    // catch ignores it.
                    field.set(obj, value);
                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * Reads one column of the current row, converted by the target type. getColumnIndex returns -1
     * for a missing column, and an exception while reading or converting yields null rather than
     * reaching the caller.
     */
    private static <T> T readColumn(Cursor cursor, String columnName, Class<T> clazz) {
        try {
            T ret = null;
            if (cursor != null && columnName != null && clazz != null) {
                int index = cursor.getColumnIndex(columnName);
                // isAssignableFrom(String.class) is also true for Object and CharSequence, so
                // fields of those types receive a String.
                if (clazz.isAssignableFrom(String.class)) {
                    ret = (T) cursor.getString(index);
                } else if (clazz == Integer.class || clazz == int.class) {
                    ret = (T) (Integer) cursor.getInt(index);
                } else if (clazz.isAssignableFrom(Double.class) || clazz == double.class) {
                    ret = (T) (Double) cursor.getDouble(index);
                } else if (clazz.isAssignableFrom(Long.class) || clazz == long.class) {
                    ret = (T) (Long) cursor.getLong(index);
                } else if (clazz.isAssignableFrom(JSONObject.class)) {
                    ret = (T) new JSONObject(cursor.getString(index));
                } else if (clazz.isAssignableFrom(JSONArray.class)) {
                    ret = (T) new JSONArray(cursor.getString(index));
                } else {
                    ret = (T) cursor.getString(index);
                }
            }
            return ret;
        } catch (Exception e) {
            // Any failure is printed and turned into null, which callers treat as "leave the field
            // unchanged".
            e.printStackTrace();
            return null;
        }
    }
}
