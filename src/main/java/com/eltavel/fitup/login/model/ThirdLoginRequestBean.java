/*
 * Third-party sign-in request: the token and type with the profile details sent alongside. Setters
 * fill the fields, and toString is the one way to read them.
 */
package com.eltavel.fitup.login.model;

/**
 * Request body of FitupHttpUtil.thirdLogin.
 */
public class ThirdLoginRequestBean {
    private String gender;
    private String name;
    private String profilePhoto;
    private String token;
    private String type;

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints all five fields in single quotes. A null field prints as 'null', so an unset
        // field and the string "null" look the same.
        return "ThirdLoginRequestBean{" +
                "gender='" + gender + '\'' +
                ", name='" + name + '\'' +
                ", profilePhoto='" + profilePhoto + '\'' +
                ", token='" + token + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
