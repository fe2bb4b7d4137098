/*
 * Carries a set of layout numbers, position codes and image strings as a mutable bean. Each
 * private field is reached only through a matching getter and setter that store and return the
 * value unchanged, with no validation and no links between fields. Unset fields keep Java's
 * defaults of 0, false or null. Callers fill the object through the setters in any order and read
 * values back through the getters. toString joins the fields into one line for logging, so a new
 * field stays out of that text until it is added there too.
 */
package com.eltavel.fitup.device.model;

/**
 * 表盘配置信息类
 *
 */
public class StyleUIConfigBean {
    /**
     * Kept as a free-form String, so no set of allowed values is enforced here; it is null until
     * setItemShowType is called.
     */
    private String itemShowType;
    /**
     * Plain int count with no bounds check; it is zero until set, and a negative value is stored
     * as given.
     */
    private int sectionShowCount;
    /**
     * Zero until setWidth runs, and there is no minimum or maximum, so callers that divide or
     * scale by it must handle 0 themselves.
     */
    private int width;
    private int height;
    private int physicsWidth;
    private int physicsHeight;
    /**
     * radius is independent of grayBGRadius and of the preview radius further down; setting one
     * never changes another.
     */
    private int radius;
    /**
     * The four span fields have no combined setter, so a caller that sets only some of them leaves
     * the rest at 0.
     */
    private int topSpan;
    private int bottomSpan;
    private int leftSpan;
    private int rightSpan;
    /**
     * An int with no range check; 0 is both the default and a value a caller may set on purpose,
     * so the two cannot be told apart.
     */
    private int selectBorder;
    /**
     * Image fields hold strings exactly as passed; nothing checks that they are non-empty or point
     * anywhere, and each is null until its setter runs.
     */
    private String deviceImage;
    private String timeImage;
    private String dateImage;
    /**
     * The _black and _android variants are separate fields, not derived from timeImage or
     * dateImage, so each variant has to be filled on its own.
     */
    private String timeImage_black;
    private String dateImage_black;
    private String timeImage_android;
    private String timeImage_android_black;
    //支持显示的位置
    private int supportPositionType;
    /**
     * Another bare int code, independent of supportPositionType; nothing here checks the two
     * against each other.
     */
    private int timeDatePosition;
    /**
     * A plain boolean here, unlike StyleUIItemBean, where the same property is backed by both a
     * boolean and an int that its getter reads first.
     */
    private boolean singleTimeColor;
    private int grayBGRadius;
    /**
     * The W/H pairs that follow are separate ints with no aspect-ratio rule, so a caller changing
     * one dimension must also set its partner.
     */
    private int imageW_android;
    private int imageH_android;

    /**
     * Date and time image sizes are tracked apart from imageW_android and imageH_android, so the
     * three pairs can hold different values.
     */
    private int dateImgW_android;
    private int dateImgH_android;
    private int timeImgW_android;
    private int timeImgH_android;

    /**
     * The device image sizes, the style image sizes and the preview sizes below are separate
     * pairs, each left at 0 until set.
     */
    private int deviceImgW_android;
    private int deviceImgH_android;
    private int deviceStyleImgW_android;
    private int deviceStyleImgH_android;
    private int  devicePreviewImgW_android;
    private int devicePreviewImgH_android;
    /**
     * The preview border width is separate from selectBorder; the similar names do not tie their
     * values together.
     */
    private int devicePreviewImgRadius_android;
    private int devicePreviewImgBoarder_android;
    /**
     * Held as a String rather than a parsed color, so no color format is checked here; a malformed
     * value is stored and returned unchanged.
     */
    private String devicePreviewImgBoarderColor_android;

    public String getDevicePreviewImgBoarderColor_android() {
        return devicePreviewImgBoarderColor_android;
    }

    /**
     * Accepts null, which clears the value; the same holds for each String setter in this class.
     */
    public void setDevicePreviewImgBoarderColor_android(String devicePreviewImgBoarderColor_android) {
        this.devicePreviewImgBoarderColor_android = devicePreviewImgBoarderColor_android;
    }

    public String getItemShowType() {
        return itemShowType;
    }

    public void setItemShowType(String itemShowType) {
        this.itemShowType = itemShowType;
    }

    public int getSectionShowCount() {
        return sectionShowCount;
    }

    public void setSectionShowCount(int sectionShowCount) {
        this.sectionShowCount = sectionShowCount;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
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

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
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

    public int getSelectBorder() {
        return selectBorder;
    }

    public void setSelectBorder(int selectBorder) {
        this.selectBorder = selectBorder;
    }

    public String getDeviceImage() {
        return deviceImage;
    }

    /**
     * Replaces the previous value outright, so getDeviceImage returns exactly what was passed
     * here, including null.
     */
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

    public boolean isSingleTimeColor() {
        return singleTimeColor;
    }

    /**
     * Only writes the boolean; there is no companion int to keep in step, unlike
     * StyleUIItemBean.setSingleTimeColor.
     */
    public void setSingleTimeColor(boolean singleTimeColor) {
        this.singleTimeColor = singleTimeColor;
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

    public int getTimeDatePosition() {
        return timeDatePosition;
    }

    /**
     * Stores the position code unchecked; keeping it consistent with supportPositionType is up to
     * the caller.
     */
    public void setTimeDatePosition(int timeDatePosition) {
        this.timeDatePosition = timeDatePosition;
    }

    /**
     * String fields are wrapped in single quotes while numbers and the boolean are not; a null
     * String prints as 'null' because string concatenation turns null into that text.
     */
    @Override
    public String toString() {
        return "StyleUIConfigBean{" +
                "itemShowType='" + itemShowType + '\'' +
                ", sectionShowCount=" + sectionShowCount +
                ", width=" + width +
                ", height=" + height +
                ", physicsWidth=" + physicsWidth +
                ", physicsHeight=" + physicsHeight +
                ", radius=" + radius +
                ", topSpan=" + topSpan +
                ", bottomSpan=" + bottomSpan +
                ", leftSpan=" + leftSpan +
                ", rightSpan=" + rightSpan +
                ", selectBorder=" + selectBorder +
                ", deviceImage='" + deviceImage + '\'' +
                ", timeImage='" + timeImage + '\'' +
                ", dateImage='" + dateImage + '\'' +
                ", timeImage_black='" + timeImage_black + '\'' +
                ", dateImage_black='" + dateImage_black + '\'' +
                ", timeImage_android='" + timeImage_android + '\'' +
                ", timeImage_android_black='" + timeImage_android_black + '\'' +
                ", supportPositionType=" + supportPositionType +
                ", timeDatePosition=" + timeDatePosition +
                ", singleTimeColor=" + singleTimeColor +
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
                ", devicePreviewImgW_android=" + devicePreviewImgW_android +
                ", devicePreviewImgH_android=" + devicePreviewImgH_android +
                ", devicePreviewImgRadius_android=" + devicePreviewImgRadius_android +
                ", devicePreviewImgBoarder_android=" + devicePreviewImgBoarder_android +
                ", devicePreviewImgBoarderColor_android='" + devicePreviewImgBoarderColor_android + '\'' +
                '}';
    }
}
