/*
 * Loads four language string tables from raw XML resources when constructed and answers text
 * lookups by language code and text index. The constructor creates one list per language and
 * `loadLanguages` fills each through `LangReaderFromXml.loadToObjects`. `getString` picks a list
 * by a `Settings.LANG_*` code, then reads the position given by a `TEXT_*` constant.
 */
package com.garvonix.akicamera.util;

import android.content.res.Resources;

import com.garvonix.akicamera.R;

import java.io.InputStream;
import java.util.ArrayList;

public class Language {
    /**
     * Each TEXT constant is a list position passed to getString as operation. The values come in
     * groups with gaps (0-6, 10-12, 20-21, 30-33, 40-42, 50-53, 60-65, 70-72), so every list needs
     * at least 73 entries for all constants to resolve.
     */
    public final static int TEXT_M_OP_001   =0;
    public final static int TEXT_M_OP_002   =1;
    public final static int TEXT_M_OP_003   =2;
    public final static int TEXT_M_OP_004   =3;
    public final static int TEXT_M_OP_005   =4;
    public final static int TEXT_M_OP_006   =5;
    public final static int TEXT_M_LANG     =6;
    public final static int TEXT_MENU_BACK  =21;
    public final static int TEXT_M_LOADING  =20;
    public final static int TEXT_M_SALIR_OK   =10;
    public final static int TEXT_M_SALIR_CANCEL   =11;
    public final static int TEXT_M_SALIR_TITLE   =12;
    public final static int TEXT_M_BACK_GENERAL     =40;
    public final static int TEXT_M_BACK_GENERAL_OK  =41;
    public final static int TEXT_M_BACK_GENERAL_CANCEL  =42;
    public final static int TEXT_M_FILTER_BACK      =30;
    public final static int TEXT_M_FILTER_MENU      =31;
    public final static int TEXT_M_FILTER_SAVE      =32;
    public final static int TEXT_M_FILTER_PROCESS   =33;
    public final static int TEXT_ERROR_NOSAVE       =70;
    public final static int TEXT_ERROR_NOOPEN       =71;
    public final static int TEXT_ERROR_NOBITMAP_LOAD       =72;
    public final static int TEXT_M_FINISH_SAVED     =50;
    public final static int TEXT_M_FINISH_BACK      =51;
    public final static int TEXT_M_FINISH_MENU      =52;
    public final static int TEXT_M_FINISH_LINE      =53;

    public final static int TEXT_SELECTPLAY_ERROR_PLAYSTORE =60;
    public final static int TEXT_SELECTPLAY_ERROR_BUY       =61;
    public final static int TEXT_SELECTPLAY_TITLE           =62;
    public final static int TEXT_SELECTPLAY_DESCRIPTION           =63;
    public final static int TEXT_SELECTPLAY_BUTTONOK           =64;
    public final static int TEXT_SELECTPLAY_BUTTONCANCEL           =65;

    /**
     * One list per language, filled once by the constructor; position i holds the text for the
     * TEXT constant whose value is i.
     */
    private final ArrayList<String> esp;
    private final ArrayList<String> eng;
    private final ArrayList<String> jap;
    private final ArrayList<String> hin;

    private final Resources resources;
    /**
     * Holds a reader only while one language loads; it is set back to null after each load.
     */
    private LangReaderFromXml lectorXml;

    /**
     * Reading all four raw resources happens here, synchronously, so creating an instance does
     * that work up front.
     */
    public Language(Resources resources)
    {
        this.resources = resources;
        esp=new ArrayList<String>();
        eng=new ArrayList<String>();
        jap=new ArrayList<String>();
        hin=new ArrayList<String>();
        loadLanguages();
    }

    /**
     * Example: getString(Settings.LANG_JAPANESE, TEXT_M_LOADING) returns jap.get(20). A language
     * code outside 1-4 takes the default branch and reads the English list. An operation past the
     * end of the chosen list makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public String getString(int language, int operation)
    {
        String result="";
        switch(language)
        {
            // unknown languages fall back to English
            default:
            case Settings.LANG_ENGLISH:
                result=eng.get(operation);
                break;
            case Settings.LANG_JAPANESE:
                result=jap.get(operation);
                break;
            case Settings.LANG_SPANISH:
                result=esp.get(operation);
                break;
            case Settings.LANG_HINDI:
                result=hin.get(operation);
                break;
        }
        return result;
    }

    /**
     * Loads Spanish, English, Japanese, then Hindi, each from its own stream with a fresh reader.
     */
    private void loadLanguages() {
        InputStream is = resources.openRawResource(R.raw.esp);
        lectorXml=new LangReaderFromXml(is);
        lectorXml.loadToObjects(esp);
        lectorXml =null;
        is = resources.openRawResource(R.raw.eng);
        lectorXml=new LangReaderFromXml(is);
        lectorXml.loadToObjects(eng);
        lectorXml =null;
        is = resources.openRawResource(R.raw.jap);
        lectorXml=new LangReaderFromXml(is);
        lectorXml.loadToObjects(jap);
        lectorXml =null;
        is = resources.openRawResource(R.raw.hin);
        lectorXml=new LangReaderFromXml(is);
        lectorXml.loadToObjects(hin);
        lectorXml =null;

    }
}
