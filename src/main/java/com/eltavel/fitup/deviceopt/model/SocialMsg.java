/*
 * Records, for each messaging channel a device can forward notifications from, an EFunctionStatus
 * value taken from protocol data or set one by one. Twenty-three channel fields each start as
 * UNSUPPORT. The FunctionSocailMsgData constructor copies sixteen of them from the protocol object
 * and forces the other seven back to UNSUPPORT. Callers that need those seven must set them
 * afterwards through their setters. The getters and setters read and write the fields directly,
 * and toString lists all twenty-three for logging.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * 应用的功能列表
 */

public class SocialMsg {

    //电话
    private EFunctionStatus phone = EFunctionStatus.UNSUPPORT;
    //短信
    private EFunctionStatus msg = EFunctionStatus.UNSUPPORT;
    //微信
    private EFunctionStatus wechat = EFunctionStatus.UNSUPPORT;
    //QQ
    private EFunctionStatus qq = EFunctionStatus.UNSUPPORT;
    //新浪
    private EFunctionStatus sina = EFunctionStatus.UNSUPPORT;
    //FaceBook
    private EFunctionStatus facebook = EFunctionStatus.UNSUPPORT;
    //Twitter
    private EFunctionStatus twitter = EFunctionStatus.UNSUPPORT;
    //Flickr
    private EFunctionStatus flickr = EFunctionStatus.UNSUPPORT;
    //Linkin
    private EFunctionStatus Linkin = EFunctionStatus.UNSUPPORT;
    //WhatsApp
    private EFunctionStatus whats = EFunctionStatus.UNSUPPORT;
    //Line
    private EFunctionStatus line = EFunctionStatus.UNSUPPORT;
    //Instagram
    private EFunctionStatus instagram = EFunctionStatus.UNSUPPORT;
    //Snapchat
    private EFunctionStatus snapchat = EFunctionStatus.UNSUPPORT;
    //Skype
    private EFunctionStatus skype = EFunctionStatus.UNSUPPORT;
    //Gmail
    private EFunctionStatus gmail = EFunctionStatus.UNSUPPORT;
    //Viber
    private EFunctionStatus viber = EFunctionStatus.UNSUPPORT;
    //Messenger
    private EFunctionStatus messenger = EFunctionStatus.UNSUPPORT;
    //KakaoTalk
    private EFunctionStatus kakaoTalk = EFunctionStatus.UNSUPPORT;
    //VKonTakte
    private EFunctionStatus vkonTakte = EFunctionStatus.UNSUPPORT;
    //TIM
    private EFunctionStatus tim = EFunctionStatus.UNSUPPORT;
    //DingTalk
    private EFunctionStatus dingTalk = EFunctionStatus.UNSUPPORT;
    //WorkWeChat
    private EFunctionStatus workWeChat = EFunctionStatus.UNSUPPORT;
    //其它
    private EFunctionStatus other = EFunctionStatus.UNSUPPORT;

    /**
     * Reads fifteen named channels plus other from msgData in declaration order; a null msgData
     * throws NullPointerException on the first getter call. Any null a getter returns is stored as
     * is, replacing the UNSUPPORT default.
     */
    public SocialMsg(FunctionSocailMsgData msgData) {
        phone = msgData.getPhone();
        msg = msgData.getMsg();
        wechat = msgData.getWechat();
        qq = msgData.getQq();
        sina = msgData.getSina();
        facebook = msgData.getFacebook();
        twitter = msgData.getTwitter();
        flickr = msgData.getFlickr();
        Linkin = msgData.getLinkin();
        whats = msgData.getWhats();
        line = msgData.getLine();
        instagram = msgData.getInstagram();
        snapchat = msgData.getSnapchat();
        skype = msgData.getSkype();
        gmail = msgData.getGmail();
        // These seven channels are not read from msgData at all. Viber through WorkWeChat are set
        // to UNSUPPORT, so after this constructor each of them reports UNSUPPORT even when the
        // device data would support it.
        viber = EFunctionStatus.UNSUPPORT;
        messenger = EFunctionStatus.UNSUPPORT;
        kakaoTalk = EFunctionStatus.UNSUPPORT;
        vkonTakte = EFunctionStatus.UNSUPPORT;
        tim = EFunctionStatus.UNSUPPORT;
        dingTalk = EFunctionStatus.UNSUPPORT;
        workWeChat = EFunctionStatus.UNSUPPORT;
        // other is read last but, like the first fifteen, comes straight from msgData, so it is
        // the only field after the seven forced ones that the protocol object controls.
        other = msgData.getOther();
    }

    /**
     * Leaves all twenty-three fields at UNSUPPORT, a starting point for filling the object field
     * by field through setters.
     */
    public SocialMsg() {
    }

    public EFunctionStatus getPhone() {
        return phone;
    }

    /**
     * The setters store the value without checks, so passing null replaces the UNSUPPORT default
     * and the matching getter then returns null.
     */
    public void setPhone(EFunctionStatus phone) {
        this.phone = phone;
    }

    public EFunctionStatus getMsg() {
        return msg;
    }

    public void setMsg(EFunctionStatus msg) {
        this.msg = msg;
    }

    public EFunctionStatus getWechat() {
        return wechat;
    }

    public void setWechat(EFunctionStatus wechat) {
        this.wechat = wechat;
    }

    public EFunctionStatus getQq() {
        return qq;
    }

    public void setQq(EFunctionStatus qq) {
        this.qq = qq;
    }

    public EFunctionStatus getSina() {
        return sina;
    }

    public void setSina(EFunctionStatus sina) {
        this.sina = sina;
    }

    public EFunctionStatus getFacebook() {
        return facebook;
    }

    public void setFacebook(EFunctionStatus facebook) {
        this.facebook = facebook;
    }

    public EFunctionStatus getTwitter() {
        return twitter;
    }

    public void setTwitter(EFunctionStatus twitter) {
        this.twitter = twitter;
    }

    public EFunctionStatus getFlickr() {
        return flickr;
    }

    public void setFlickr(EFunctionStatus flickr) {
        this.flickr = flickr;
    }

    public EFunctionStatus getLinkin() {
        return Linkin;
    }

    /**
     * Writes the capitalised field Linkin; the parameter name differs in case, so no this
     * qualifier is needed.
     */
    public void setLinkin(EFunctionStatus linkin) {
        Linkin = linkin;
    }

    public EFunctionStatus getWhats() {
        return whats;
    }

    public void setWhats(EFunctionStatus whats) {
        this.whats = whats;
    }

    public EFunctionStatus getLine() {
        return line;
    }

    public void setLine(EFunctionStatus line) {
        this.line = line;
    }

    public EFunctionStatus getInstagram() {
        return instagram;
    }

    public void setInstagram(EFunctionStatus instagram) {
        this.instagram = instagram;
    }

    public EFunctionStatus getSnapchat() {
        return snapchat;
    }

    public void setSnapchat(EFunctionStatus snapchat) {
        this.snapchat = snapchat;
    }

    public EFunctionStatus getSkype() {
        return skype;
    }

    public void setSkype(EFunctionStatus skype) {
        this.skype = skype;
    }

    public EFunctionStatus getGmail() {
        return gmail;
    }

    public void setGmail(EFunctionStatus gmail) {
        this.gmail = gmail;
    }

    /**
     * After the protocol-data constructor this returns UNSUPPORT unless setViber has been called
     * since; the same holds for the six getters that follow it.
     */
    public EFunctionStatus getViber() {
        return viber;
    }

    public void setViber(EFunctionStatus viber) {
        this.viber = viber;
    }

    public EFunctionStatus getMessenger() {
        return messenger;
    }

    public void setMessenger(EFunctionStatus messenger) {
        this.messenger = messenger;
    }

    public EFunctionStatus getKakaoTalk() {
        return kakaoTalk;
    }

    public void setKakaoTalk(EFunctionStatus kakaoTalk) {
        this.kakaoTalk = kakaoTalk;
    }

    public EFunctionStatus getVkonTakte() {
        return vkonTakte;
    }

    public void setVkonTakte(EFunctionStatus vkonTakte) {
        this.vkonTakte = vkonTakte;
    }

    public EFunctionStatus getTim() {
        return tim;
    }

    public void setTim(EFunctionStatus tim) {
        this.tim = tim;
    }

    public EFunctionStatus getDingTalk() {
        return dingTalk;
    }

    public void setDingTalk(EFunctionStatus dingTalk) {
        this.dingTalk = dingTalk;
    }

    public EFunctionStatus getWorkWeChat() {
        return workWeChat;
    }

    public void setWorkWeChat(EFunctionStatus workWeChat) {
        this.workWeChat = workWeChat;
    }

    /**
     * Returns whatever the constructor copied from msgData or a later setOther stored, with
     * UNSUPPORT only when neither happened.
     */
    public EFunctionStatus getOther() {
        return other;
    }

    public void setOther(EFunctionStatus other) {
        this.other = other;
    }

    @Override
    public String toString() {
        // Prints every field, including the seven the protocol constructor forces to UNSUPPORT. A
        // null stored through a setter appears as the text null.
        return "SocialMsg{" +
                "phone=" + phone +
                ", msg=" + msg +
                ", wechat=" + wechat +
                ", qq=" + qq +
                ", sina=" + sina +
                ", facebook=" + facebook +
                ", twitter=" + twitter +
                ", flickr=" + flickr +
                ", Linkin=" + Linkin +
                ", whats=" + whats +
                ", line=" + line +
                ", instagram=" + instagram +
                ", snapchat=" + snapchat +
                ", skype=" + skype +
                ", gmail=" + gmail +
                ", viber=" + viber +
                ", messenger=" + messenger +
                ", kakaoTalk=" + kakaoTalk +
                ", vkonTakte=" + vkonTakte +
                ", tim=" + tim +
                ", dingTalk=" + dingTalk +
                ", workWeChat=" + workWeChat +
                ", other=" + other +
                '}';
    }
}
