// Stand-in for the ZH bracelet SDK (com.melrenia.zhbraceletsdk) (not served): a small working replacement with only the members the app calls.
package com.melrenia.zhbraceletsdk.bean;

public class DrinkInfo {
    public boolean drinkEnable;
    public int drinkEndHour;
    public int drinkEndMin;
    public int drinkPeriod;
    public int drinkStartHour;
    public int drinkStartMin;

    public DrinkInfo() {
    }

    public void setDrinkEnable(boolean value) {
        this.drinkEnable = value;
    }

    public void setDrinkEndHour(int value) {
        this.drinkEndHour = value;
    }

    public void setDrinkEndMin(int value) {
        this.drinkEndMin = value;
    }

    public void setDrinkPeriod(int value) {
        this.drinkPeriod = value;
    }

    public void setDrinkStartHour(int value) {
        this.drinkStartHour = value;
    }

    public void setDrinkStartMin(int value) {
        this.drinkStartMin = value;
    }
}
