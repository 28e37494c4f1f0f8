/*
 * Static helpers around the package manager and starting activities. They read this app's build
 * flags and permission state, ask the system for permissions, check whether another package is
 * installed, and start either that package or its store page. No state is kept between calls, and
 * each call works only through the Context or Activity it is given.
 */
package com.garvonix.akicamera.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks on this app and on other installed apps, and the ways to launch them.
 */
public class ApplicationUtils {

    /** True when the app was built debuggable. */
    public static boolean isDebuggable(Context context) {
        // The bitwise AND keeps only the debuggable bit out of all the application flags, so any
        // nonzero result means that bit is set.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean hasPermit(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The answer arrives in the activity's onRequestPermissionsResult with requestCode. */
    public static void launchPermits(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** NameNotFoundException means not installed. */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // The returned info is not used; all that matters is whether the lookup throws.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void lauchGooglePlay(Context context, String packageName) {
        try {
            // The market scheme is tried first; when no installed app handles it, startActivity
            // throws and the catch opens the same details page over HTTP.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            // Market not available
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void launchApp(Context context, String packageName) {
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
    }
}
