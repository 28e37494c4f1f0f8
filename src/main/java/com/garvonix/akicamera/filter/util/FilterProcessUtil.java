/*
 * Static helpers that paint onto a mutable bitmap in place and return that same bitmap. Sprite
 * scattering picks random top-left corners either anywhere on the image or inside one border band,
 * and can rotate each copy about its centre. The motion effect stamps shifted, translucent copies
 * of the image over itself along one direction.
 */
package com.garvonix.akicamera.filter.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

public class FilterProcessUtil {


    static public enum Direcction {LEFT,LEFTTOP,RIGHT,RIGHTTOP,TOP,BOTTOM,BOTTOMLEFT,BOTTOMRIGHT};


    /**
     * Both random bounds are the image size minus the sprite size, so the sprite must be strictly
     * smaller than the image on each axis for nextInt to get a positive bound; each copy then lies
     * fully inside the image.
     */
    static public Bitmap  drawRandomSpriteRespectScreenSize(Bitmap img,Bitmap sprite,int numSprite){

        Canvas canvas = new Canvas(img);
        Random random = new Random();

        for(int i = 0;i <numSprite;i++) {
            int x =  random.nextInt(img.getWidth() - sprite.getWidth());
            int y =  random.nextInt(img.getHeight() - sprite.getHeight());


            if(x<0) x = 0;
            if(y<0) y = 0;
            canvas.drawBitmap(sprite,x,y,null);

        }//fin for

        return img;

    }

    static public Bitmap drawRandomSprite(Bitmap img,Bitmap sprite,int numSprite,int leftWidth,int topHeight,int rightWidth,int bottomHeight,boolean rotation){

        boolean free = false;
        boolean top = false;
        boolean bottom = false;
        boolean left = false;


        // A value of -1 turns a band off. When all four are -1, placement is free; otherwise the
        // first set band wins, in the order top, bottom, left, right.
        if(topHeight == -1 && bottomHeight == -1 && leftWidth == -1 && rightWidth == -1)
            free = true;

        if(topHeight != -1)
            top = true;
        if(bottomHeight != -1)
            bottom = true;

        if(leftWidth != -1)
            left = true;

        Canvas canvas = new Canvas(img);

        Matrix matrix = new Matrix();
        Random random = new Random();
        int angle = 0;


        for(int i = 0;i < numSprite;i++) {
            int x = 0;
            int y = 0;

            if(free){
                x = random.nextInt(img.getWidth());
                y = random.nextInt(img.getHeight());
            }else if(top){
                x = random.nextInt(img.getWidth());
                y = random.nextInt(topHeight);
            }else if(bottom){
                // With an 800-pixel-high image and bottomHeight 100, y falls in 700 to 799.
                x = random.nextInt(img.getWidth());
                y = random.nextInt(bottomHeight);
                y+= (img.getHeight() - bottomHeight);
            }else if(left){
                x = random.nextInt(leftWidth);
                y = random.nextInt(img.getHeight());
            }else{
                x =  random.nextInt(rightWidth);
                x += (img.getWidth()-rightWidth);
                y = random.nextInt(img.getHeight());
            }




            if(rotation) {
                angle = random.nextInt(360);
            }

            // With rotation off the angle stays 0 and the matrix stays identity. With it on, each
            // sprite is turned about its own centre, and a draw of 0 keeps the previous sprite's
            // rotation.
            if(angle != 0){

                matrix.setRotate(angle, x + sprite.getWidth()/2, y + sprite.getHeight()/2);
            }

            canvas.setMatrix(matrix);
            canvas.drawBitmap(sprite,x,y,null);

            canvas.setMatrix(null);

        }//fin for

        return img;

    }//fin draw Random Sprite


    static public Bitmap drawMovementGauss(Bitmap img,int strength,int division,Direcction direcction,int alpha){

        Canvas canvas = new Canvas(img);

        int x = 0,y = 0;

        Paint paint = new Paint();
        paint.setAlpha(alpha);

        int steps = division;
        if(steps == 0) steps = 1;

        // Each pass adds division to i and the loop adds one more, so offsets step by division +
        // 1; with strength 3 and division 2 the bound is 6 and copies land at offsets 2, 5 and 8.
        for(int i = 0;i <= strength*steps;i++){

            i+=division;

            switch (direcction){
                case LEFT: x=0-i;y=0;break;
                case RIGHT:x=i;y=0;break;
                case LEFTTOP:x=0-i;y=x;break;
                case RIGHTTOP:x=i;y=0-x;break;
                case TOP:y=0-i;x=0;break;
                case BOTTOM: y=i;x=0;break;
                case BOTTOMLEFT:x=0-i;y=i;break;
                case BOTTOMRIGHT: x=i;y=x;break;
            }

            // Source and target are the same bitmap, so each translucent copy is drawn from pixels
            // that earlier passes already changed.
            canvas.drawBitmap(img,x,y,paint);
        }

        return img;
    }


}
