// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.model.enums;

public enum NotifyType {
    SMS, QQ, WECHAT, LINE, TWITTER, FACEBOOK, MESSENGER, WHATSAPP, LINKEDIN, INSTAGRAM, SKYPE, VIBER, KAKAOTALK, VKONTAKTE, TIM, GMAIL, DINGTALK, WORKWECHAT, OTHER
}
