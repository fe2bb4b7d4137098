// Stand-in for the ZH bracelet SDK (com.melrenia.zhbraceletsdk) (not served): a small working replacement with only the members the app calls.
package com.melrenia.zhbraceletsdk.bean;

public class UserInfo {
    public int age;
    public boolean sex;
    public int userHeight;
    public int userWeight;

    public UserInfo() {
    }

    public int getAge() {
        return age;
    }

    public boolean getSex() {
        return sex;
    }

    public int getUserHeight() {
        return userHeight;
    }

    public int getUserWeight() {
        return userWeight;
    }

    public void setAge(int value) {
        this.age = value;
    }

    public void setSex(boolean value) {
        this.sex = value;
    }

    public void setUserHeight(int value) {
        this.userHeight = value;
    }

    public void setUserWeight(int value) {
        this.userWeight = value;
    }
}
