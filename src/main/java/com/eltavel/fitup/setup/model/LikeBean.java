/*
 * Carries one like action, described by who, datestr and opcode, with the caller's userID and
 * sessionID. Every field is set-only, and opcode sends 0 if never set.
 */
package com.eltavel.fitup.setup.model;

/**
 * Request body of FitupHttpUtil.like.
 */
public class LikeBean {
    private String datestr;
    private int opcode;
    private String sessionID;
    private String userID;
    private String who;

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public void setOpcode(int opcode) {
        this.opcode = opcode;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setWho(String who) {
        this.who = who;
    }
}
