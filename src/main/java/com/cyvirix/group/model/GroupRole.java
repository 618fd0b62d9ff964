/*
 * Group roles with fixed integer ids from 0 to 3, where a higher id means more rights. toString
 * returns the id as text, for example "2" for MANAGER, so valueOfStr(role.toString()) gives back
 * the same role. Both valueOf(int) and valueOfStr return null for unknown input, for example 5 or
 * "x". The built-in valueOf(String) still matches enum names rather than ids.
 */
package com.cyvirix.group.model;

public enum GroupRole {
    VISITOR(0), MEMBER(1), MANAGER(2), OWNER(3);
    private int roleId;

    private GroupRole(int roleId) {
        this.roleId = roleId;
    }

    @Override
    public String toString() {
        return "" + roleId;
    }

    public int toInt() {
        return roleId;
    }

    public static GroupRole valueOf(int groleId) {
        GroupRole role = null;
        switch (groleId) {
            case 0:
                role = VISITOR;
                break;
            case 1:
                role = MEMBER;
                break;
            case 2:
                role = MANAGER;
                break;
            case 3:
                role = OWNER;
                break;
        }
        return role;
    }
    public static GroupRole valueOfStr(String grole) {
        GroupRole role = null;
        if(grole==null) return role;
        switch (grole) {
            case "0":
                role = VISITOR;
                break;
            case "1":
                role = MEMBER;
                break;
            case "2":
                role = MANAGER;
                break;
            case "3":
                role = OWNER;
                break;
        }
        return role;
    }
}
