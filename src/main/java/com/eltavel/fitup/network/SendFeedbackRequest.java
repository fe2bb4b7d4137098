/*
 * Builds a feedback submission field by field through setters that check nothing; toString prints
 * every field, spelling out the attachment URLs element by element.
 */
package com.eltavel.fitup.network;

/**
 * Request body of FitupHttpUtil.sendFeedback.
 */
public class SendFeedbackRequest {
    /**
     * appName and devNum are primitives, so any that is never set stays zero rather than absent.
     */
    private int appName;
    private String[] attachmentUrls;
    private String bluetoothName;
    private String collectedInfo;
    private String contact;
    private int devNum;
    private String userInput;

    public void setAppName(int appName) {
        this.appName = appName;
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes to that array show up in this
     * request.
     */
    public void setAttachmentUrls(String[] attachmentUrls) {
        this.attachmentUrls = attachmentUrls;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public void setCollectedInfo(String collectedInfo) {
        this.collectedInfo = collectedInfo;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setDevNum(int devNum) {
        this.devNum = devNum;
    }

    public void setUserInput(String userInput) {
        this.userInput = userInput;
    }

    @Override
    public String toString() {
        // Arrays.toString renders the URLs as [a, b] and prints null when no array was set; string
        // fields are wrapped in quotes, so an unset one shows as 'null'.
        return "SendFeedbackRequest{" +
                "appName=" + appName +
                ", attachmentUrls=" + java.util.Arrays.toString(attachmentUrls) +
                ", bluetoothName='" + bluetoothName + '\'' +
                ", collectedInfo='" + collectedInfo + '\'' +
                ", contact='" + contact + '\'' +
                ", devNum=" + devNum +
                ", userInput='" + userInput + '\'' +
                '}';
    }
}
