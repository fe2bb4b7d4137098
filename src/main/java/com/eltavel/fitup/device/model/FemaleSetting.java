/*
 * Holds one women's health setting, whatever its type. Each typed constructor fills only the
 * fields its type uses and leaves the rest at null, 0 or false. Types 3 and 4 set type themselves,
 * while types 1 and 2 take it as an argument. Every field also has a setter, so a setting can be
 * built empty and filled in. The date fields are Strings, stored as given with no format check.
 */
package com.eltavel.fitup.device.model;

/**
 * The women's health setting: type 1 menstrual period, 2 preparing for pregnancy, 3 pregnancy,
 * 4 nursing.
 */
public class FemaleSetting {
    private int interval;
    private String lastDay;
    private int lengh;
    private int type;
    private String dueDate;
    private String birthDay;
    private String gender;
    private boolean smartPrediction;
    /**
     * No constructor sets this, so it stays 0 until setId.
     */
    private int id;

    /**
     * Leaves type at 0, which is none of the four types, until setType is called.
     */
    public FemaleSetting() {
    }

    /**
     * Pregnancy (type 3): the last menstrual day and the due date.
     */
    public FemaleSetting(String lastDay, String dueDate) {
        // lengh, interval, smartPrediction, gender and birthDay keep their defaults here.
        this.type = 3;
        this.lastDay = lastDay;
        this.dueDate = dueDate;
    }

    /**
     * Menstrual period (type 1) or preparing for pregnancy (type 2).
     */
    public FemaleSetting(int type, int lengh, int interval, boolean smartPrediction, String lastDay) {
        // type is stored unchecked, so a value other than 1 or 2 is kept as passed; dueDate,
        // gender and birthDay stay null.
        this.type = type;
        this.lengh = lengh;
        this.interval = interval;
        this.smartPrediction = smartPrediction;
        this.lastDay = lastDay;
    }

    /**
     * Nursing (type 4): the baby's gender and birthday.
     */
    public FemaleSetting(int lengh, int interval, String gender, String birthDay, boolean smartPrediction, String lastDay) {
        // Only dueDate is left null here; type is always 4.
        this.type = 4;
        this.lengh = lengh;
        this.interval = interval;
        this.gender = gender;
        this.birthDay = birthDay;
        this.smartPrediction = smartPrediction;
        this.lastDay = lastDay;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getLastDay() {
        return lastDay;
    }

    public void setLastDay(String lastDay) {
        this.lastDay = lastDay;
    }

    public int getLengh() {
        return lengh;
    }

    public void setLengh(int lengh) {
        this.lengh = lengh;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public boolean isSmartPrediction() {
        return smartPrediction;
    }

    public void setSmartPrediction(boolean smartPrediction) {
        this.smartPrediction = smartPrediction;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Null Strings print inside quotes, so lastDay='null' cannot be told apart from the text
        // "null".
        return "FemaleSetting{" +
                "interval=" + interval +
                ", lastDay='" + lastDay + '\'' +
                ", lengh=" + lengh +
                ", type=" + type +
                ", dueDate='" + dueDate + '\'' +
                ", birthDay='" + birthDay + '\'' +
                ", gender='" + gender + '\'' +
                ", smartPrediction=" + smartPrediction +
                ", id=" + id +
                '}';
    }
}
