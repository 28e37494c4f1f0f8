/*
 * Sends a JPEG image to another app, either through the system chooser or straight to one app
 * picked by the APPS enum. Both share overloads turn their input into a path string and dispatch
 * on the enum. Each per-app sender first asks isInstalled, which uses getPackageName, whether the
 * target package exists, then builds an ACTION_SEND intent whose stream extra comes from
 * getUriFromFile. Paths become FileProvider content URIs from Android 7.0 on and plain file URIs
 * below it, while content strings pass through unchanged. The class keeps no state beyond its
 * package-name constants.
 */
package com.garvonix.akicamera.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareUtils {
    /**
     * Package names used in two places: getPackageName looks them up for the installed check, and
     * each sender sets one on its intent so Android delivers it to that app alone.
     */
    private static final String MESSENGER_PACKAGE = "com.facebook.orca";
    private static final String KAKAO_PACKAGE = "com.kakao.talk";
    private static final String TELEGRAM_PACKAGE = "org.telegram.messenger";
    private static final String WHATSAPP_PACKAGE = "com.whatsapp";
    private static final String INSTAGRAM_PACKAGE = "com.instagram.android";
    private static final String TWITTER_PACKAGE = "com.twitter.android";
    private static final String LINE_PACKAGE = "jp.naver.line.android";

    /**
     * Builds a URI another app can read for a file. From API 24 a file URI handed to another app
     * is refused, so the file is mapped through the FileProvider whose authority is this app's
     * package name plus ".provider". That provider must be declared in the manifest and cover the
     * file's directory, or getUriForFile throws IllegalArgumentException.
     */
    public static Uri getUriFromFile(Context mContext, File path) {
        // 7.0.0以上の場合
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(mContext,
                    mContext.getApplicationContext().getPackageName() + ".provider", path);
        }
        else {
            return Uri.fromFile(path);
        }
    }

    public static Uri getUriFromFile(Context mContext, String path) {
        if (path.startsWith("content:")) return Uri.parse(path);
        // 7.0.0以上の場合
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(mContext,
                    mContext.getApplicationContext().getPackageName() + ".provider", new File(path));
        }
        else {
            return Uri.fromFile(new File(path));
        }
    }

    /**
     * Each named app goes to its own sender with imagePath, and ALL opens the system chooser with
     * message as its title. Only the chooser uses message; the per-app senders drop it.
     */
    public static void share(Activity mActivity, APPS app, String imagePath, String message) {
        switch (app) {
            case MESSENGER:
                sendMessengerImage(mActivity, imagePath);
                break;
            case KAKAO:
                sendKakaoappImage(mActivity, imagePath);
                break;
            case TELEGRAM:
                sendTelegramImage(mActivity, imagePath);
                break;
            case WHATSAPP:
                sendWhatsappImage(mActivity, imagePath);
                break;
            case INSTAGRAM:
                sendInstagramImage(mActivity, imagePath);
                break;
            case TWITTER:
                sendTwitterImage(mActivity, imagePath);
                break;
            case LINE:
                sendLineImage(mActivity, imagePath);
                break;
            case ALL:
                shareImage(mActivity, imagePath, message);
                break;
        }
    }

    public static void share(Activity mActivity, APPS app, Uri path, String message) {
        // A content Uri is handed on as it is; a file Uri as its path.
        String imagePath = "content".equals(path.getScheme()) ? path.toString() : path.getPath();
        switch (app) {
            case MESSENGER:
                sendMessengerImage(mActivity, imagePath);
                break;
            case KAKAO:
                sendKakaoappImage(mActivity, imagePath);
                break;
            case TELEGRAM:
                sendTelegramImage(mActivity, imagePath);
                break;
            case WHATSAPP:
                sendWhatsappImage(mActivity, imagePath);
                break;
            case INSTAGRAM:
                sendInstagramImage(mActivity, imagePath);
                break;
            case TWITTER:
                sendTwitterImage(mActivity, imagePath);
                break;
            case LINE:
                sendLineImage(mActivity, imagePath);
                break;
            case ALL:
                shareImage(mActivity, path, message);
                break;
        }
    }

    /**
     * Wraps a plain ACTION_SEND in a chooser so the user picks the receiving app. The path goes
     * through getUriFromFile, so both a content string and a file path work. There is no try block
     * here, so an exception from startActivity reaches the caller.
     */
    private static void shareImage(Context mContext, String imagePath, String message) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, getUriFromFile(mContext, imagePath));
        intent.setType("image/jpeg");
        mContext.startActivity(Intent.createChooser(intent, message));
    }

    /**
     * Same as the string version, except that the caller's Uri goes into the stream extra as
     * given, with no FileProvider conversion.
     */
    private static void shareImage(Context mContext, Uri imagePath, String message) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, imagePath);
        intent.setType("image/jpeg");
        mContext.startActivity(Intent.createChooser(intent, message));
    }

    /**
     * The senders down to sendTwitterImage share this shape. The method returns silently when the
     * package is missing, and setPackage pins the intent to that one app so no chooser appears.
     * Any exception, such as ActivityNotFoundException when the app has no activity for image/jpeg
     * sends, or the provider rejecting the path, is only logged at debug level, so the caller gets
     * no sign of failure.
     */
    private static void sendTelegramImage(Context mContext, String imagePath) {
        if (!isInstalled(mContext, APPS.TELEGRAM)) return;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage(TELEGRAM_PACKAGE);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, getUriFromFile(mContext, imagePath));
            mContext.startActivity(intent);
        } catch (Exception e) {
            Log.d("ShareUtils","ERROR SEND Photo: " + e.getMessage());
        }
    }

    private static void sendWhatsappImage(Context mContext, String imagePath) {
        if (!isInstalled(mContext, APPS.WHATSAPP)) return;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage(WHATSAPP_PACKAGE);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, getUriFromFile(mContext, imagePath));
            mContext.startActivity(intent);
        } catch (Exception e) {
            Log.d("ShareUtils","ERROR SEND Photo: " + e.getMessage());
        }
    }

    private static void sendMessengerImage(Context mContext, String imagePath) {
        if (!isInstalled(mContext, APPS.MESSENGER)) return;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage(MESSENGER_PACKAGE);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, getUriFromFile(mContext, imagePath));
            mContext.startActivity(intent);
        } catch (Exception e) {
            Log.d("ShareUtils","ERROR SEND Photo: " + e.getMessage());
        }
    }

    private static void sendKakaoappImage(Context mContext, String imagePath) {
        if (!isInstalled(mContext, APPS.KAKAO)) return;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage(KAKAO_PACKAGE);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, getUriFromFile(mContext, imagePath));
            mContext.startActivity(intent);
        } catch (Exception e) {
            Log.d("ShareUtils","ERROR SEND Photo: " + e.getMessage());
        }
    }

    /**
     * Same steps as the other senders; only the package constant differs.
     */
    private static void sendInstagramImage(Context mContext, String imagePath) {
        if (!isInstalled(mContext, APPS.INSTAGRAM)) return;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage(INSTAGRAM_PACKAGE);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, getUriFromFile(mContext, imagePath));
            mContext.startActivity(intent);

        } catch (Exception e) {
            Log.d("ShareUtils","ERROR SEND Photo: " + e.getMessage());
        }
    }

    private static void sendTwitterImage(Context mContext, String imagePath) {
        if (!isInstalled(mContext, APPS.TWITTER)) return;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage(TWITTER_PACKAGE);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, getUriFromFile(mContext, imagePath));
            mContext.startActivity(intent);
        } catch (Exception e) {
            Log.d("ShareUtils","ERROR SEND Photo: " + e.getMessage());
        }
    }

    // Opens LINE through its URI scheme with the image path appended
    private static void sendLineImage(Context mContext, String imagePath) {
        if (!isInstalled(mContext, APPS.LINE)) return;
        try {
            // Unlike the other senders, no stream extra is set: the path or content string is
            // appended as text to the URI. parseUri can throw URISyntaxException, which lands in
            // the same log-only catch.
            Intent intent = Intent.parseUri("line://msg/image/" + imagePath, Intent.URI_INTENT_SCHEME);
            mContext.startActivity(intent);
        } catch (Exception e) {
            Log.d("ShareUtils","ERROR SEND Photo: " + e.getMessage());
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * becomes false. GET_ACTIVITIES only adds detail to the returned info, which is discarded.
     */
    public static boolean isInstalled(Context context, APPS app) {
        final PackageManager packageManager =
                context.getPackageManager();
        try {
            packageManager.getPackageInfo(getPackageName(app),
                    PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Maps each enum constant to its package constant; ALL has no case and falls through to the
     * empty string.
     */
    private static String getPackageName(APPS app) {
        switch (app) {
            case LINE: return LINE_PACKAGE;
            case TWITTER: return TWITTER_PACKAGE;
            case INSTAGRAM: return INSTAGRAM_PACKAGE;
            case WHATSAPP: return WHATSAPP_PACKAGE;
            case MESSENGER: return MESSENGER_PACKAGE;
            case KAKAO: return KAKAO_PACKAGE;
            case TELEGRAM: return TELEGRAM_PACKAGE;
        }
        return "";
    }

    /**
     * Share targets accepted by share; ALL selects the chooser rather than one app. No switch here
     * depends on the declaration order.
     */
    public enum APPS {
        LINE,
        INSTAGRAM,
        TWITTER,
        WHATSAPP,
        TELEGRAM,
        KAKAO,
        ALL,
        MESSENGER
    }
}
