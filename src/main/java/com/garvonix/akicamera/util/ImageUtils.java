/*
 * Builds the bitmaps the filter screen shows. loadAndRotateImage measures the space left between
 * the top bar and the banner, loads the photo at that size and hands it to drawMainImageRotated.
 * That method fits the photo to the frame, turns it 90 degrees unless both photo and view are
 * portrait, applies an optional flip and caps the height at MAX_WIDTH. The remaining methods are
 * standalone helpers for recycling, flipping, reading assets, capturing a view, writing a
 * temporary JPEG and building timestamped save paths.
 */
package com.garvonix.akicamera.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvonix.akicamera.R;
import com.garvonix.akicamera.activity.FilterActivity;
import com.garvonix.akicamera.filter.util.PhotoLoadUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtils {

	private static final String FILENAME_ATTR = "akicamera_";
	private static final String TEMPORAL_PHOTO_DIR = "akicamera";
	public static String TEMPORAL_PHOTO_FILE = "akicamera.jpg";
	public static String TEMPORAL_PHOTO_RESIZE_FILE = "/" + TEMPORAL_PHOTO_DIR + "/" + "akicameraRes.jpg";
	public static String TEMPORAL_PHOTO_FINISH_FILE = "/" + TEMPORAL_PHOTO_DIR + "/" + "akicameraFinish.jpg";
	public static String TEMPORAL_CAMERA_FILE = FILENAME_ATTR + "camera.jpg";

	/**
	 * Bound that drawMainImageRotated applies to maxHeight, the unrotated output height, before
	 * the last rescale.
	 */
	private final static int MAX_WIDTH = 750;
	private static final int JPG_COMPRESSION_LEVEL = 95;

	public static enum FlipDirection{
		VERTICAL,
		HORIZONTAL,
		NONE,
	}

	public static Uri saveBitmapToPhone(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		} 

		// Returned unchanged if creating or writing the temp file throws, so the caller then gets
		// a URI naming only akicamera.jpg.
		Uri uri = Uri.parse(TEMPORAL_PHOTO_FILE);

		try {

			// The constant is the prefix, so the name is akicamera.jpg, then random characters,
			// then .jpg, in the default temp directory.
			File bitmapFile = File.createTempFile(ImageUtils.TEMPORAL_PHOTO_FILE, ".jpg");
			bitmapFile.mkdirs();
			uri = Uri.parse(bitmapFile.toURI().toString());

			FileOutputStream fos = new FileOutputStream(bitmapFile);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);		    

			fos.close();

		} catch (FileNotFoundException e) {
			android.util.Log.d("ImageUtils", "File not found: " + e.getMessage());
		} catch (IOException e) {
			android.util.Log.d("ImageUtils", "Error accessing file: " + e.getMessage());
		}  

		android.util.Log.d("ImageUtils", "Created uri: " + uri.toString());

		return uri;
	}

	public static void recycleBitmap(Bitmap bmp) {
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
	}

	public static Bitmap loadAndRotateImage(Context context, ImageView imageview, String url, FlipDirection direction) {

		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The context must be a FilterActivity whose layout has been measured; before layout the
		// measured heights are 0.
		FilterActivity activity = (FilterActivity) context;
		FrameLayout bannerContainer = (FrameLayout) activity.findViewById(R.id.bannerContainer);
		LinearLayout topLayout = (LinearLayout) activity.findViewById(R.id.topLayout);

		// Height left for the photo: a 1920 px screen with a 150 px banner and a 270 px top bar
		// leaves 1500.
		int frameHeight = displayMetrics.heightPixels - bannerContainer.getMeasuredHeight() - topLayout.getMeasuredHeight();
		int frameWidth = displayMetrics.widthPixels;

		Bitmap bmp = PhotoLoadUtils.loadImage(Uri.parse(url).getPath(), displayMetrics.widthPixels, frameHeight);
		if(bmp == null) {
			return null;
		}
		 
		int orWidth     = bmp.getWidth();
		int orHeight    = bmp.getHeight();
		float angle = 0;
		// Rotation is skipped only when both the bitmap and the view are portrait or square; a
		// view not yet laid out is 0 by 0 and counts as portrait.
		if (bmp.getWidth() <= bmp.getHeight() && imageview.getWidth() <= imageview.getHeight()) {
			// va todo bien
		}
		else{
			angle = 90;
		}
		return drawMainImageRotated(bmp, angle, frameHeight, frameWidth, orWidth, orHeight, direction);
	}
		
	private static Bitmap drawMainImageRotated(final Bitmap sourceImage, final float angle, final int frameHeight, final int frameWidth, final int orWidth, final int orHeight, FlipDirection direction) {

		if (sourceImage != null) {
			Bitmap bitmapToReturn = null;
			Canvas canvas = null;
			int widthAux = 0;
			int heightAux = 0;
			int maxWidth  = 0;
			int maxHeight = 0;
			float scale   = 1.0f;
			// Unrotated fit: a landscape source fills the frame width and a portrait one the frame
			// height, shrinking the other side if it overflows. E.g. 600x1200 in a 1080x1500 frame
			// gives scale 0.5, height 1500, width 750.
			if (sourceImage.getWidth() > sourceImage.getHeight()) {
				scale = (float) sourceImage.getHeight() / sourceImage.getWidth();
				widthAux = frameWidth; 
				heightAux = (int) (frameWidth * scale);


				if(heightAux > frameHeight){
					heightAux = frameHeight;
					widthAux = (int) (frameHeight / scale);
				}
			} else if (sourceImage.getWidth() < sourceImage.getHeight()) {
				scale = (float) sourceImage.getWidth() / sourceImage.getHeight();
				heightAux = frameHeight;
				widthAux = (int) (frameHeight * scale);

				if(widthAux > frameWidth){
					heightAux = (int) (frameWidth / scale);
					widthAux = frameWidth;
				}
			} else {
				// A square source takes the frame width on both sides, without checking the frame
				// height.
				heightAux = frameWidth;
				widthAux = frameWidth;
			}

			maxWidth = widthAux;
			maxHeight = heightAux;

			// Rotated images are fitted against the frame directly
			if( angle == 90 || angle == 270 ) {
				if (sourceImage.getWidth() > sourceImage.getHeight()) {
					scale = (float) sourceImage.getWidth() / sourceImage.getHeight();
					heightAux = (int) (frameHeight / scale);
					if (heightAux > frameWidth) {
						maxWidth = (int) (frameWidth * scale);
						maxHeight = frameWidth;
					} else {
						maxWidth = frameHeight;
						maxHeight = heightAux;
					}
				} else if (sourceImage.getWidth() < sourceImage.getHeight()) {
					scale = (float) sourceImage.getWidth() / sourceImage.getHeight();
					widthAux = (int) (frameWidth * scale);
					if (widthAux > frameHeight) {
						maxWidth = frameHeight;
						maxHeight = (int) (frameHeight / scale);
					} else {
						maxWidth = widthAux;
						maxHeight = frameWidth;
					}
				} else {
					maxWidth = frameWidth;
					maxHeight = frameWidth;
				}
			}
			
			if( angle == 90 || angle == 270 ) {
				// The canvas takes the swapped size, so 1500x750 becomes 750 wide and 1500 tall.
				bitmapToReturn = Bitmap.createBitmap(maxHeight, maxWidth, Bitmap.Config.ARGB_8888);
			}
			else{
				bitmapToReturn = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
			}
			
			//ROTATE
			Matrix mMatrix = new Matrix();
			
			int changeWidth = maxWidth / 2;
			int changeHeight = maxHeight / 2;
			
			// Rotates about the centre of the maxWidth by maxHeight image, then moves that centre
			// to the canvas centre. For 1500x750 in a 750x1500 canvas the shift is (375-750,
			// 750-375) = (-375, 375); at angle 0 the shift is zero.
			mMatrix.postRotate(angle, changeWidth, changeHeight);
			mMatrix.postTranslate(bitmapToReturn.getWidth() / 2 - changeWidth, bitmapToReturn.getHeight() / 2 - changeHeight);

			canvas = new Canvas(bitmapToReturn);
			// Opaque fill under the image; any canvas area the scaled image leaves uncovered keeps
			// this colour.
			canvas.drawARGB(0xFF, 0xFF, 0x00, 0x00);

			// The source is copied to an ARGB_8888 bitmap that is scaled and then recycled; the
			// caller's sourceImage is not recycled here.
			Bitmap bmp2 = Bitmap.createBitmap(sourceImage.getWidth(), sourceImage.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmp2);
			c.drawBitmap(sourceImage, 0, 0, null);	

			Bitmap bitmapScaled = Bitmap.createScaledBitmap(bmp2, maxWidth, maxHeight, true);
			canvas.drawBitmap(bitmapScaled, mMatrix, null);

			cleanBitmap(bmp2);
			
			Bitmap finalBitmap = null;
			
			if(direction == FlipDirection.NONE) {
				finalBitmap = bitmapToReturn.copy(Bitmap.Config.ARGB_8888, true);
			}
			else {
				// Flipping works on a mutable copy, so bitmapToReturn itself is not changed.
				finalBitmap = flip(bitmapToReturn.copy(Bitmap.Config.ARGB_8888, true), direction);
			}
			
			// Caps the height at 750 and derives the width from the last scale value: 600x1200
			// becomes 375x750. In the rotated case scale is the long-to-short ratio, and 1500x750
			// is not capped because its height is exactly 750.
			if(maxHeight > MAX_WIDTH) {
				maxWidth = (int) (scale * MAX_WIDTH);
				maxHeight = MAX_WIDTH;
			}
			
			if( angle == 90 || angle == 270 ) {
				// Rotated output swaps width and height again to match the turned canvas.
				finalBitmap = Bitmap.createScaledBitmap(finalBitmap, maxHeight, maxWidth, true);
			}
			else{
				finalBitmap = Bitmap.createScaledBitmap(finalBitmap, maxWidth, maxHeight, true);
			}
		
			return finalBitmap;
		} 
		
		return null;
	}
	
	public static Bitmap flip(Bitmap src, FlipDirection direction) {
		
		Matrix matrix = new Matrix();

		if (direction == FlipDirection.VERTICAL) {
			matrix.preScale(1.0f, -1.0f);

		} else if (direction == FlipDirection.HORIZONTAL) {
			matrix.preScale(-1.0f, 1.0f);

		} else {
			// NONE returns the same bitmap object, not a copy.
			return src;
		}

		// A mirror matrix gives a new bitmap of the same size; src is not recycled.
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}
	
	public static void cleanBitmap(Bitmap bm) {
		if(bm != null) {
			bm.recycle();
		}
	}

	public static Bitmap getBitmapFromAssets(Context context, String fileName) {

		AssetManager am = context.getAssets();
		BufferedInputStream buf = null;
		Bitmap bm = null;

		try {
			buf = new BufferedInputStream(am.open(fileName));
			bm = BitmapFactory.decodeStream(buf);
			buf.close();
		} catch (IOException e) {
			// A missing or unreadable asset gives null, and so does a stream that decodeStream
			// cannot decode.
			return null;
		}

		return bm;
	}
	
	/**
	 * Obtiene el Bitmap a partir de una vista de Android
	 * 
	 * @param view Vista de la que se quiere obtener el Bitmap
	 */
	public static Bitmap getBitmapFromView(View view) {
		//Define a bitmap with the same size as the view
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
		//Bind a canvas to it
		Canvas canvas = new Canvas(returnedBitmap);
		//Get the view's background
		Drawable bgDrawable =view.getBackground();
		// The background is drawn first, with white when there is none, so a transparent view
		// comes out on white. The view needs a nonzero size, or createBitmap above throws.
		if (bgDrawable!=null) 
		{
			//has background drawable, then draw it on the canvas
			bgDrawable.draw(canvas);
		}
		else 
		{
			//does not have background drawable, then draw white background on the canvas
			canvas.drawColor(Color.WHITE);
		}
		// draw the view on the canvas
		view.draw(canvas);
		//return the bitmap
		return returnedBitmap;
	}
	
	/**
	 * Retorna la ruta completa del sistema, es decir, incluyendo ruta, nombre de fichero y extensión
	 */
	public static String getSaveFolderAndFileName(){

		Date now = new Date();
		String formatFileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(now);
		// formatFileName represents de fileName so finally name of file would be something like akicamera_YYYYMMDD_HHmmss.jpg
		String fileName = FILENAME_ATTR + formatFileName + ".jpg";
		// Two calls in the same second return the same path.
		String savePath = Environment.getExternalStorageDirectory() + "/akicamera/" +fileName;
		return savePath;
	}

	/**
	 * Retorna la ruta de la carpeta de guardado de imágenes
	 */
	public static String getSaveFolder(){


		String saveFolder = Environment.getExternalStorageDirectory() + "/akicamera/";

		return saveFolder;
	}

	/**
	 * Generates fileName for captured images
	 */
	public static String getFileName(){

		Date now = new Date();

		String formatFileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(now);

		String fileName = FILENAME_ATTR + formatFileName + ".jpg";

		return fileName;
	}


}
