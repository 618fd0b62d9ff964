/*
 * Listing data for one group. It is built either from server JSON or from a row of the "groups"
 * table, and GroupDao writes it back through DatabaseHelper.toContentValues. shield starts at 1
 * unless the source sets it.
 */
package com.cyvirix.group.model;

import android.database.Cursor;

import com.google.gson.Gson;
import com.cyvirix.database.DatabaseHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class GroupSummary implements Serializable {
    public String icon;
    public String name;
    public String description;
    public String groupid;
    public String grouphxid;
    public String ownerid;
    public String tags;
    public String labelcolor;
    public String labelname;
    public String xpos;
    public String ypos;
    public int isPublic;
    public int type;
    public int currentmember;
    public int maxmember;
    public GroupRole role;
    public int shield = 1;
    private String managerCount;
    private String maxManager;

    public String getMaxManager() {
        return maxManager;
    }

    public String getManagerCount() {
        return managerCount;
    }

    /**
     * The JSON "public" key is copied into isPublic by hand and role is mapped from its integer.
     * The result is null when the JSON is null or Gson fails.
     */
    public static GroupSummary parse(JSONObject json) {
        GroupSummary group = null;
        if (json != null) {
            try {
                group = new Gson().fromJson(json.toString(),
                        GroupSummary.class);
                group.isPublic = json.optInt("public");
                group.role = GroupRole.valueOf(json.optInt("role"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return group;
    }


    /**
     * Never returns null. If filling or reading the "role" column throws, the object is returned
     * partly filled.
     */
    public static GroupSummary parse(Cursor cursor) {
        GroupSummary group = new GroupSummary();
        try {

            DatabaseHelper.fillFromCursor(cursor, group);
            group.role = GroupRole.valueOf(cursor.getInt(cursor
                    .getColumnIndex("role")));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return group;
    }


}
