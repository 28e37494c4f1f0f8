/*
 * Static helpers that store the language choice, the sound flag and the pro flag in the
 * SharedPreferences file named after the app's package name, opened with mode 0. Nothing is
 * cached: each call opens the preferences again.
 */
package com.garvonix.akicamera.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class Settings {
    /**
     * These codes are the values Language.getString switches on and the int stored under
     * ID_LANGUAGE.
     */
    public final static int LANG_SPANISH=1;
    public final static int LANG_ENGLISH=2;
    public final static int LANG_JAPANESE=3;
    public final static int LANG_HINDI=4;
    private final static String ID_LANGUAGE="LANGUAGE_AKICAMERA";
    private final static String ID_PROVER="ID_PROVER";
    public static final String ID_AUDIO="AUDIO_AKICAMERA";
    /**
     * Returns false when the key is absent. Unlike loadLanguage, this method has no null check, so
     * the context must be non-null.
     */
    public static boolean hasSound(Context context)
    {
        boolean result=false;
        SharedPreferences prefs = context.getSharedPreferences(context.getApplicationInfo().packageName, 0);
        if(prefs.contains(ID_AUDIO)) result=prefs.getBoolean(ID_AUDIO,false);
        return result;
    }

    /**
     * A stored value always wins. With no stored value and saveDefault true, the device locale is
     * mapped and saved; for example, locale "ja" saves and returns 3, while "fr" matches nothing
     * and saves 2 (English). With saveDefault false, or a null context, the method returns English
     * and stores nothing.
     */
    public static int loadLanguage(Context context, boolean saveDefault) {
        int result = Settings.LANG_ENGLISH;
        if(context!=null) {
            SharedPreferences prefs = context.getSharedPreferences(context.getApplicationInfo().packageName, 0);
            if(prefs.contains(ID_LANGUAGE)) result=prefs.getInt(ID_LANGUAGE,Settings.LANG_ENGLISH);
            else {
                String currentLanguage=Locale.getDefault().getLanguage();
                if(saveDefault) {
                    if(currentLanguage.compareTo("es")==0) result=Settings.LANG_SPANISH;
                    if(currentLanguage.compareTo("en")==0) result=Settings.LANG_ENGLISH;
                    if(currentLanguage.compareTo("ja")==0) result=Settings.LANG_JAPANESE;
                    if(currentLanguage.compareTo("hi")==0) result=Settings.LANG_HINDI;
                    saveLanguage(context,result);
                }
            }
        }
        return result;
    }
    public static void saveLanguage(Context context, int value) {
        if(context!=null) {
            SharedPreferences prefs = context.getSharedPreferences(context.getApplicationInfo().packageName, 0);
            SharedPreferences.Editor editor=prefs.edit();
            editor.putInt(ID_LANGUAGE, value);
            // commit writes synchronously, so a loadLanguage call made right after this one sees
            // the new value.
            editor.commit();
        }
    }
    public static void saveProVer(Context context, boolean value) {
        if(context!=null) {
            SharedPreferences prefs = context.getSharedPreferences(context.getApplicationInfo().packageName, 0);
            SharedPreferences.Editor editor=prefs.edit();
            editor.putBoolean(ID_PROVER, value);
            editor.commit();
        }
    }
    /**
     * Returns false when the key was never saved. The context must be non-null here as well.
     */
    public static boolean isProVer(Context context) {
        boolean result=false;
        SharedPreferences prefs = context.getSharedPreferences(context.getApplicationInfo().packageName, 0);
        if(prefs.contains(ID_PROVER)) result=prefs.getBoolean(ID_PROVER,false);
        return result;
    }

}
