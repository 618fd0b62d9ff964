/*
 * Keeps group summaries in the "groups" SQLite table and one mention message id per group in the
 * "atlist" table. It also maps group membership onto contact records, where each contact's
 * groupInfo holds a role number per group id. getInstance hands out one shared instance, and every
 * method goes through the DatabaseHelper singleton, ContactCache, or both. When a role change
 * targets the signed-in user, setMemberRole also rewrites that group's stored role so that
 * getAllGroups filters it correctly. Most methods catch and print exceptions and then return null,
 * false or nothing instead of throwing.
 */
package com.cyvirix.group.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.database.DatabaseHelper;
import com.cyvirix.kubang.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class GroupDao {
    /**
     * Created on first use by getInstance, which uses lock so that only one instance is built
     * during the first creation.
     */
    private static GroupDao instance;
    private static Object lock = new Object();
    private DatabaseHelper appDatabase;

    public GroupDao() {
        appDatabase = DatabaseHelper.getInstance();
    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each building an instance.
     */
    public static GroupDao getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new GroupDao();
                }
            }
        }
        return instance;
    }

    /**
     * Writes all rows in one transaction, so a crash partway through leaves none of them applied.
     * A null or empty list returns at once without opening the database.
     */
    public void saveGroups(List<GroupSummary> groups) {
        if (groups == null || groups.size() == 0) return;
        final SQLiteDatabase db = appDatabase
                .getWritableDatabase();
        try {
            db.beginTransaction();
            for (GroupSummary g : groups) {
                // Null entries are skipped. Unlike saveGroup, entries are not checked for an empty
                // grouphxid.
                if (g == null) continue;
                // The per-row catch logs a failed replace and moves on, so one bad group does not
                // stop the rest from being committed.
                try {
                    db.replace("groups", null,
                            DatabaseHelper.toContentValues(g));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Marks the transaction for commit. If an exception skips this call, endTransaction in
            // the finally block rolls back every row.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();

        }
    }

    /**
     * Inserts the group or replaces its existing row; a null group or one without grouphxid is
     * ignored.
     */
    public void saveGroup(GroupSummary group) {
        if (group == null || TextUtils.isEmpty(group.grouphxid)) return;
        final SQLiteDatabase db = appDatabase
                .getWritableDatabase();

        try {
            db.replace("groups", null,
                    DatabaseHelper.toContentValues(group));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns stored groups where the user holds a real role. The result is null rather than an
     * empty list when the table is empty or the query fails.
     */
    public List<GroupSummary> getAllGroups() {
        List<GroupSummary> groups = null;
        Cursor cursor = null;
        final SQLiteDatabase db = appDatabase
                .getReadableDatabase();
        try {
            // A distinct query with no selection, ordering or limit reads the whole table.
            cursor = db.query(true, "groups", null,
                    null, null,
                    null, null, null, null);

            if (cursor != null
                    && cursor.moveToFirst()) {
                groups = new ArrayList<>(
                        cursor.getCount());

                do {
                    GroupSummary g = GroupSummary.parse(cursor);
                    // groups the user only visits are not listed
                    if (g.role == null || g.role == GroupRole.VISITOR) continue;
                    groups.add(g);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the partly filled list is dropped, so callers see null, as they do for an
            // empty table.
            groups = null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return groups;
    }

    /**
     * Looks up one group by grouphxid, limited to one row. Unlike getAllGroups, this returns
     * visitor rows too, and it returns null for an empty id, no match or an error.
     */
    public GroupSummary getGroup(String groupHxid) {
        GroupSummary group = null;
        if (TextUtils.isEmpty(groupHxid)) return group;
        Cursor cursor = null;
        final SQLiteDatabase db = appDatabase
                .getReadableDatabase();
        try {
            cursor = db.query(true, "groups", null,
                    "grouphxid = ?", new String[]{groupHxid},
                    null, null, null, "1");

            if (cursor != null
                    && cursor.moveToFirst()) {
                group = GroupSummary.parse(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return group;
    }

    /**
     * Returns true only when at least one row with that grouphxid was removed.
     */
    public boolean deleteGroup(String groupHxId) {
        boolean deleted = false;
        if (TextUtils.isEmpty(groupHxId)) return deleted;
        try {
            final SQLiteDatabase db = appDatabase
                    .getWritableDatabase();
            deleted = db.delete("groups",
                    "grouphxid = ?", new String[]{groupHxId}) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleted;
    }

    /**
     * Clears the table; on an already empty table it returns false because no rows were deleted.
     */
    public boolean deleteAllGroups() {
        boolean deleted = false;
        try {
            final SQLiteDatabase db = appDatabase
                    .getWritableDatabase();
            deleted = db.delete("groups",
                    null, null) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleted;
    }

    /**
     * Builds a member view from the cached contact. It returns null when the contact is not
     * cached, has no groupInfo, or has no entry for this group.
     */
    public GroupMember getGroupMember(String hxUserId, String groupHxId) {
        GroupMember member = null;
        try {
            ContactInfo contact = ContactCache.getContact(hxUserId, null);
            if (contact != null) {
                // optInt falls back to -1 for a missing key, so -1 or lower is treated as not
                // belonging to the group.
                if (contact.groupInfo == null || contact.groupInfo.optInt(groupHxId, -1) <= -1)
                    return null;
                member = new GroupMember();
                member.icon = contact.avatarUrl;
                member.gender = contact.gender;
                // A non-empty note name takes precedence over the nickname, for example note
                // "Boss" over nickname "ann".
                member.name = TextUtils.isEmpty(contact.noteName) ? contact.userNickName : contact.noteName;
                member.userhxid = hxUserId;
                member.userid = contact.cyvirixUserId;
                // The stored number maps through GroupRole.valueOf, so 2 becomes MANAGER and a
                // number above 3 gives a null role.
                member.role = GroupRole.valueOf(contact.groupInfo.optInt(groupHxId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return member;
    }

    /**
     * Records a user's role in a group on their contact record. The call is ignored if the role,
     * user id or group id is missing.
     */
    public void setMemberRole(String groupHxId, String userid, GroupRole role) {
        if (role == null) return;
        if (TextUtils.isEmpty(userid)) return;
        if (TextUtils.isEmpty(groupHxId)) return;
        try {
            ContactInfo info = ContactCache.getContact(null, userid);
            boolean exist = true;
            // An uncached user gets a new contact that carries only the user id and the role, and
            // it is inserted rather than updated.
            if (info == null) {
                info = new ContactInfo();
                info.cyvirixUserId = userid;
                exist = false;
            }
            info.setGroupRole(groupHxId, role);
            if (exist)
                DatabaseHelper.getInstance().updateChatUser(info, -1);
            else
                DatabaseHelper.getInstance().insertChatUser(info, -1);
            // For the signed-in user the group row's role is updated as well, for example demoting
            // to VISITOR so the group drops out of getAllGroups.
            if (userid.equals(AppPrefs.getUserId())) {
                GroupSummary group = GroupDao.getInstance().getGroup(groupHxId);
                if (group != null) {
                    group.role = role;
                    GroupDao.getInstance().saveGroup(group);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies a member into the contact store, first matching the contact by the member's hx id and
     * user id.
     */
    public void saveGroupMember(String groupHxId, GroupMember member) {
        if (member == null) return;
        try {
            ContactInfo info = ContactCache.getContact(member.userhxid, member.userid);
            boolean exist = true;
            if (info == null) {
                info = new ContactInfo();
                exist = false;
            }
            // These fields overwrite the cached contact even when the member's values are null,
            // and the note name is left as it was.
            info.avatarUrl = member.icon;
            info.gender = member.gender;
            info.userNickName = member.name;
            info.hxUserId = member.userhxid;
            info.cyvirixUserId = member.userid;
            info.setGroupRole(groupHxId, member.role);
            if (exist)
                DatabaseHelper.getInstance().updateChatUser(info, -1);
            else
                DatabaseHelper.getInstance().insertChatUser(info, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the group and message ids as a row, replacing any row it conflicts with under the
     * table's constraints. Either id being empty skips the write.
     */
    public void saveAtMessage(String groupid, String msgid) {
        if (TextUtils.isEmpty(groupid) || TextUtils.isEmpty(msgid)) return;
        final SQLiteDatabase db = appDatabase
                .getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("ghxid", groupid);
            values.put("msgid", msgid);
            db.replace("atlist", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the msgid of the first matching row for the group, or null when there is none or the
     * query fails.
     */
    public String getAtMessage(String groupid) {
        String msgid = null;
        if (TextUtils.isEmpty(groupid)) return msgid;
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = appDatabase
                    .getReadableDatabase();
            cursor = db.query("atlist", null, "ghxid= ?",
                    new String[]{groupid}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                msgid = cursor.getString(cursor.getColumnIndex("msgid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return msgid;
    }

    /**
     * Unlike the other methods, this has no catch, so a database exception reaches the caller.
     */
    public void deleteAtMessage(String groupid) {
        if (TextUtils.isEmpty(groupid)) return;
        final SQLiteDatabase db = appDatabase.getWritableDatabase();
        db.delete("atlist", "ghxid=?", new String[]{groupid});
    }

}
