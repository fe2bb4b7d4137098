package com.eltavel.fitup.login.model;

/**
 * Request body of getSubUsers, creatSubUser and deleteSubUser: the account's sessionID and userID
 * and, for delete, the subUserID. SubUserInfo already carries these fields and their accessors.
 */
public class SubUserRequestBean extends SubUserInfo {
}
