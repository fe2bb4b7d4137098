/*
 * Holds one row of the care contact list, either a user or a letter header, told apart by mType.
 * careStatus is the only field changed after construction, so a row can show a new care state
 * without rebuilding the list.
 */
package com.eltavel.fitup.setup.model;

/**
 * A row of the care contact list: a user (name, avatar, id) or a letter header (mType).
 */
public class ContractBean {
    private String name;
    private String userID;
    private String avatar;
    /**
     * Read through getCareStatus and rewritten through setCareStatus.
     */
    private int careStatus;
    private int mType;
    private int index;

    /**
     * index is the row's position in the sorted contact list (-1 for letter headers); careStatus 1 marks an existing friend.
     */
    public ContractBean(String name, String avatar, String userID, int mType, int index, int careStatus) {
        // The arguments arrive as name, avatar, userID, which differs from the field declaration
        // order. All three are Strings, so a call with two of them swapped still compiles.
        this.name = name;
        this.avatar = avatar;
        this.userID = userID;
        this.mType = mType;
        this.index = index;
        this.careStatus = careStatus;
    }

    public String getName() {
        return name;
    }

    public String getUserID() {
        return userID;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCareStatus() {
        return careStatus;
    }

    public void setCareStatus(int careStatus) {
        this.careStatus = careStatus;
    }

    public int getmType() {
        return mType;
    }
}
