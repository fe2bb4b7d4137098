// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;

/**
 * Holds one DeviceFunctionStatus per field with matching getters and setters; fields start null,
 * setters store any value including null, and nothing checks or links fields.
 */
public class ApplicationLayerNotifyPacket {
    public DeviceFunctionStatus call;
    public DeviceFunctionStatus dingTalk;
    public DeviceFunctionStatus facebook;
    public DeviceFunctionStatus gmail;
    public DeviceFunctionStatus instagram;
    public DeviceFunctionStatus kakaoTalk;
    public DeviceFunctionStatus line;
    public DeviceFunctionStatus linkedIn;
    public DeviceFunctionStatus messenger;
    public DeviceFunctionStatus other;
    public DeviceFunctionStatus qQ;
    public DeviceFunctionStatus skype;
    public DeviceFunctionStatus sms;
    public DeviceFunctionStatus tim;
    public DeviceFunctionStatus twitter;
    public DeviceFunctionStatus viber;
    public DeviceFunctionStatus vkonTakte;
    public DeviceFunctionStatus weChat;
    public DeviceFunctionStatus whatsApp;
    public DeviceFunctionStatus workWechat;

    public ApplicationLayerNotifyPacket() {
    }

    public DeviceFunctionStatus getCall() {
        return call;
    }

    public DeviceFunctionStatus getDingTalk() {
        return dingTalk;
    }

    public DeviceFunctionStatus getFacebook() {
        return facebook;
    }

    public DeviceFunctionStatus getGmail() {
        return gmail;
    }

    public DeviceFunctionStatus getInstagram() {
        return instagram;
    }

    public DeviceFunctionStatus getKakaoTalk() {
        return kakaoTalk;
    }

    public DeviceFunctionStatus getLine() {
        return line;
    }

    public DeviceFunctionStatus getLinkedIn() {
        return linkedIn;
    }

    public DeviceFunctionStatus getMessenger() {
        return messenger;
    }

    public DeviceFunctionStatus getOther() {
        return other;
    }

    public DeviceFunctionStatus getQQ() {
        return qQ;
    }

    public DeviceFunctionStatus getSkype() {
        return skype;
    }

    public DeviceFunctionStatus getSms() {
        return sms;
    }

    public DeviceFunctionStatus getTim() {
        return tim;
    }

    public DeviceFunctionStatus getTwitter() {
        return twitter;
    }

    public DeviceFunctionStatus getViber() {
        return viber;
    }

    public DeviceFunctionStatus getVkonTakte() {
        return vkonTakte;
    }

    public DeviceFunctionStatus getWeChat() {
        return weChat;
    }

    public DeviceFunctionStatus getWhatsApp() {
        return whatsApp;
    }

    public DeviceFunctionStatus getWorkWechat() {
        return workWechat;
    }

    public void setCall(DeviceFunctionStatus value) {
        this.call = value;
    }

    public void setDingTalk(DeviceFunctionStatus value) {
        this.dingTalk = value;
    }

    public void setFacebook(DeviceFunctionStatus value) {
        this.facebook = value;
    }

    public void setGmail(DeviceFunctionStatus value) {
        this.gmail = value;
    }

    public void setInstagram(DeviceFunctionStatus value) {
        this.instagram = value;
    }

    public void setKakaoTalk(DeviceFunctionStatus value) {
        this.kakaoTalk = value;
    }

    public void setLine(DeviceFunctionStatus value) {
        this.line = value;
    }

    public void setLinkedIn(DeviceFunctionStatus value) {
        this.linkedIn = value;
    }

    public void setMessenger(DeviceFunctionStatus value) {
        this.messenger = value;
    }

    public void setOther(DeviceFunctionStatus value) {
        this.other = value;
    }

    public void setQQ(DeviceFunctionStatus value) {
        this.qQ = value;
    }

    public void setSkype(DeviceFunctionStatus value) {
        this.skype = value;
    }

    public void setSms(DeviceFunctionStatus value) {
        this.sms = value;
    }

    public void setTim(DeviceFunctionStatus value) {
        this.tim = value;
    }

    public void setTwitter(DeviceFunctionStatus value) {
        this.twitter = value;
    }

    public void setViber(DeviceFunctionStatus value) {
        this.viber = value;
    }

    public void setVkonTakte(DeviceFunctionStatus value) {
        this.vkonTakte = value;
    }

    public void setWeChat(DeviceFunctionStatus value) {
        this.weChat = value;
    }

    public void setWhatsApp(DeviceFunctionStatus value) {
        this.whatsApp = value;
    }

    public void setWorkWechat(DeviceFunctionStatus value) {
        this.workWechat = value;
    }
}
