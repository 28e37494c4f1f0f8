/*
 * Opens one of several companion camera apps by package name. If that package is not installed, it
 * opens the app's Google Play page instead. Each public method only picks a package constant and
 * passes it to launchApp.
 */
package com.garvonix.akicamera.util;

import android.content.Context;

public class OtherAppUtils {
    /**
     * Package names passed to the ApplicationUtils install check and launch calls.
     */
    private static String APP_OTONO="com.garvonix.akicamera";
    private static String APP_VERANO="com.garvonix.natsucamera";
    private static String APP_INVIERNO="com.garvonix.fuyucamera";
    private static String APP_PRIMAVERA="com.garvonix.harucamera";
    private static String APP_SEASONCAMERA="com.garvonix.seasoncamera";
    public static void launchOtono(Context context)
    {
        launchApp(context,APP_OTONO);
    }

    public static void launchSeasonCamera(Context context)
    {
        launchApp(context,APP_SEASONCAMERA);
    }
    public static void launchInvierno(Context context)
    {
        launchApp(context,APP_INVIERNO);
    }

    public static void launchVerano(Context context)
    {
        launchApp(context,APP_VERANO);
    }

    public static void launchPrimavera(Context context)
    {
        launchApp(context,APP_PRIMAVERA);
    }

    /**
     * The install check decides the branch: not installed goes to the store page, and installed
     * starts the app directly.
     */
    private static void launchApp(Context context, String APP)
    {
        if(!ApplicationUtils.isPackageInstalled(context,APP))
        {
            ApplicationUtils.lauchGooglePlay(context,APP);
        }
        else
        {
            ApplicationUtils.launchApp(context,APP);
        }
    }
}
