/*
 * Keeps a local SQLite store of chat contacts (hxusers), records keyed by tableId (robdatas) and a
 * list of friend ids (guide), behind one lazily created helper. getInstance builds the helper
 * once. Most data methods, including both static guide methods, go through the shared instance
 * field rather than this, so getInstance must have run before them. Apart from resetUserTable's
 * boolean result, the data methods catch and print exceptions, so a failed read comes back as null
 * or false and a failed write gives no signal. onCreate builds version 5 directly, while onUpgrade
 * applies each missing step in turn from the installed version.
 */
package com.cyvirix.kubang.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.cyvirix.kubang.KzhuoApplication;

import java.util.ArrayList;

import unnamed.yt;

public class KzhuoDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, while new installs
     * only run onCreate, so both paths must end at the same layout.
     */
    private static final int DATABASE_VERSION = 5;

    /**
     * Rows are matched by yacoluserid in deleteUser and by hxuserid in queryUser and
     * updateUserInfo.
     */
    private static final String TABLENAME_USER = "hxusers";   //环信账户信息的数据库

    /**
     * Lookups and updates go by tableId, but that column has no unique constraint, so callers
     * choose between insertRobedData and updateRobedData themselves, usually after queryRobedData.
     */
    public static final String TABLENAME_ROB = "robdatas";

    /**
     * checkHasGuideFri only asks whether at least one row matches, so a friendId inserted twice
     * gives the same answer.
     */
    public static final String TABLENAME_GUIDE = "guide";

    private static final String PRIMARYKEY = "_id";

    private static final String COLUMN_YUSERID = "yacoluserid";

    private static final String COLUMN_USERNAME = "usernickname";

    private static final String COLUMN_TABLEID = "tableId";

    private static final String COLUMN_SAYWORDS = "saywords";

    private static final String COLUMN_AMT = "robAmt";

    private static final String COLUMN_COUNT = "robCount";

    private static final String COLUMN_AVATARURL = "avatarurl";

    private static final String COLUMN_HXUSERID = "hxuserid";

    private static final String COLUMN_USERTYPE = "issystemuser";

    private static final String COLUMN_AGE = "age";

    private static final String COLUMN_GENDER = "gender";

    private static final String COLUMN_SIGNATURE = "signature";

    private static final String COLUMN_CONSTELLATION = "constellation";

    private static final String COLUMN_ATTENTION = "attention";

    private static final String COLUMN_FRIENDID = "friendId";

    private static final String CREATE_ROB = "CREATE TABLE IF NOT EXISTS " + TABLENAME_ROB + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,tableId TEXT,saywords TEXT,robAmt INTEGER,robCount INTEGER)";

    private static final String CREATE_GUIDE = "CREATE TABLE IF NOT EXISTS " + TABLENAME_GUIDE + "(" + PRIMARYKEY + " INTEGER PRIMARY KEY AUTOINCREMENT,friendId TEXT)";

    /**
     * hxusers layout at schema version 2, the base that the version 2 step in onUpgrade extends to
     * match CYVIRIX_USER_INFO.
     */
    private static final String CYVIRIX_USER_INFO_Version2 = "CREATE TABLE hxusers (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "yacoluserid TEXT,hxuserid TEXT,usernickname TEXT,avatarurl TEXT,issystemuser INTEGER)";

    /**
     * Current hxusers layout, used by onCreate, clearTable and resetUserTable; attention defaults
     * to 0, so a row written without an attention value counts as not followed.
     */
    public static final String CYVIRIX_USER_INFO = "CREATE TABLE IF NOT EXISTS hxusers (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "yacoluserid TEXT,hxuserid TEXT,usernickname TEXT,avatarurl TEXT,age INTEGER,gender TEXT,signature TEXT,constellation TEXT," +
            "issystemuser INTEGER,attention INTEGER DEFAULT 0)";

    /**
     * Set by getInstance and cleared by closeDB; methods that read it directly need getInstance to
     * have run since the last closeDB.
     */
    private static KzhuoDbHelper instance;

    /**
     * Monitor for the second null check in getInstance, so that two threads passing the first
     * check together create only one helper.
     */
    private static final Object lock = new Object();

    /**
     * init database
     *
     * @param ctx
     */
    private KzhuoDbHelper(Context ctx) {
        // The file is not opened here; the first getWritableDatabase or getReadableDatabase call
        // opens it and then runs onCreate or onUpgrade as needed.
        super(ctx, getUserDatabaseName(), null, DATABASE_VERSION);
    }

    public static KzhuoDbHelper getInstance() {
        if (instance == null) {
            synchronized (lock) {
                // Checked again inside the lock because another thread may have created the helper
                // while this one waited.
                if (instance == null) {
                    // The result of KzhuoApplication.a() is passed in as the Context.
                    instance = new KzhuoDbHelper(KzhuoApplication.a());
                }
            }
        }
        return instance;
    }

    /**
     * 获取数据库名称
     */
    private static String getUserDatabaseName() {
        return "yacolusers.db";
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        if (instance != null) {
            try {
                // Getting the writable database opens the file if it was not open yet, so close
                // always has a connection to close.
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared even when closing failed, so the next getInstance call builds a fresh helper.
        instance = null;
    }

    /**
     * 向数据库中插入单个user信息
     */
    public void insertNewUser(ContactUseInfo contactUseInfo, int attentionType) {

        if (contactUseInfo == null) return;
        try {
            SQLiteDatabase db = instance.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_YUSERID, contactUseInfo.cyvirixUserId);
            values.put(COLUMN_HXUSERID, contactUseInfo.hxUserId);
            values.put(COLUMN_USERNAME, contactUseInfo.userNickName);
            values.put(COLUMN_AVATARURL, contactUseInfo.avatarUrl);
            values.put(COLUMN_USERTYPE, contactUseInfo.userType);
            values.put(COLUMN_AGE, contactUseInfo.age);
            values.put(COLUMN_GENDER, contactUseInfo.gender);
            values.put(COLUMN_SIGNATURE, contactUseInfo.signature);
            values.put(COLUMN_CONSTELLATION, contactUseInfo.constellation);
            // Any attentionType other than 0 or 1 leaves the column out, so the table default
            // applies; for example, 2 stores attention as 0.
            if (attentionType == 0) {
                values.put(COLUMN_ATTENTION, 0);
            } else if (attentionType == 1) {
                values.put(COLUMN_ATTENTION, 1);
            }
            // Always adds a new row without checking for an existing user with the same ids, so
            // calling this twice for one contact leaves two rows.
            db.insert(TABLENAME_USER, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除某一个用户的信息
     */
    public void deleteUser(String cyvirixUserId) {

        // A null or empty id does nothing; otherwise every row with that yacoluserid is removed.
        if (cyvirixUserId == null || cyvirixUserId.length() < 1) return;
        try {
            SQLiteDatabase db = instance.getWritableDatabase();
            db.delete(TABLENAME_USER, "yacoluserid = ?", new String[]{cyvirixUserId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 读取user表中所有已关注的用户
     */
    public ArrayList<ContactUseInfo> readAllAttentionUser() {
        // Stays null, not an empty list, when no row is followed or the query fails, so callers
        // must check for null.
        ArrayList<ContactUseInfo> alinfo = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = instance.getReadableDatabase();
            // attention is an INTEGER column, so SQLite's column affinity turns the bound string
            // "1" into the number 1 before comparing.
            cursor = db.query(TABLENAME_USER, null, COLUMN_ATTENTION + "=?", new String[]{"1"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                alinfo = new ArrayList<ContactUseInfo>();
                // Column positions are looked up once, before the loop, since every row of the
                // cursor has the same layout.
                int yuseridColIndex = cursor.getColumnIndex(COLUMN_YUSERID);
                int usernamColIndex = cursor.getColumnIndex(COLUMN_USERNAME);
                int avatarColIndex = cursor.getColumnIndex(COLUMN_AVATARURL);
                int hxuseridColIndex = cursor.getColumnIndex(COLUMN_HXUSERID);
                int userTypeColIndex = cursor.getColumnIndex(COLUMN_USERTYPE);
                int ageColIndex = cursor.getColumnIndex(COLUMN_AGE);
                int genderColIndex = cursor.getColumnIndex(COLUMN_GENDER);
                int signatureColIndex = cursor.getColumnIndex(COLUMN_SIGNATURE);
                int constellationColIndex = cursor.getColumnIndex(COLUMN_CONSTELLATION);
                int attentionColIndex = cursor.getColumnIndex(COLUMN_ATTENTION);
                // do-while because moveToFirst has already placed the cursor on the first row.
                do {
                    ContactUseInfo contactUseInfo = new ContactUseInfo();
                    contactUseInfo.cyvirixUserId = cursor.getString(yuseridColIndex);
                    contactUseInfo.userNickName = cursor.getString(usernamColIndex);
                    contactUseInfo.avatarUrl = cursor.getString(avatarColIndex);
                    contactUseInfo.hxUserId = cursor.getString(hxuseridColIndex);
                    contactUseInfo.userType = cursor.getInt(userTypeColIndex);
                    contactUseInfo.age = cursor.getInt(ageColIndex);
                    contactUseInfo.gender = cursor.getString(genderColIndex);
                    contactUseInfo.signature = cursor.getString(signatureColIndex);
                    contactUseInfo.constellation = cursor.getString(constellationColIndex);
                    contactUseInfo.attentionType = cursor.getInt(attentionColIndex);
                    alinfo.add(contactUseInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both the normal and the error path, so the cursor is released even when
            // reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return alinfo;
    }

    public void insertRobedData(yt robedData) {

        // A null record is ignored.
        if (robedData == null) return;
        try {
            SQLiteDatabase db = instance.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_TABLEID, robedData.tableId);
            values.put(COLUMN_SAYWORDS, robedData.sayWords);
            values.put(COLUMN_AMT, robedData.robedAmt);
            values.put(COLUMN_COUNT, robedData.robedCount);
            // Plain insert: a second call with the same tableId adds another row.
            db.insert(TABLENAME_ROB, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateRobedData(yt robedData) {

        if (robedData == null) return;
        try {
            SQLiteDatabase db = instance.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_TABLEID, robedData.tableId);
            values.put(COLUMN_SAYWORDS, robedData.sayWords);
            values.put(COLUMN_AMT, robedData.robedAmt);
            values.put(COLUMN_COUNT, robedData.robedCount);
            // Every row with this tableId is rewritten; if none exists, nothing is inserted and
            // the call changes nothing.
            String where = COLUMN_TABLEID + " =?";
            db.update(TABLENAME_ROB, values, where, new String[]{robedData.tableId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearTable(String tableName) {

        // A null or empty name does nothing.
        if (TextUtils.isEmpty(tableName)) return;
        try {
            // Uses this helper's database rather than instance.
            SQLiteDatabase db = getWritableDatabase();
            // DROP TABLE without IF EXISTS throws when the table is missing; the catch then prints
            // the error and skips the recreate below.
            db.execSQL("DROP TABLE " + tableName);
            // The rob and user tables are rebuilt empty with their current layout; any other table
            // name is only dropped.
            if (TABLENAME_ROB.equals(tableName)) {
                db.execSQL(CREATE_ROB);
            } else if (TABLENAME_USER.equals(tableName)) {
                db.execSQL(CYVIRIX_USER_INFO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insertGuideFri(String friendId) {

        // Static, but it works through instance, so getInstance must have run first; an empty id
        // is ignored.
        if (TextUtils.isEmpty(friendId)) return;
        try {
            SQLiteDatabase db = instance.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_FRIENDID, friendId);
            db.insert(TABLENAME_GUIDE, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean checkHasGuideFri(String friendId) {

        // An empty id returns false without querying.
        if (TextUtils.isEmpty(friendId)) return false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = instance.getReadableDatabase();
            cursor = db.query(TABLENAME_GUIDE, null, COLUMN_FRIENDID + " =?", new String[]{friendId}, null, null, null);
            // True as soon as at least one row has this friendId.
            if (cursor != null && cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public yt queryRobedData(String tableId) {
        yt robData = null;
        // An empty tableId returns null without querying.
        if (TextUtils.isEmpty(tableId)) return robData;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = instance.getReadableDatabase();
            cursor = db.query(TABLENAME_ROB, null, COLUMN_TABLEID + " =?", new String[]{tableId}, null, null, null);
            // Only the first matching row is read; later rows with the same tableId are ignored.
            if (cursor != null && cursor.moveToFirst()) {
                robData = new yt();
                robData.tableId = cursor.getString(cursor.getColumnIndex(COLUMN_TABLEID));
                robData.robedCount = cursor.getInt(cursor.getColumnIndex(COLUMN_COUNT));
                robData.sayWords = cursor.getString(cursor.getColumnIndex(COLUMN_SAYWORDS));
                robData.robedAmt = cursor.getInt(cursor.getColumnIndex(COLUMN_AMT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return robData;
    }

    /**
     * 查询好友信息
     *
     * @param hxUserID
     */
    public ContactUseInfo queryUser(String hxUserID) {
        ContactUseInfo info = null;
        // Only null is rejected; an empty string still runs the query and can match rows whose
        // hxuserid is empty.
        if (hxUserID == null) {
            return info;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = instance.getReadableDatabase();
            cursor = db.query(TABLENAME_USER, null, COLUMN_HXUSERID + "=?", new String[]{hxUserID}, null, null, null);
            // Only the first row with this hxuserid is read, so with duplicate rows the result
            // depends on the order the cursor returns them in.
            if (cursor != null && cursor.moveToFirst()) {
                info = new ContactUseInfo();
                info.cyvirixUserId = cursor.getString(cursor.getColumnIndex(COLUMN_YUSERID));
                info.userNickName = cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME));
                info.avatarUrl = cursor.getString(cursor.getColumnIndex(COLUMN_AVATARURL));
                info.hxUserId = cursor.getString(cursor.getColumnIndex(COLUMN_HXUSERID));
                info.userType = cursor.getInt(cursor.getColumnIndex(COLUMN_USERTYPE));
                info.age = cursor.getInt(cursor.getColumnIndex(COLUMN_AGE));
                info.gender = cursor.getString(cursor.getColumnIndex(COLUMN_GENDER));
                info.signature = cursor.getString(cursor.getColumnIndex(COLUMN_SIGNATURE));
                info.constellation = cursor.getString(cursor.getColumnIndex(COLUMN_CONSTELLATION));
                info.attentionType = cursor.getInt(cursor.getColumnIndex(COLUMN_ATTENTION));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(ContactUseInfo contactUseInfo, int attentionType) {
        // hxUserId is the match key for the update, so without it there is nothing to match.
        if (contactUseInfo == null || contactUseInfo.hxUserId == null) return;
        try {
            SQLiteDatabase db = instance.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_YUSERID, contactUseInfo.cyvirixUserId);
            values.put(COLUMN_HXUSERID, contactUseInfo.hxUserId);
            values.put(COLUMN_USERNAME, contactUseInfo.userNickName);
            values.put(COLUMN_AVATARURL, contactUseInfo.avatarUrl);
            values.put(COLUMN_USERTYPE, contactUseInfo.userType);
            values.put(COLUMN_AGE, contactUseInfo.age);
            values.put(COLUMN_GENDER, contactUseInfo.gender);
            values.put(COLUMN_SIGNATURE, contactUseInfo.signature);
            values.put(COLUMN_CONSTELLATION, contactUseInfo.constellation);
            // Any other attentionType leaves attention out of the update, so the stored follow
            // state is kept; for example, 2 refreshes the profile fields only.
            if (attentionType == 0) {
                values.put(COLUMN_ATTENTION, 0);
            } else if (attentionType == 1) {
                values.put(COLUMN_ATTENTION, 1);
            }
            // Matches by hxuserid; if no row has it, nothing is written and no row is inserted.
            db.update(TABLENAME_USER, values, "hxuserid= ?", new String[]{contactUseInfo.hxUserId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Runs only when the database file is new, so all three tables are created straight at
            // the version 5 layout.
            db.execSQL(CYVIRIX_USER_INFO);
            db.execSQL(CREATE_ROB);
            db.execSQL(CREATE_GUIDE);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {
            // Each step checks the installed version on its own, so an upgrade runs every later
            // step in order; for example, from 2 to 5 it skips the version 1 drop, adds the five
            // columns, then creates robdatas and guide.
            if (oldVersion < newVersion) {
                if (oldVersion <= 1) {
                    // userinfos is only dropped here; nothing in this class creates it.
                    db.execSQL("DROP TABLE IF EXISTS userinfos");
                }
            }
            if (oldVersion < newVersion) {
                if (oldVersion <= 2) {
                    // These five columns take the version 2 hxusers table up to the layout of
                    // CYVIRIX_USER_INFO.
                    db.execSQL("ALTER TABLE hxusers ADD age INTEGER");
                    db.execSQL("ALTER TABLE hxusers ADD gender TEXT");
                    db.execSQL("ALTER TABLE hxusers ADD signature TEXT");
                    db.execSQL("ALTER TABLE hxusers ADD constellation TEXT");
                    db.execSQL("ALTER TABLE hxusers ADD attention INTEGER DEFAULT 0");
                }
            }

            if (oldVersion < newVersion) {
                if (oldVersion <= 3) {
                    // CREATE_ROB uses IF NOT EXISTS, so this step does not fail if robdatas is
                    // already present.
                    db.execSQL(CREATE_ROB);
                }
            }

            if (oldVersion < newVersion) {
                if (oldVersion <= 4) {
                    db.execSQL(CREATE_GUIDE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing makes the open fail, so SQLiteOpenHelper rolls back its upgrade
            // transaction and does not record the new version, and the upgrade runs again on the
            // next open.
            throw new RuntimeException(e);
        } catch (Error e) {
            e.printStackTrace();
            throw e;
        }
    }

    public boolean resetUserTable(ArrayList<ContactUseInfo> friends) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The drop, recreate and all inserts share one transaction, so a failure anywhere rolls
        // back to the old hxusers rows.
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE hxusers");
            db.execSQL(CYVIRIX_USER_INFO);
            // A null list leaves an empty hxusers table and the method still returns true.
            if (friends != null) {
                ContentValues values = new ContentValues();
                for (int i = 0; i < friends.size(); i++) {
                    ContactUseInfo contactUseInfo = friends.get(i);
                    // One ContentValues is reused, so it is cleared for each friend; otherwise an
                    // attention value from the previous friend would carry over when attentionType
                    // is neither 0 nor 1.
                    values.clear();
                    values.put(COLUMN_YUSERID, contactUseInfo.cyvirixUserId);
                    values.put(COLUMN_HXUSERID, contactUseInfo.hxUserId);
                    values.put(COLUMN_USERNAME, contactUseInfo.userNickName);
                    values.put(COLUMN_AVATARURL, contactUseInfo.avatarUrl);
                    values.put(COLUMN_USERTYPE, contactUseInfo.userType);
                    values.put(COLUMN_AGE, contactUseInfo.age);
                    values.put(COLUMN_GENDER, contactUseInfo.gender);
                    values.put(COLUMN_SIGNATURE, contactUseInfo.signature);
                    values.put(COLUMN_CONSTELLATION, contactUseInfo.constellation);
                    if (contactUseInfo.attentionType == 0) {
                        values.put(COLUMN_ATTENTION, 0);
                    } else if (contactUseInfo.attentionType == 1) {
                        values.put(COLUMN_ATTENTION, 1);
                    }
                    db.insert(TABLENAME_USER, null, values);
                }
            }
            // Marks the work to be committed when endTransaction runs in the finally block.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still runs, ending the transaction without the success mark, so
            // everything is rolled back; for example, a null element in the list throws, the old
            // table is restored and false comes back.
            return false;
        } finally {
            db.endTransaction();
        }
        // Reached only after the transaction has been committed.
        return true;
    }

}
