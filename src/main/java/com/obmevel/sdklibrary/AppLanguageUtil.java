/*
 * Reads the app's current locale from the resource configuration and derives from it a language
 * code, a BCP 47 tag, a display name, or a Chinese check. Every public method goes through
 * getAppLocale, so all of them follow the resources' locale list, not a separate setting.
 */
package com.obmevel.sdklibrary;

import android.content.Context;

import java.util.Locale;

public class AppLanguageUtil {

    /**
     * 获取应用实际使用的语言代码
     */
    public static String getAppLanguageCode(Context context) {
        Locale appLocale = getAppLocale(context);
        return appLocale.getLanguage();
    }

    /**
     * 获取应用完整语言标签（BCP 47 格式）
     */
    public static String getAppLanguageTag(Context context) {
        Locale appLocale = getAppLocale(context);
        return appLocale.toLanguageTag();
    }

    /**
     * 获取应用语言的显示名称
     */
    public static String getAppLanguageDisplayName(Context context) {
        Locale appLocale = getAppLocale(context);
        String language = appLocale.getLanguage();
        // The country is uppercased so it matches the switch labels. An empty country falls to the
        // default branch, giving "中文".
        String country = appLocale.getCountry().toUpperCase();

        if ("zh".equals(language)) {
            switch (country) {
                case "CN":
                case "SG":
                    return "简体中文";
                case "TW":
                case "HK":
                case "MO":
                    return "繁體中文";
                default:
                    return "中文";
            }
        } else if ("en".equals(language)) {
            return "English";
        }

        // Other languages are named in their own language, e.g. a "fr" locale gives "français".
        return appLocale.getDisplayLanguage(appLocale);
    }

    /**
     * 判断应用是否使用中文
     */
    public static boolean isChinese(Context context) {
        String code = getAppLanguageCode(context);
        return "zh".equals(code);
    }

    /**
     * 获取应用实际使用的 Locale
     */
    private static Locale getAppLocale(Context context) {
        // Index 0 is the highest-priority locale in the configuration's LocaleList; getLocales
        // requires API 24.
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
