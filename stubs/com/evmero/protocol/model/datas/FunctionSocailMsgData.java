// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;

public class FunctionSocailMsgData {
    private EFunctionStatus phone;
    private EFunctionStatus msg;
    private EFunctionStatus wechat;
    private EFunctionStatus qq;
    private EFunctionStatus sina;
    private EFunctionStatus facebook;
    private EFunctionStatus twitter;
    private EFunctionStatus flickr;
    private EFunctionStatus linkin;
    private EFunctionStatus whats;
    private EFunctionStatus line;
    private EFunctionStatus instagram;
    private EFunctionStatus snapchat;
    private EFunctionStatus skype;
    private EFunctionStatus gmail;
    private EFunctionStatus other;

    public FunctionSocailMsgData() {
    }

    public EFunctionStatus getPhone() {
        return phone;
    }

    public EFunctionStatus getMsg() {
        return msg;
    }

    public EFunctionStatus getWechat() {
        return wechat;
    }

    public EFunctionStatus getQq() {
        return qq;
    }

    public EFunctionStatus getSina() {
        return sina;
    }

    public EFunctionStatus getFacebook() {
        return facebook;
    }

    public EFunctionStatus getTwitter() {
        return twitter;
    }

    public EFunctionStatus getFlickr() {
        return flickr;
    }

    public EFunctionStatus getLinkin() {
        return linkin;
    }

    public EFunctionStatus getWhats() {
        return whats;
    }

    public EFunctionStatus getLine() {
        return line;
    }

    public EFunctionStatus getInstagram() {
        return instagram;
    }

    public EFunctionStatus getSnapchat() {
        return snapchat;
    }

    public EFunctionStatus getSkype() {
        return skype;
    }

    public EFunctionStatus getGmail() {
        return gmail;
    }

    public EFunctionStatus getOther() {
        return other;
    }

    public void setPhone(EFunctionStatus phone) {
        this.phone = phone;
    }

    public void setMsg(EFunctionStatus msg) {
        this.msg = msg;
    }

    public void setWechat(EFunctionStatus wechat) {
        this.wechat = wechat;
    }

    public void setQq(EFunctionStatus qq) {
        this.qq = qq;
    }

    public void setSina(EFunctionStatus sina) {
        this.sina = sina;
    }

    public void setFacebook(EFunctionStatus facebook) {
        this.facebook = facebook;
    }

    public void setTwitter(EFunctionStatus twitter) {
        this.twitter = twitter;
    }

    public void setFlickr(EFunctionStatus flickr) {
        this.flickr = flickr;
    }

    public void setLinkin(EFunctionStatus linkin) {
        this.linkin = linkin;
    }

    public void setWhats(EFunctionStatus whats) {
        this.whats = whats;
    }

    public void setLine(EFunctionStatus line) {
        this.line = line;
    }

    public void setInstagram(EFunctionStatus instagram) {
        this.instagram = instagram;
    }

    public void setSnapchat(EFunctionStatus snapchat) {
        this.snapchat = snapchat;
    }

    public void setSkype(EFunctionStatus skype) {
        this.skype = skype;
    }

    public void setGmail(EFunctionStatus gmail) {
        this.gmail = gmail;
    }

    public void setOther(EFunctionStatus other) {
        this.other = other;
    }

    @Override
    public String toString() {
        return "FunctionSocailMsgData{" + "phone=" + phone + ", " + "msg=" + msg + ", " + "wechat=" + wechat + ", " + "qq=" + qq + ", " + "sina=" + sina + ", " + "facebook=" + facebook + ", " + "twitter=" + twitter + ", " + "flickr=" + flickr + ", " + "linkin=" + linkin + ", " + "whats=" + whats + ", " + "line=" + line + ", " + "instagram=" + instagram + ", " + "snapchat=" + snapchat + ", " + "skype=" + skype + ", " + "gmail=" + gmail + ", " + "other=" + other + "}";
    }
}
