/*
 * Works out which UI language the app uses and applies it to Android resources. A stored selection
 * number from SpUtil is mapped to a Locale by getLanguageLocale and to a DLanguage by
 * getLanguage(Context). When the number is not one of the known cases, both fall back to the
 * device's first system locale. wrap, attachBaseContext/updateResources, changeAppLanguage and
 * initAppLanguage each put the resolved Locale into a Configuration, either by creating a new
 * configured Context or by updating Resources in place. getLanguageCode and getLanguage(Locale)
 * only produce string codes and never read the stored selection.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.eltavel.fitup.deviceopt.model.DLanguage;

import java.util.Locale;

public class LanguageUtil {

    /**
     * Derives a short code from the system locale alone: the first entry of the default LocaleList
     * on API 24+, otherwise the JVM default. Matching is by language prefix in the order shown, so
     * zh-CN gives "zh", while zh-TW, zh-HK or zh with no country gives "zh_TW". Languages not
     * listed here, such as sv, tr or ug, reach the final "en" default.
     */
    public static String getLanguageCode(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if (language != null) {
            if (language.startsWith("zh")) {
                // getCountry returns an empty string rather than null when no region is set, so a
                // bare zh locale takes the traditional branch.
                if (country.equalsIgnoreCase("cn")) {
                    // 中文 简体
                    return "zh";
                } else {
                    // 中文 繁体
                    return "zh_TW";
                }
            }
            if (language.startsWith("en")) {
                return "en";
            }
            if (language.startsWith("fr")) {
                return "fr";
            }
            if (language.startsWith("de")) {
                return "de";
            }
            if (language.startsWith("es")) {
                return "es";
            }
            if (language.startsWith("it")) {
                return "it";
            }
            if (language.startsWith("ru")) {
                return "ru";
            }
            if (language.startsWith("pt")) {
                return "pt";
            }
            if (language.startsWith("ja")) {
                return "ja";
            }
            if (language.startsWith("ko")) {
                return "ko";
            }
            if (language.startsWith("hu")) {
                return "hu";
            }
            if (language.startsWith("sl")) {
                return "sl";
            }
            if (language.startsWith("hr")) {
                return "hr";
            }

        }

        return "en";
    }

    /**
     * Returns a context whose resources use the stored language with a font scale of 1, so the
     * system font-size setting does not enlarge text there. The path depends on API level. From
     * 24, the one-entry locale list also becomes the process default before a configuration
     * context is created. From 17, only a new configuration context is created. Below 17, the
     * existing Resources are updated in place and the original context is wrapped.
     */
    public static ContextWrapper wrap(Context context) {
        Resources res = context.getResources();
        //拿到当前的配置
        Configuration configuration = res.getConfiguration();
        Locale newLocale = getLanguageLocale(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(newLocale);
            configuration.fontScale = 1f;
            LocaleList localeList = new LocaleList(newLocale);
            // Replacing the default LocaleList changes what every later LocaleList.getDefault call
            // in the process sees, including the system-locale fallbacks of getLanguageLocale,
            // getLanguage and getLanguageCode.
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            context = context.createConfigurationContext(configuration);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(newLocale);
            configuration.fontScale = 1f;
            context = context.createConfigurationContext(configuration);
        } else {
            configuration.locale = newLocale;
            configuration.fontScale = 1f;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return new ContextWrapper(context);
    }


    /**
     * Maps the stored selection to a Locale. Values 1 to 17 pick a fixed locale, and any other
     * value, such as 0, follows the system locale. Example: a stored 0 on a device set to pt-BR
     * returns new Locale("pt", ""), because only the language prefix is matched and the region is
     * dropped. Each call also logs the stored value through Logger.i.
     */
    public static Locale getLanguageLocale(Context context) {
        int lang = SpUtil.getSelectLanguage(context.getApplicationContext());
        Logger.i(context,"MyApplication","selectLanguage="+lang);
        switch (lang) {
            case 1:
                return Locale.SIMPLIFIED_CHINESE;
            case 2:
                return Locale.TRADITIONAL_CHINESE;
            case 3:
                return Locale.ENGLISH;
            case 4:
                return Locale.JAPANESE;
            case 5:
                return Locale.GERMAN;
            case 6:
                return Locale.FRENCH;
            case 7:
                return Locale.ITALIAN;
            case 8:
                return new Locale("es", "");
            case 9:
                return new Locale("ru", "");
            case 10:
                return Locale.KOREAN;
            case 11:
                return new Locale("pt", "");
            case 12:
                return new Locale("sv", "");
            case 13:
                return new Locale("tr", "");
            case 14:
                return new Locale("hu", "");
            case 15:
                return new Locale("sl", "");
            case 16:
                return new Locale("hr", "");
            case 17:
                // The China region code is taken from Locale.CHINA, so this yields ug-CN.
                return new Locale("ug",Locale.CHINA.getCountry());
            // The fallback matches the system language by prefix. Unlike the explicit cases 14 to
            // 16, a system language of hu, sl or hr resolves to English here, while sv, tr and ug
            // keep their own locales.
            default:
                Locale locale;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = LocaleList.getDefault().get(0);
                } else {
                    locale = Locale.getDefault();
                }
                String language = locale.getLanguage();
                String country = locale.getCountry();
                if (language != null) {
                    if (language.startsWith("zh")) {
                        if (country.equalsIgnoreCase("cn")) {
                            return Locale.SIMPLIFIED_CHINESE;
                        } else {
                            // 中文 繁体
                            return Locale.TRADITIONAL_CHINESE;
                        }
                    }
                    if (language.startsWith("en")) {
                        return Locale.ENGLISH;
                    }
                    if (language.startsWith("fr")) {
                        return Locale.FRENCH;
                    }
                    if (language.startsWith("de")) {
                        return Locale.GERMAN;
                    }
                    if (language.startsWith("es")) {
                        return new Locale("es", "");
                    }
                    if (language.startsWith("it")) {
                        return Locale.ITALIAN;
                    }
                    if (language.startsWith("ru")) {
                        return new Locale("ru", "");
                    }
                    if (language.startsWith("pt")) {
                        return new Locale("pt", "");
                    }
                    if (language.startsWith("ja")) {
                        return Locale.JAPANESE;
                    }
                    if (language.startsWith("ko")) {
                        return Locale.KOREAN;
                    }
                    if (language.startsWith("sv")) {
                        return new Locale("sv", "");
                    }
                    if (language.startsWith("tr")) {
                        return new Locale("tr", "");
                    }
                    if (language.startsWith("hu")) {
                        return Locale.ENGLISH;
                    }
                    if (language.startsWith("sl")) {
                        return Locale.ENGLISH;
                    }
                    if (language.startsWith("hr")) {
                        return Locale.ENGLISH;
                    }
                    if (language.startsWith("ug")) {
                        return new Locale("ug",Locale.CHINA.getCountry());
                    }
                }
                return Locale.ENGLISH;
        }
    }
    /**
     * Uses the same stored-number scheme as getLanguageLocale but returns a DLanguage. Only 1 to
     * 16 are listed, so a stored 17 drops to the system-locale fallback. In that fallback, hu, sl
     * and hr map to their own DLanguage values, and a ug system language ends at ENGLISH. Example:
     * a stored 17 on an en-US device gives DLanguage.ENGLISH.
     */
    public static DLanguage getLanguage(Context context) {
        int lang = SpUtil.getSelectLanguage(context.getApplicationContext());
        switch (lang) {
            case 1:
                return DLanguage.CHINA;
            case 2:
                return DLanguage.CHINA_TRADITIONAL;
            case 3:
                return DLanguage.ENGLISH;
            case 4:
                return DLanguage.JAPAN;
            case 5:
                return DLanguage.DEUTSCH;
            case 6:
                return DLanguage.FRENCH;
            case 7:
                return DLanguage.ITALIA;
            case 8:
                return DLanguage.SPANISH;
            case 9:
                return DLanguage.RUSSIA;
            case 10:
                return DLanguage.KOREA;
            case 11:
                return DLanguage.PORTUGUESA;
            case 12:
                return DLanguage.SWEDISH;
            case 13:
                return DLanguage.TURKISH;
            case 14:
                return DLanguage.HUNGARIAN;
            case 15:
                return DLanguage.SLOVENIAN;
            case 16:
                return DLanguage.CROATIAN;
            default:
                Locale locale;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = LocaleList.getDefault().get(0);
                } else {
                    locale = Locale.getDefault();
                }
                String language = locale.getLanguage();
                String country = locale.getCountry();
                if (language != null) {
                    if (language.startsWith("zh")) {
                        if (country.equalsIgnoreCase("cn")) {
                            return DLanguage.CHINA;
                        } else {
                            // 中文 繁体
                            return DLanguage.CHINA_TRADITIONAL;
                        }
                    }
                    if (language.startsWith("en")) {
                        return DLanguage.ENGLISH;
                    }
                    if (language.startsWith("fr")) {
                        return DLanguage.FRENCH;
                    }
                    if (language.startsWith("de")) {
                        return DLanguage.DEUTSCH;
                    }
                    if (language.startsWith("es")) {
                        return DLanguage.SPANISH;
                    }
                    if (language.startsWith("it")) {
                        return DLanguage.ITALIA;
                    }
                    if (language.startsWith("ru")) {
                        return DLanguage.RUSSIA;
                    }
                    if (language.startsWith("pt")) {
                        return DLanguage.PORTUGUESA;
                    }
                    if (language.startsWith("ja")) {
                        return DLanguage.JAPAN;
                    }
                    if (language.startsWith("ko")) {
                        return DLanguage.KOREA;
                    }
                    if (language.startsWith("sv")) {
                        return DLanguage.SWEDISH;
                    }
                    if (language.startsWith("tr")) {
                        return DLanguage.TURKISH;
                    }
                    if (language.startsWith("hu")) {
                        return DLanguage.HUNGARIAN;
                    }
                    if (language.startsWith("sl")) {
                        return DLanguage.SLOVENIAN;
                    }
                    if (language.startsWith("hr")) {
                        return DLanguage.CROATIAN;
                    }
                }
                return DLanguage.ENGLISH;
        }
    }

    /**
     * Only API 24+ gets a reconfigured context. On older levels the context is returned untouched,
     * and its resources keep their current locale.
     */
    public static Context attachBaseContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context);
        } else {
            return context;
        }
    }

    /**
     * Android 7.0 切换语言
     */
    private static Context updateResources(Context context) {
        // Like the API 24 branch of wrap, but it neither forces fontScale nor changes the process
        // default LocaleList. It also returns the new context directly rather than a
        // ContextWrapper.
        Resources res = context.getResources();
        Locale language = LanguageUtil.getLanguageLocale(context);


        Configuration configuration = res.getConfiguration();
        configuration.setLocale(language);
        // A single-entry list offers only this locale for resource matching, so no other system
        // locale is tried before the default resources.
        LocaleList localeList = new LocaleList(language);
        configuration.setLocales(localeList);
        context = context.createConfigurationContext(configuration);

        return context;
    }

    /**
     * Applies the stored locale by mutating this context's Resources in place through
     * updateConfiguration, so nothing new is returned. Unlike wrap, it leaves fontScale unchanged.
     */
    public static void changeAppLanguage(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(LanguageUtil.getLanguageLocale(context));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Performs the same in-place update as changeAppLanguage, but returns quietly when context is
     * null.
     */
    public static void initAppLanguage(Context context) {
        if (context == null) {
            return;
        }
        Locale destLocale = LanguageUtil.getLanguageLocale(context);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(destLocale);

        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /**
     * Joins language and region with a hyphen. Examples: zh_CN gives "zh-CN", a language-only en
     * gives "en-" with a trailing hyphen, and an empty language gives "-" whatever the country.
     * The locale is dereferenced, so it must not be null.
     */
    public static String getLanguage(Locale locale) {
        return !TextUtils.isEmpty(locale.getLanguage()) ? TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() + "-" : locale.getLanguage() + "-" + locale.getCountry() : "-";
    }

}
