/*
 * Asks for data about other users on one datestr, naming them by queryUserIDs and queryUsernames,
 * with the caller's userID and sessionID. The two arrays are set separately, and nothing here
 * keeps them aligned.
 */
package com.eltavel.fitup.setup.model;

/**
 * Request body of FitupHttpUtil.queryContract.
 */
public class QueryContractBean {
    private String datestr;
    private String[] queryUserIDs;
    private String[] queryUsernames;
    private String sessionID;
    private String userID;

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public void setQueryUserIDs(String[] queryUserIDs) {
        this.queryUserIDs = queryUserIDs;
    }

    public void setQueryUsernames(String[] queryUsernames) {
        this.queryUsernames = queryUsernames;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
