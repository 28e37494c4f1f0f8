package com.garvonix.akicamera.sns;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.garvonix.akicamera.util.Log;

public class SnsLine {

	
	private static final String LINE_PACKAGE     = "jp.naver.line.android";
	
	
	public static void sendText(final Context context, final String text) {
		
		// Returns silently when LINE isn't installed; parse or launch failures below are only
		// logged.
		if (!(isInstalled(context))) {
			return;
		}
		
		try {
			String url = "line://msg/text/" + text;
			
			Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			
			context.startActivity(intent);
		}
		catch (Exception e) {
			Log.e("Error enviado texto a line");
		}
	}
	
	public static void sendImage(final Context context, final String imageUrl) {
		
		if (!(isInstalled(context))) {
			return;
		}
		
		try {
			String url = "line://msg/image/" + imageUrl;
			
			Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			
			context.startActivity(intent);
			
		}
		catch (Exception e) {
			Log.e("Error enviando foto a line");
		}
	}
	
	public static boolean isInstalled(final Context context) {
		
		final PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(LINE_PACKAGE, PackageManager.GET_ACTIVITIES);
			return true;
		}
		catch (final PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	public static void lauchGooglePlayLine(Context context) {
		try {
			// Tries the Play Store app's market scheme first and falls back to the web page when
			// no app handles it; the fallback isn't caught, so it throws if nothing can open web
			// links either.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + LINE_PACKAGE)));
		}
		catch (ActivityNotFoundException anfe) {
			// Market not available
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + LINE_PACKAGE)));
		}
	}

}
