/*
 * Maps an effect number to one image operation and returns the resulting Bitmap. Numbers 1 and 2
 * load sprite PNGs from assets and chain FilterProcessUtil.drawRandomSprite calls, each call's
 * output feeding the next. Number 9 places one sprite through drawRandomSpriteRespectScreenSize.
 * The other listed numbers each build a fresh FiltersGPU and run one of its filter constants with
 * either a texture asset path or an empty string. The numbers -1 and 0, and any number without a
 * case, return the input bitmap itself.
 */
package com.garvonix.akicamera.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.garvonix.akicamera.filter.gpu.FiltersGPU;
import com.garvonix.akicamera.filter.util.FilterProcessUtil;
import com.garvonix.akicamera.util.ImageUtils;

import java.util.Random;

public class Filters {

    /**
     * The effect is decided by the FiltersGPU constant or sprite path in each case, not by the
     * local variable names.
     */
    public static Bitmap filter1(Context context, Bitmap image, int filtro) {
        // Handled before the switch; like 0 and unlisted numbers, it returns the same object that
        // was passed in.
        if (filtro == -1) {
            return image;
        }

        switch (filtro) {

            case 0:
                return image;

            case 1:
                //hojas
                // copy(ARGB_8888, true) hands drawRandomSprite a mutable ARGB_8888 bitmap rather
                // than the bitmap as loaded from assets.
                Bitmap hoja1 = ImageUtils.getBitmapFromAssets(context, "filter/sprites/hoja1.png").copy(Bitmap.Config.ARGB_8888, true);
                // Each draw uses its own new Random, and nextInt(10) passes a value from 0 to 9 as
                // the third argument, so repeated calls on the same image can differ. copy1 is the
                // input to the next draw, so the four sprites are layered in this order.
                Bitmap copy1 = FilterProcessUtil.drawRandomSprite(image, hoja1, new Random().nextInt(10), -1, -1, -1, -1, true);


                Bitmap hoja4 = ImageUtils.getBitmapFromAssets(context, "filter/sprites/hoja4.png").copy(Bitmap.Config.ARGB_8888, true);
                Bitmap copy2 = FilterProcessUtil.drawRandomSprite(copy1, hoja4, new Random().nextInt(10), -1, -1, -1, -1, true);

                Bitmap hoja5 = ImageUtils.getBitmapFromAssets(context, "filter/sprites/hoja5.png").copy(Bitmap.Config.ARGB_8888, true);
                Bitmap copy3 = FilterProcessUtil.drawRandomSprite(copy2, hoja5, new Random().nextInt(10), -1, -1, -1, -1, true);

                // The variable name does not follow the asset number; this draw uses hoja2.png.
                Bitmap hoja6 = ImageUtils.getBitmapFromAssets(context, "filter/sprites/hoja2.png").copy(Bitmap.Config.ARGB_8888, true);
                Bitmap copy4 = FilterProcessUtil.drawRandomSprite(copy3, hoja6, new Random().nextInt(10), -1, -1, -1, -1, true);


                return copy4;

            case 2:
                //hojas
                Bitmap hoja7 = ImageUtils.getBitmapFromAssets(context, "filter/sprites/hoja3.png").copy(Bitmap.Config.ARGB_8888, true);
                // Uses the same chaining as case 1 but with five draws starting from the input
                // image. hoja1.png and hoja2.png are drawn in both cases.
                Bitmap copy5 = FilterProcessUtil.drawRandomSprite(image, hoja7, new Random().nextInt(10), -1, -1, -1, -1, true);

                Bitmap hoja8 = ImageUtils.getBitmapFromAssets(context, "filter/sprites/hoja6.png").copy(Bitmap.Config.ARGB_8888, true);
                Bitmap copy6 = FilterProcessUtil.drawRandomSprite(copy5, hoja8, new Random().nextInt(10), -1, -1, -1, -1, true);


                Bitmap hoja9 = ImageUtils.getBitmapFromAssets(context, "filter/sprites/hoja7.png").copy(Bitmap.Config.ARGB_8888, true);
                Bitmap copy7 = FilterProcessUtil.drawRandomSprite(copy6, hoja9, new Random().nextInt(10), -1, -1, -1, -1, true);


                Bitmap hoja10 = ImageUtils.getBitmapFromAssets(context, "filter/sprites/hoja1.png").copy(Bitmap.Config.ARGB_8888, true);
                Bitmap copy8 = FilterProcessUtil.drawRandomSprite(copy7, hoja10, new Random().nextInt(10), -1, -1, -1, -1, true);

                Bitmap hoja11 = ImageUtils.getBitmapFromAssets(context, "filter/sprites/hoja2.png").copy(Bitmap.Config.ARGB_8888, true);
                Bitmap copy9 = FilterProcessUtil.drawRandomSprite(copy8, hoja11, new Random().nextInt(10), -1, -1, -1, -1, true);

                return copy9;

            case 3:
                // The blend constant and a texture asset path are passed together. A new
                // FiltersGPU is built per call here and in every GPU case below.
                return new FiltersGPU(context).executeFilter(FiltersGPU.FILTER_BLEND_COLOR, image, "filter/filter/textures/filter1.png");

            case 4:
                return new FiltersGPU(context).executeFilter(FiltersGPU.FILTER_BLEND_EXCLUDE, image, "filter/filter/textures/filter2.png");

            case 5:
                FiltersGPU fondoblanco = new FiltersGPU(context);
                // Cases 5 to 18 pass an empty string as the texture path, so only the filter
                // constant selects the effect.
                return fondoblanco.executeFilter(FiltersGPU.FILTER_FILTER_LLUVIA, image, "");

            case 6:
                FiltersGPU contrastenegro = new FiltersGPU(context);
                return contrastenegro.executeFilter(FiltersGPU.FILTER_FILTER_LLUVIA2, image, "");

            case 7:
                FiltersGPU contrasteblanco = new FiltersGPU(context);
                return contrasteblanco.executeFilter(FiltersGPU.FILTER_FILTER_HALLOWEEN, image, "");

            case 8:
                FiltersGPU fondonegro = new FiltersGPU(context);
                return fondonegro.executeFilter(FiltersGPU.FILTER_FILTER_HALLOWEEN2, image, "");


            case 9:
                //sadako sprite

                Bitmap sadako = ImageUtils.getBitmapFromAssets(context, "filter/sprites/sadako.png");
                // The sprite is passed as returned by getBitmapFromAssets, with no ARGB_8888 copy,
                // and the last argument is 1.
                return FilterProcessUtil.drawRandomSpriteRespectScreenSize(image, sadako, 1);

            case 10:
                FiltersGPU extremewhite = new FiltersGPU(context);
                return extremewhite.executeFilter(FiltersGPU.FILTER_FILTER_PINK, image, "");


            case 11:
                FiltersGPU extremeblack = new FiltersGPU(context);
                return extremeblack.executeFilter(FiltersGPU.FILTER_FILTER_PINK2, image, "");


            case 12:
                FiltersGPU sepia = new FiltersGPU(context);
                return sepia.executeFilter(FiltersGPU.FILTER_FILTER_RAINBOW, image, "");


            case 13:
                FiltersGPU blackwhite = new FiltersGPU(context);
                return blackwhite.executeFilter(FiltersGPU.FILTER_FILTER_EXPOSURE, image, "");


            case 14:
                FiltersGPU avion = new FiltersGPU(context);
                return avion.executeFilter(FiltersGPU.FILTER_FILTER_4BIT, image, "");


            case 15:
                FiltersGPU submarine = new FiltersGPU(context);
                return submarine.executeFilter(FiltersGPU.FILTER_FILTER_8BIT, image, "");


            case 16:
                FiltersGPU cristalrojo = new FiltersGPU(context);
                return cristalrojo.executeFilter(FiltersGPU.FILTER_FILTER_MONOCROMO, image, "");


            case 17:
                FiltersGPU cristalazul = new FiltersGPU(context);
                return cristalazul.executeFilter(FiltersGPU.FILTER_FILTER_MONOCROMO2, image, "");


            case 18:
                FiltersGPU cristalverde = new FiltersGPU(context);
                return cristalverde.executeFilter(FiltersGPU.FILTER_SEPIA, image, "");


            case 19:
                FiltersGPU cristalpurpura = new FiltersGPU(context);
                // Cases 19 to 23 all run FILTER_LOCATEBLUR and differ only in the texture asset,
                // from texture_blur.png through texture_blur5.png.
                return cristalpurpura.executeFilter(FiltersGPU.FILTER_LOCATEBLUR, image, "filter/filter/textures/texture_blur.png");

            case 20:
                FiltersGPU cristalnaranja = new FiltersGPU(context);
                return cristalnaranja.executeFilter(FiltersGPU.FILTER_LOCATEBLUR, image, "filter/filter/textures/texture_blur2.png");


            case 21:
                FiltersGPU cristalrosa = new FiltersGPU(context);
                return cristalrosa.executeFilter(FiltersGPU.FILTER_LOCATEBLUR, image, "filter/filter/textures/texture_blur3.png");

            case 22:
                FiltersGPU cristalblanco = new FiltersGPU(context);
                return cristalblanco.executeFilter(FiltersGPU.FILTER_LOCATEBLUR, image, "filter/filter/textures/texture_blur4.png");

            case 23:
                FiltersGPU cristalpurpuraoscuro = new FiltersGPU(context);
                return cristalpurpuraoscuro.executeFilter(FiltersGPU.FILTER_LOCATEBLUR, image, "filter/filter/textures/texture_blur5.png");

        }

        // Reached by any number above 23 or below -1, which comes back unchanged.
        return image;

    }

}
