/*
 * Extends StyleUICustomItems with per-item layout, image and size fields plus UI flags, as a
 * mutable bean whose setters mostly store values unchanged. The one coupled property is
 * singleTimeColor: setSingleTimeColor writes both the boolean and singleTimeColorInt, and
 * isSingleTimeColor answers from the int when it is 0 or 1, falling back to the boolean only for
 * other int values. Because singleTimeColorInt starts at 0, isSingleTimeColor returns false until
 * a setter changes it. Many fields share names with StyleUIConfigBean, but nothing here copies
 * values between the two.
 */
package com.eltavel.fitup.device.model;

import java.io.Serializable;

public class StyleUIItemBean extends StyleUICustomItems implements Serializable {
    /**
     * Plain int with no uniqueness check; two items may carry the same value.
     */
    private int id;
    /**
     * Bare int code; this class defines no allowed values for it.
     */
    private int styleType;
    private String binPath;
    /**
     * Separate from the inherited imgPath; setting one never updates the other.
     */
    private String imgPathBlack;
    /**
     * These image fields repeat names from StyleUIConfigBean but are independent storage on each
     * item.
     */
    private String deviceImage;
    private String timeImage;
    private String dateImage;
    private String timeImage_black;
    private String dateImage_black;
    private String timeImage_android;
    private String timeImage_android_black;
    private String itemShowType;
    private int supportPositionType;
    /**
     * This item's own int, distinct from the inherited timePosition; both are stored without
     * checking them against supportPositionType.
     */
    private int devicePosition;
    /**
     * Not the only source for isSingleTimeColor, which reads singleTimeColorInt first and uses
     * this field only when that int is neither 0 nor 1; toString prints this raw field, so its
     * text can differ from what the getter returns.
     */
    private boolean singleTimeColor;
    /**
     * Default to 0 and are never derived from the android image sizes below.
     */
    private int physicsWidth;
    private int physicsHeight;
    private int selectBorder;
    private int topSpan;
    private int bottomSpan;
    private int leftSpan;
    private int rightSpan;
    private int radius;
    private int grayBGRadius;
    /**
     * Each W/H pair is stored apart, with no aspect-ratio rule or minimum; a caller that sets only
     * a width leaves the height at 0.
     */
    private int imageW_android;
    private int imageH_android;
    private int dateImgW_android;
    private int dateImgH_android;
    private int timeImgW_android;
    private int timeImgH_android;
    private int deviceImgW_android;
    private int deviceImgH_android;
    private int deviceStyleImgW_android;
    private int deviceStyleImgH_android;

    private int  devicePreviewImgW_android;
    private int devicePreviewImgH_android;
    private int devicePreviewImgRadius_android;
    private int devicePreviewImgBoarder_android;
    /**
     * Color kept as an unparsed String, so its format is not checked here; null until set.
     */
    private String devicePreviewImgBoarderColor_android;
    public String getDevicePreviewImgBoarderColor_android() {
        return devicePreviewImgBoarderColor_android;
    }

    public void setDevicePreviewImgBoarderColor_android(String devicePreviewImgBoarderColor_android) {
        this.devicePreviewImgBoarderColor_android = devicePreviewImgBoarderColor_android;
    }

    public String getItemShowType() {
        return itemShowType;
    }

    /**
     * Accepts any String including null; no fixed list of show types is enforced.
     */
    public void setItemShowType(String itemShowType) {
        this.itemShowType = itemShowType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public String getBinPath() {
        return binPath;
    }

    /**
     * Stores the path as given without checking that a file exists there.
     */
    public void setBinPath(String binPath) {
        this.binPath = binPath;
    }

    public String getImgPathBlack() {
        return imgPathBlack;
    }

    public void setImgPathBlack(String imgPathBlack) {
        this.imgPathBlack = imgPathBlack;
    }

    public String getDeviceImage() {
        return deviceImage;
    }

    public void setDeviceImage(String deviceImage) {
        this.deviceImage = deviceImage;
    }

    public String getTimeImage() {
        return timeImage;
    }

    public void setTimeImage(String timeImage) {
        this.timeImage = timeImage;
    }

    public String getDateImage() {
        return dateImage;
    }

    public void setDateImage(String dateImage) {
        this.dateImage = dateImage;
    }

    public String getTimeImage_black() {
        return timeImage_black;
    }

    public void setTimeImage_black(String timeImage_black) {
        this.timeImage_black = timeImage_black;
    }

    public String getDateImage_black() {
        return dateImage_black;
    }

    public void setDateImage_black(String dateImage_black) {
        this.dateImage_black = dateImage_black;
    }

    public String getTimeImage_android() {
        return timeImage_android;
    }

    public void setTimeImage_android(String timeImage_android) {
        this.timeImage_android = timeImage_android;
    }

    public String getTimeImage_android_black() {
        return timeImage_android_black;
    }

    public void setTimeImage_android_black(String timeImage_android_black) {
        this.timeImage_android_black = timeImage_android_black;
    }

    public int getSupportPositionType() {
        return supportPositionType;
    }

    public void setSupportPositionType(int supportPositionType) {
        this.supportPositionType = supportPositionType;
    }

    public int getDevicePosition() {
        return devicePosition;
    }

    public void setDevicePosition(int devicePosition) {
        this.devicePosition = devicePosition;
    }

    public int getGrayBGRadius() {
        return grayBGRadius;
    }

    public void setGrayBGRadius(int grayBGRadius) {
        this.grayBGRadius = grayBGRadius;
    }

    public int getImageW_android() {
        return imageW_android;
    }

    public void setImageW_android(int imageW_android) {
        this.imageW_android = imageW_android;
    }

    public int getImageH_android() {
        return imageH_android;
    }

    public void setImageH_android(int imageH_android) {
        this.imageH_android = imageH_android;
    }

    public int getDateImgW_android() {
        return dateImgW_android;
    }

    public void setDateImgW_android(int dateImgW_android) {
        this.dateImgW_android = dateImgW_android;
    }

    public int getDateImgH_android() {
        return dateImgH_android;
    }

    public void setDateImgH_android(int dateImgH_android) {
        this.dateImgH_android = dateImgH_android;
    }

    public int getTimeImgW_android() {
        return timeImgW_android;
    }

    public void setTimeImgW_android(int timeImgW_android) {
        this.timeImgW_android = timeImgW_android;
    }

    public int getTimeImgH_android() {
        return timeImgH_android;
    }

    public void setTimeImgH_android(int timeImgH_android) {
        this.timeImgH_android = timeImgH_android;
    }

    public int getDeviceImgW_android() {
        return deviceImgW_android;
    }

    public void setDeviceImgW_android(int deviceImgW_android) {
        this.deviceImgW_android = deviceImgW_android;
    }

    public int getDeviceImgH_android() {
        return deviceImgH_android;
    }

    public void setDeviceImgH_android(int deviceImgH_android) {
        this.deviceImgH_android = deviceImgH_android;
    }

    public int getRadius() {
        return radius;
    }

    /**
     * Independent of grayBGRadius and devicePreviewImgRadius_android; changing one radius leaves
     * the others as they were.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getSelectBorder() {
        return selectBorder;
    }

    public void setSelectBorder(int selectBorder) {
        this.selectBorder = selectBorder;
    }

    public int getTopSpan() {
        return topSpan;
    }

    public void setTopSpan(int topSpan) {
        this.topSpan = topSpan;
    }

    public int getBottomSpan() {
        return bottomSpan;
    }

    public void setBottomSpan(int bottomSpan) {
        this.bottomSpan = bottomSpan;
    }

    public int getLeftSpan() {
        return leftSpan;
    }

    public void setLeftSpan(int leftSpan) {
        this.leftSpan = leftSpan;
    }

    public int getRightSpan() {
        return rightSpan;
    }

    public void setRightSpan(int rightSpan) {
        this.rightSpan = rightSpan;
    }

    /**
     * Resolves the value from singleTimeColorInt first: 0 gives false, 1 gives true, and any other
     * int, such as 2 set through setSingleTimeColorInt, returns the stored boolean instead. For
     * example, after setSingleTimeColorInt(1) alone the boolean is still false, yet this method
     * returns true.
     */
    public boolean isSingleTimeColor() {
        if(singleTimeColorInt==0){
            return false;
        }else if(singleTimeColorInt==1){
            return true;
        }
        return singleTimeColor;
    }

    /**
     * Keeps both fields in step so the getter's int check agrees with the argument: true writes 1
     * and false writes 0. A later setSingleTimeColorInt call can override this result without
     * touching the boolean.
     */
    public void setSingleTimeColor(boolean singleTimeColor) {
        this.singleTimeColor = singleTimeColor;
        if(singleTimeColor){
            setSingleTimeColorInt(1);
        }else{
            setSingleTimeColorInt(0);
        }
    }

    /**
     * UI selection flag; false by default and not part of any check in this class.
     */
    private boolean isCheck = false;
    /**
     * Starts at 0, so a new object reports false from isSingleTimeColor; only setSingleTimeColor
     * and setSingleTimeColorInt change it.
     */
    private int singleTimeColorInt = 0;
    //是否是本地自带表盘或自定义表盘
    private int isLocalImage = 2;

    public int getSingleTimeColorInt() {
        return singleTimeColorInt;
    }

    /**
     * Writes the int without updating the boolean, so 0 and 1 override the boolean in
     * isSingleTimeColor, while any other value hands the answer back to it.
     */
    public void setSingleTimeColorInt(int singleTimeColorInt) {
        this.singleTimeColorInt = singleTimeColorInt;
    }

    public int getPhysicsWidth() {
        return physicsWidth;
    }

    public void setPhysicsWidth(int physicsWidth) {
        this.physicsWidth = physicsWidth;
    }

    public int getPhysicsHeight() {
        return physicsHeight;
    }

    public void setPhysicsHeight(int physicsHeight) {
        this.physicsHeight = physicsHeight;
    }

    public int getDeviceStyleImgW_android() {
        return deviceStyleImgW_android;
    }

    public void setDeviceStyleImgW_android(int deviceStyleImgW_android) {
        this.deviceStyleImgW_android = deviceStyleImgW_android;
    }

    public int getDeviceStyleImgH_android() {
        return deviceStyleImgH_android;
    }

    public void setDeviceStyleImgH_android(int deviceStyleImgH_android) {
        this.deviceStyleImgH_android = deviceStyleImgH_android;
    }

    /**
     * Under bean naming rules, isCheck and setCheck form a boolean property called check, not
     * isCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Only flips the flag on this object; any rule that spans several items has to be kept by the
     * caller.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getIsLocalImage() {
        return isLocalImage;
    }

    /**
     * Accepts any int without a range check.
     */
    public void setIsLocalImage(int isLocalImage) {
        this.isLocalImage = isLocalImage;
    }

    public int getDevicePreviewImgW_android() {
        return devicePreviewImgW_android;
    }

    public void setDevicePreviewImgW_android(int devicePreviewImgW_android) {
        this.devicePreviewImgW_android = devicePreviewImgW_android;
    }

    public int getDevicePreviewImgH_android() {
        return devicePreviewImgH_android;
    }

    public void setDevicePreviewImgH_android(int devicePreviewImgH_android) {
        this.devicePreviewImgH_android = devicePreviewImgH_android;
    }

    public int getDevicePreviewImgRadius_android() {
        return devicePreviewImgRadius_android;
    }

    public void setDevicePreviewImgRadius_android(int devicePreviewImgRadius_android) {
        this.devicePreviewImgRadius_android = devicePreviewImgRadius_android;
    }

    public int getDevicePreviewImgBoarder_android() {
        return devicePreviewImgBoarder_android;
    }

    public void setDevicePreviewImgBoarder_android(int devicePreviewImgBoarder_android) {
        this.devicePreviewImgBoarder_android = devicePreviewImgBoarder_android;
    }

    /******特殊情况隐藏不显示*******/
    private boolean isOneItem = false;
    /**
     * Defaults to false and is left out of toString, so it is visible only through isOneItem.
     */
    public boolean isOneItem() {
        return isOneItem;
    }
    public void setOneItem(boolean oneItem) {
        isOneItem = oneItem;
    }
    /**
     * Replaces the parent's toString and prints only part of the state: it leaves out the
     * inherited timePosition, color and imgPath, along with singleTimeColorInt, isOneItem,
     * itemShowType and the devicePreviewImg fields, so log text never shows those values.
     */
    @Override
    public String toString() {
        return "StyleUIItemBean{" +
                "id=" + id +
                ", styleType=" + styleType +
                ", binPath='" + binPath + '\'' +
                ", imgPathBlack='" + imgPathBlack + '\'' +
                ", deviceImage='" + deviceImage + '\'' +
                ", timeImage='" + timeImage + '\'' +
                ", dateImage='" + dateImage + '\'' +
                ", timeImage_black='" + timeImage_black + '\'' +
                ", dateImage_black='" + dateImage_black + '\'' +
                ", timeImage_android='" + timeImage_android + '\'' +
                ", timeImage_android_black='" + timeImage_android_black + '\'' +
                ", supportPositionType=" + supportPositionType +
                ", devicePosition=" + devicePosition +
                ", singleTimeColor=" + singleTimeColor +
                ", physicsWidth=" + physicsWidth +
                ", physicsHeight=" + physicsHeight +
                ", selectBorder=" + selectBorder +
                ", topSpan=" + topSpan +
                ", bottomSpan=" + bottomSpan +
                ", leftSpan=" + leftSpan +
                ", rightSpan=" + rightSpan +
                ", radius=" + radius +
                ", grayBGRadius=" + grayBGRadius +
                ", imageW_android=" + imageW_android +
                ", imageH_android=" + imageH_android +
                ", dateImgW_android=" + dateImgW_android +
                ", dateImgH_android=" + dateImgH_android +
                ", timeImgW_android=" + timeImgW_android +
                ", timeImgH_android=" + timeImgH_android +
                ", deviceImgW_android=" + deviceImgW_android +
                ", deviceImgH_android=" + deviceImgH_android +
                ", deviceStyleImgW_android=" + deviceStyleImgW_android +
                ", deviceStyleImgH_android=" + deviceStyleImgH_android +
                ", isCheck=" + isCheck +
                ", isLocalImage=" + isLocalImage +
                '}';
    }
}
