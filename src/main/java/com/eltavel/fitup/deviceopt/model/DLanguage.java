package com.eltavel.fitup.deviceopt.model;

/**
 * 语言
 */
public enum DLanguage {
    CHINA,//中文简体
    CHINA_TRADITIONAL,//中文繁体
    ENGLISH,//英文
    JAPAN,//日文
    KOREA,//韩文
    DEUTSCH,//德语
    RUSSIA,//俄罗斯
    SPANISH,//西班牙
    ITALIA,//意大利
    FRENCH,//法国
    VIETNAM,//越南
    PORTUGUESA,//葡萄牙语
    SWEDISH,//瑞典语,
    TURKISH,//土耳其语
    UYGHUR,//维吾尔语
    /**
     * UNKONW is not last, so inserting or reordering entries shifts the ordinal() of every later
     * language.
     */
    UNKONW, //未知
    HUNGARIAN,//匈牙利语
    SLOVENIAN,//斯洛文尼亚语
    CROATIAN//克罗地亚语
}
