/*
 * Holds the app's shared values: fixed version values and string keys, groups of integer codes in
 * Integer arrays, name lists, and defaults that other code reads and reassigns at run time. No
 * methods act on them here, so callers read each field directly. The non-final statics act as one
 * process-wide state shared by every caller, with no locking around them.
 */
package com.eltavel.fitup.common;

public class AppConstants {

    /**
     * Both are compile-time constants, so javac copies their values into the classes that read
     * them, and those classes need recompiling after a change.
     */
    public static final String VERSIONNAME = "6.5.3";
    public static final int VERSIONCODE = 440;

    public static final String EVENT_CHANGE_LANGUAGE = "event_change_language";

    /**
     * As a constant false, code inside an if on this flag is left out when compiling.
     */
    public static final boolean AVOID_LOGIN = false;

    /**
     * The final keyword fixes only the array reference, so the elements of this and every other
     * Integer array here can still be overwritten at run time.
     */
    public static final Integer[] V05CNum = {201};
    public static final Integer[] V06SNum = {221, 234,163,164};
    public static final Integer[] V06ProNum = {502};
    public static final Integer[] V06CNum = {860, 948, 3256, 3288};
    public static final Integer[] V07Num = {151, 187};
    public static final Integer[] V07SNum = {169, 184, 222};
    public static final Integer[] V08Num = {501, 505};
    public static final Integer[] V08SNum = {507};
    public static final Integer[] V09Num = {301};
    public static final Integer[] V09SNum = {309, 323, 332, 335};
    /**
     * Both values also appear in V09SNum, so one code can belong to more than one group.
     */
    public static final Integer[] FullHourSpo2 = {323, 332};
    public static final int CHARTTOUCHDELAY = 500;//设置chart触摸延迟 单位毫秒
    public static final Integer[] V10Num = {350, 362, 369, 408, 802, 883};
    public static final Integer[] V11Num = {374, 404, 884, 832, 3066};
    public static final Integer[] V12Num = {318, 315};
    public static final Integer[] V12CNum = {407, 933, 3031, 3204, 3251};
    public static final Integer[] V15Num = {95, 14, 45, 166, 165, 237};
    /**
     * V16Num, V17Num and V18Num hold identical values, so checking a code against them cannot tell
     * those groups apart.
     */
    public static final Integer[] V16Num = {834, 855};
    public static final Integer[] V17Num = {834, 855};
    public static final Integer[] V18Num = {834, 855};
    public static final Integer[] V19Num = {1011, 1034, 1039, 1070, 1080, 1084};

    public static final Integer[] GT1Num = {121};
    public static final Integer[] GT1ProNum = {20145, 20149, 20156, 20160, 20167};
    public static final Integer[] V08ProNum = {124, 125, 20130, 20138, 20139};
    public static final Integer[] BKNum = {125};//V08pro BK
    public static final Integer[] V15CNum = {126, 20129, 20146, 20230};
    public static final Integer[] V100Num = {127};
    public static final Integer[] V200Num = {20127,20154,20159,20204};
    public static final Integer[] V200ProNum = {20128};
    /**
     * 20155 also appears in V101Num.
     */
    public static final Integer[] GT5Num = {20152,20155,20157,20161};

    //====================YC=====================
    public static final Integer[] GT2Num = {1057,1081,1090};//1057:GT2 1081:GT2 Pro 1090:leg xxv2

    public static final Integer[] V10SNum = {20131,20194,20212};
    public static final Integer[] V11SNum = {20132};
    public static final Integer[] V16SNum = {20133};
    public static final Integer[] V17SNum = {20134,20153,20184,20223,20229};
    public static final Integer[] V18SNum = {20135};
    public static final Integer[] V100SNum = {20136,20141,20142,20143,20147,20148,20150,20158,20164,20216};//V100S SW001S
    public static final Integer[] GT3Num = {20137};
    public static final Integer[] V101Num = {20140,20151,20155,20165,20177,20180,20190,20200};
    public static final Integer[] V102Num = {20162,20169,20181,20187};


    public static final Integer[] ukNums = {121, 124, 20130, 125, 126, 20129, 20146, 127, 20127, 20128, 20131, 20132, 20133, 20134, 20135, 20136, 20141, 20142, 20143, 20137, 20138, 20139, 20140, 20145};


    public static final String[] zhNamePre = {"V15", "WK03","SW51V"};

    /**
     * None of its characters are regex metacharacters, so passing it to String.split matches the
     * literal text.
     */
    public static final String SPLIT_STRING = "_JWAPP_";

    /**
     * Entries that differ only in case, such as V08Pro and V08pro, count as separate strings to an
     * exact equals check.
     */
    public static final String[] ukNames = {"GT1", "Turu GT1", "W1Pro", "V08Pro", "Turu W18 Pro", "V08pro", "贝刻手环", "V15C", "V100", "Turu S10", "V200", "V200Pro", "T1", "dido F3", "dido F6", "V10S", "V11S", "V16S", "V17S", "V18S", "V100S", "SW001S", "GT3", "LANGCO Band", "SW80V", "V101", "GT1Pro"};

    public static final String SERVICE_IS_ZH = "service is ZH";
    public static final String SERVICE_IS_VEP = "service is VEP";
    public static final String SERVICE_IS_UK = "service is UK";

    public static final Integer[] deviceNums = {201, 221, 234,163, 502, 860, 948, 151, 187, 169, 184, 222, 501, 505, 507, 301, 309, 323, 332, 335, 350, 362, 369, 408, 802, 883, 374, 404, 884, 832, 3066, 315, 318, 407, 933, 3031, 3204, 3251, 95, 14, 45, 166, 165, 237, 834, 855, 1011, 1034, 1039, 1070, 1080, 1084, 121, 124, 20130, 125, 126, 127, 20127, 20128, 20129, 20146, 326, 1057, 1081,1090, 20131, 20132, 20133, 20134, 20135, 20136, 20141, 20142, 20143, 20137, 20138, 20139, 20140, 20145};

    /**
     * Declared float, so arithmetic with it stays floating-point instead of truncating as int
     * division would.
     */
    public static final float GLU_UNIT_MUL = 18;

    /**
     * The statics from here down are not final: they start at these defaults, and any code may
     * reassign them.
     */
    public static int showSubEarDialog = 0;

    /**
     * Versions are held as String, so compareTo orders them as text, where "10" sorts before "9".
     */
    public static String privaceUrlVersion = "0";
    public static String userAgreementVersion = "0";

    //当前版本日志名称
    public static String LOG_NAME = "appLog.txt";

    //芯片类型
    public static int deviceChipType = 0;

    //协议类型
    public static int loginType = -1;

    //显示方式
    public static int deviceDisType = 0;
    // 设备名
    public static String deviceName = "";
    //设备mac地址
    public static String deviceMac = "";
    //连接状态
    public static int connectStatus = -1;

    //是否是设备主动发起ECG测试
    public static int ecgTestToDevice = 0;
}
