/*
 * Represents one member of a group for contact lists. It is filled from server JSON through Gson
 * in parse and exposed through the SelectableContact and ContactDetail views. Equality and hashing
 * use only the hx user id. Age and constellation are derived once, lazily, by initBirth from the
 * birth or birthday text, and getName triggers that derivation. Display name, sort letter and
 * birth text each fall back to a default when their fields are empty.
 */
package com.cyvirix.group.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyvirix.kubang.api.ContactDetail;
import com.cyvirix.kubang.utils.BirthdayUtils;
import com.cyvirix.kubang.utils.StringUtils;

import java.util.Date;

import org.json.JSONObject;

public class GroupMember implements SelectableContact, ContactDetail {
    public String name;
    public String userid;
    public String icon;
    public GroupRole role;
    public String gender;
    public String groupHxId;
    public String userhxid;
    public String birth;
    public String birthday;

    // computed lazily from birth / birthday in initBirth()
    private boolean ageInted;
    private int age;
    private String constellation;

    /**
     * Gson fills the matching fields. The role is then set from the integer "role" key, so 3 gives
     * OWNER and a missing key reads as 0, giving VISITOR.
     */
    public static GroupMember parse(JSONObject json) {
        GroupMember member = new Gson().fromJson(json.toString(),
                GroupMember.class);
        member.role = GroupRole.valueOf(json.optInt("role"));
        return member;
    }


    /**
     * Matches any ContactDetail with the same hx user id, including other implementations, and two
     * null ids count as equal. hashCode agrees with this.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || (!(o instanceof ContactDetail))) return false;
        ContactDetail cd = (ContactDetail) o;
        boolean equal = false;
        if (getHxUserId() != null) {
            equal = getHxUserId().equals(cd.getHxUserId());
        } else if (cd.getHxUserId() == null) {
            equal = true;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        return getHxUserId() == null ? 0 : getHxUserId().hashCode();
    }

    /**
     * Prefers the note name, then name, then "". Calling it also computes age and constellation if
     * that has not been done yet.
     */
    @Override
    public String getName() {
        initBirth();
        return TextUtils.isEmpty(noteName) ? (name == null ? "" : name) : noteName;
    }


    @Override
    public String getIconUrl() {
        return icon;
    }

    private String sortLetter;
    private boolean seleted;

    @Override
    public String getSortLetters() {
        return StringUtils.isEmpty(sortLetter) ? "#" : sortLetter;
    }

    @Override
    public String getConstellation() {
        return constellation;
    }


    private int attentionType;
    private String noteName;
    private int status;
    private int userType;
    private String signature;

    @Override
    public String getNoteName() {
        return noteName;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public int getAttentionType() {
        return attentionType;
    }

    @Override
    public String getIcon() {
        return icon;
    }


    @Override
    public int getUserType() {
        return userType;
    }

    /**
     * Reports 0 when no age was computed or the computed value is negative.
     */
    @Override
    public int getAge() {
        return age > 0 ? age : 0;
    }

    @Override
    public String getGender() {
        return gender;
    }


    @Override
    public String getSignature() {
        return signature;
    }


    @Override
    public String getFilterKey() {
        return name;
    }

    @Override
    public String getHxId() {
        return userhxid;
    }

    @Override
    public String getUserId() {
        return userid;
    }

    private String providerId;

    @Override
    public String getProviderId() {
        return providerId;
    }

    @Override
    public String getHxUserId() {
        return userhxid;
    }

    @Override
    public String getBirth() {
        return TextUtils.isEmpty(birth) ? (birthday == null ? "" : birthday) : birth;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setSortLetters(String letters) {
        this.sortLetter = letters;
    }

    @Override
    public boolean isSelected() {
        return seleted;
    }

    private boolean selected;

    /**
     * Both this setter and setSetlected set the same flag that isSelected reads.
     */
    @Override
    public void setSeleted(boolean selected) {
        seleted = selected;
    }

    @Override
    public void setSetlected(boolean selected) {
        seleted = selected;
    }

    /**
     * Runs only once. The flag is set even when the text is missing or does not parse as
     * yyyy-MM-dd, so later changes to birth are not picked up. birth is preferred over birthday.
     */
    @Override
    public void initBirth() {
        if (!ageInted) {
            if (!TextUtils.isEmpty(birth) || !TextUtils.isEmpty(birthday)) {
                String birthText = TextUtils.isEmpty(birth) ? birthday : birth;
                Date date = BirthdayUtils.parseDate(birthText,
                        "yyyy-MM-dd");
                if (date != null) {
                    constellation = BirthdayUtils.getConstellation(date);
                    age = BirthdayUtils.calculateAge(date,
                            new Date(System.currentTimeMillis()));
                }
            }
            ageInted = true;
        }
    }
}
