/*
 * Decodes image files from paths into bitmaps of bounded size. Each loader first decodes only the
 * bounds to learn the stored width and height, then derives a subsampling factor and opens the
 * file again for the real decode. loadImage also caps the requested size and enlarges small
 * results so the longer side reaches 640, while getScaledBitmap relies on calculateInSampleSize.
 * Exceptions are caught and turned into false or null.
 */
package com.garvonix.akicamera.filter.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.InputStream;

public class PhotoLoadUtils {


    private static final int MAX_WIDTH = 650;

    /**
     * Only the bounds are decoded; an outWidth or outHeight of -1 marks data the decoder could not
     * read, and a missing or unreadable file lands in the catch.
     */
    static public Boolean isValidaImage(String src){

        InputStream is;
        BitmapFactory.Options opts = new BitmapFactory.Options();

        try{
            is = new FileInputStream(src);
            opts.inJustDecodeBounds = true;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeStream(is,null,opts);
            is.close();

            if(opts.outWidth == -1 || opts.outHeight == -1){
                return false;
            }else
                return true;

        }catch (Exception e){

            return false;
        }

    }


    static public Bitmap loadImage(String src,int maxWidth,int maxHeight){

        Bitmap bitmap;
        InputStream is = null;
        BitmapFactory.Options opts;

        // The longer requested side is capped at MAX_WIDTH and the other is scaled by the same
        // ratio: 1300 by 975 gives a ratio of about 1.33 and becomes 650 by 487. Equal sides take
        // the else branch.
        if(maxWidth > maxHeight){
            float howmuch = (float) maxWidth/maxHeight;
            if(maxWidth > MAX_WIDTH){
                maxWidth = MAX_WIDTH;
                maxHeight = (int)(maxWidth/howmuch);
            }
        }else{
            float howmuch = (float) maxHeight/maxWidth;
            if(maxHeight > MAX_WIDTH){
                maxHeight = MAX_WIDTH;
                maxWidth = (int)(maxHeight/howmuch);
            }
        }

        opts = new BitmapFactory.Options();
        try{

            is = new FileInputStream(src);


            opts.inJustDecodeBounds = true;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

            BitmapFactory.decodeStream(is,null,opts);
            // The bounds pass has consumed this stream, so it is closed and the file is opened
            // again for the pixel decode.
            is.close();

            is = new FileInputStream(src);
            opts.inJustDecodeBounds = false;

            if(maxWidth != 0 && maxHeight != 0) {
                // The factor comes from the image's longer side and is truncated: a
                // 4000-pixel-wide image against maxWidth 650 gives 6.15, so 6. A zero requested
                // size skips subsampling.
                if (opts.outWidth > opts.outHeight) {


                    if (opts.outWidth > maxWidth)
                        opts.inSampleSize =  (int) ((float) opts.outWidth / maxWidth);
                    else
                        opts.inSampleSize = 1;

                } else {
                    if (opts.outHeight > maxHeight)
                        opts.inSampleSize =  (int) ((float) opts.outHeight / maxHeight);
                    else
                        opts.inSampleSize = 1;
                }
            }else{

                opts.inSampleSize = 1;
            }



            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(is,null,opts);
            is.close();

            // Results under 640 on both sides are enlarged so the longer side is 640 and the ratio
            // is kept: 320 by 240 has a ratio of 1.33 and becomes 640 by 480.
            if(bitmap.getWidth() < 640 && bitmap.getHeight() < 640){
                if(bitmap.getWidth() == bitmap.getHeight()){
                    bitmap = Bitmap.createScaledBitmap(bitmap,640,640,true);
                }else{
                    if(bitmap.getWidth() > bitmap.getHeight()){
                        float howmuch = (float)bitmap.getWidth()/bitmap.getHeight();
                        bitmap = Bitmap.createScaledBitmap(bitmap,640,(int)(640/howmuch),true);
                    }else{
                        float howmuch = (float)bitmap.getHeight()/bitmap.getWidth();
                        bitmap = Bitmap.createScaledBitmap(bitmap,(int)(640/howmuch),640,true);
                    }
                }
            }

            return bitmap;

        }catch (Exception e){
            return null;
        }

    }


    static public Bitmap getScaledBitmap(String path, int reqWidth, int reqHeight) {
        try {
            // Read in the dimensions of the image on disk
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            // Figure out which way needs to be reduced less
            int inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            // Set inSampleSize and decode bitmap
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            return BitmapFactory.decodeFile(path, options);
        }catch (Exception e){
            return null;
        }
    }

    static public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images within the requested size on both axes keep a factor of 1. Taking the smaller
        // ratio keeps the decoded image about as large as requested on at least one axis: 4000 by
        // 3000 against 650 by 650 gives ratios 6 and 5, so 5.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float)height/reqHeight);
            final int widthRatio = Math.round((float)width/reqWidth);

            // Use the smaller of the two rounded ratios
            if (heightRatio < widthRatio) {
                inSampleSize = heightRatio;
            } else {
                inSampleSize = widthRatio;
            }

        }

        return inSampleSize;
    }





}
