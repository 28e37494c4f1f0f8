/*
 * Manages photo files on external storage. It names files from the current time, creates the
 * Akicamera folder and reports its free space, and saves bitmaps as JPEG into the public Pictures
 * directory. It also resolves a media URI to its file path. saveBitmapToPhone can broadcast a
 * media scan so the gallery picks up the new file, and it returns a URI string built by
 * ShareUtils.
 */
package com.garvonix.akicamera.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ArchiveUtils {

    private static final String FILENAME_ATTR = "AkiCamera_";
    
    /**
     * Elimina el fichero referenciado por el path incluido
     * 
     * @param filePath
     */
    public static void deleteFile(String filePath) {
    	File file = new File(filePath);
		// The boolean result is ignored, so a missing or undeletable file fails silently.
		file.delete();
    }
    
    private static String getFileName() {

		Date now = new Date();
		
		String formatFileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(now);
		// Names have one-second resolution, so two saves in the same second share a name and the
		// second overwrites the first.
		String fileName = FILENAME_ATTR + formatFileName + ".jpg";
		
		return fileName;
	}
    
    /**
     * Crea la carpeta que almacenará las fotos en nuestro móvil. Si no existe, se crea.
     */
    public static void createAppFolder() {
    	String folderPath = Environment.getExternalStorageDirectory() + "/Akicamera";
    	File folder = new File(folderPath);
    	folder.mkdirs();
    }
    
    /**
     * Retorna el espacio libre en el desvice
     */
    public static Long getFreeSpace() {
    	// The folder is created first because File.getFreeSpace returns 0 for a path that doesn't
    	// exist.
    	createAppFolder();
    	String folderPath = Environment.getExternalStorageDirectory() + "/Akicamera";
    	File folder = new File(folderPath);
    	Long freeSpace = folder.getFreeSpace();
    	return freeSpace;
    }
    
    public static String saveBitmapToPhone(Context context, Bitmap bitmap, boolean scan) {
		
		if (bitmap == null) {
			return null;
		}
		
		try {
			String pathPicture = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();

			File output = new File(pathPicture, getFileName());
			FileOutputStream fos = new FileOutputStream(output);

			android.util.Log.d("ArchiveUtils", " Path file: " + pathPicture);
			android.util.Log.d("ArchiveUtils", " File: " + output.getAbsolutePath());
			android.util.Log.d("ArchiveUtils", " Available space: " + output.getFreeSpace());
			
			try {
				// JPEG, as the .jpg name and the image/jpeg shares say.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} finally {
				// Closed in finally so the stream is released even if compress throws.
				fos.close();
			}
			
			Uri photoUri = Uri.fromFile(output);
			
			if (scan) {
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				mediaScanIntent.setData(photoUri);
				context.sendBroadcast(mediaScanIntent);
			}
			
			Uri outputUri = ShareUtils.getUriFromFile(context, output);
			
			return outputUri.toString();
		}
		catch (Exception e) {
			android.util.Log.d("ArchiveUtils", " Error saving file: " + e.getMessage());
		}
		
		// Reached only after a caught exception, which is logged; the caller gets null, as for a
		// null bitmap.
		return null;
	}
    
	public String getPathFromMediaUri(Context context, Uri uri) {
		String path = null;
		String[] projection = { MediaStore.Images.Media.DATA};
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		// A negative index means the provider has no DATA column; the path then stays null, as it
		// does when the query returns no rows.
		if(column_index >= 0) {
			if(cursor.moveToFirst()) {
				path = cursor.getString(column_index);
			}
		}
		cursor.close();
		return path;
	}
}
