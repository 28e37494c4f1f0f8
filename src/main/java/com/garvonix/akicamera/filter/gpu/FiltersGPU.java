/*
 * Produces a filtered copy of a bitmap, chosen by an integer code, by building a chain of GPUImage
 * filters and rendering it off-screen. The public executeFilter(int, Bitmap, String) builds a
 * filter list for each code. Many codes first load an asset texture and scale it to the source
 * size so it can be the second input of a blend filter. The list then goes to a private overload
 * that wraps it in a GPUImageFilterGroup and reads back the rendered bitmap. Some codes chain
 * passes: the pink variants feed the exposure case, the second rain variant blends twice, and
 * locate blur mixes a texture blend with a box-blurred copy.
 */
package com.garvonix.akicamera.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.garvonix.akicamera.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSmoothToonFilter;

public class FiltersGPU {

    /**
     * Shared by every asset load and every GPUImage instance this class creates.
     */
    private final Context mcontext;

    public FiltersGPU(Context context) {
        this.mcontext = context;
    }

    /**
     * The switch in executeFilter matches these codes directly; all values are distinct, so each
     * code reaches exactly one case, and any other value falls to the default.
     */
    public static final int FILTER_BLEND_NORMAL = 0x0;
    public static final int FILTER_BLEND_COLOR = 0x1;
    public static final int FILTER_BLEND_EXCLUDE = 0x2;
    public static final int FILTER_LOCATEBLUR = -100;

    public static final int FILTER_SEPIA = 50;
    public static final int FILTER_TOON = 51;
    public static final int FILTER_FILTER_MONOCROMO = 52;
    public static final int FILTER_FILTER_MONOCROMO2 = 53;

    public static final int FILTER_FILTER_EXPOSURE = 10;
    public static final int FILTER_FILTER_PINK = 11;
    public static final int FILTER_FILTER_PINK2 = 12;
    public static final int FILTER_FILTER_RAINBOW = 13;
    public static final int FILTER_FILTER_LLUVIA = 14;
    public static final int FILTER_FILTER_LLUVIA2 = 15;
    public static final int FILTER_FILTER_HALLOWEEN = 16;
    public static final int FILTER_FILTER_HALLOWEEN2 = 17;
    public static final int FILTER_FILTER_4BIT = 18;
    public static final int FILTER_FILTER_8BIT = 19;

    /**
     * Returns a newly rendered bitmap for most codes, but returns srcImage itself for unknown
     * codes and for FILTER_BLEND_NORMAL with a null or empty textureUrl. Only FILTER_LOCATEBLUR
     * and the three blend codes read textureUrl, as an asset path; the other cases ignore it.
     */
    public Bitmap executeFilter(int filterCode, Bitmap srcImage, String textureUrl) {

        Bitmap destImage;

        switch (filterCode) {
            case FILTER_FILTER_4BIT:
                List<GPUImageFilter> filters4bit = new ArrayList<>();
                GPUImageCGAColorspaceFilter CGAFilter = new GPUImageCGAColorspaceFilter();
                GPUImagePixelationFilter pixelCGA2 = new GPUImagePixelationFilter();
                // Pixelation runs after the CGA colour reduction in group order, so the blocks of
                // size 11 are taken from the already reduced palette output.
                pixelCGA2.setPixel(11);
                filters4bit.add(CGAFilter);
                filters4bit.add(pixelCGA2);
                destImage = executeFilter(srcImage, filters4bit);
                break;

            case FILTER_FILTER_8BIT:
                List<GPUImageFilter> filters8bit = new ArrayList<>();
                GPUImageSmoothToonFilter toonEffect = new GPUImageSmoothToonFilter();
                // Group order is contrast 1.1, then smooth toon, then posterize to 3 levels, then
                // pixelation with size 10; each filter works on the previous one's output.
                GPUImagePosterizeFilter posterize = new GPUImagePosterizeFilter(3);
                GPUImagePixelationFilter pixel = new GPUImagePixelationFilter();
                pixel.setPixel(10);
                filters8bit.add(new GPUImageContrastFilter(1.1f));
                filters8bit.add(toonEffect);
                filters8bit.add(posterize);
                filters8bit.add(pixel);
                destImage = executeFilter(srcImage, filters8bit);
                break;

            case FILTER_SEPIA:
                List<GPUImageFilter> filtersSepia = new ArrayList<>();
                filtersSepia.add(new GPUImageSepiaFilter());
                destImage = executeFilter(srcImage, filtersSepia);
                break;

            case FILTER_TOON:
                List<GPUImageFilter> filtersToon = new ArrayList<>();
                filtersToon.add(new GPUImageSmoothToonFilter());
                destImage = executeFilter(srcImage, filtersToon);
                break;

            case FILTER_FILTER_MONOCROMO:
                List<GPUImageFilter> filtersGray = new ArrayList<>();
                filtersGray.add(new GPUImageGrayscaleFilter());
                destImage = executeFilter(srcImage, filtersGray);
                break;

            case FILTER_FILTER_MONOCROMO2:
                List<GPUImageFilter> filtersGray2 = new ArrayList<>();
                filtersGray2.add(new GPUImageMonochromeFilter());
                destImage = executeFilter(srcImage, filtersGray2);
                break;

            case FILTER_FILTER_PINK:
                // Scaling to the source width and height, with bilinear filtering on, lines the
                // texture up with the photo so the blend maps pixel for pixel.
                Bitmap textureFilterPink = Bitmap.createScaledBitmap(ImageUtils.getBitmapFromAssets(mcontext,
                    "filter/filter/textures/filter4.png"), srcImage.getWidth(), srcImage.getHeight(), true);
                List<GPUImageFilter> filtersPink = new ArrayList<>();
                GPUImageNormalBlendFilter pinkFilter = new GPUImageNormalBlendFilter();
                pinkFilter.setBitmap(textureFilterPink);
                filtersPink.add(pinkFilter);
                // The intermediate result is rendered before the texture is recycled, so the GPU
                // pass has already read the texture.
                Bitmap pinkInput = executeFilter(srcImage, filtersPink);
                textureFilterPink.recycle();
                System.gc();
                // Re-enters this method with the exposure code; that case ignores textureUrl, so
                // the pink-blended image then gets the filter3 lighten blend, contrast 2.0 and
                // brightness +0.2.
                destImage = executeFilter(FILTER_FILTER_EXPOSURE, pinkInput, "");
                break;

            case FILTER_FILTER_PINK2:
                Bitmap textureFilterPink2 = Bitmap.createScaledBitmap(ImageUtils.getBitmapFromAssets(mcontext,
                    "filter/filter/textures/filter5.png"), srcImage.getWidth(), srcImage.getHeight(), true);
                List<GPUImageFilter> filtersPink2 = new ArrayList<>();
                GPUImageNormalBlendFilter pinkFilter2 = new GPUImageNormalBlendFilter();
                pinkFilter2.setBitmap(textureFilterPink2);
                filtersPink2.add(pinkFilter2);
                Bitmap pinkInput2 = executeFilter(srcImage, filtersPink2);
                textureFilterPink2.recycle();
                System.gc();
                // Same two-stage path as the first pink variant, differing only in the filter5
                // texture.
                destImage = executeFilter(FILTER_FILTER_EXPOSURE, pinkInput2, "");
                break;

            case FILTER_FILTER_EXPOSURE:
                Bitmap textureFilter3 = Bitmap.createScaledBitmap(ImageUtils.getBitmapFromAssets(mcontext,
                    "filter/filter/textures/filter3.png"), srcImage.getWidth(), srcImage.getHeight(), true);
                List<GPUImageFilter> filters = new ArrayList<>();
                // The lighten blend keeps the brighter value of photo and texture in each channel;
                // contrast 2.0 and brightness +0.2 then act on that blended result.
                GPUImageLightenBlendFilter exposure = new GPUImageLightenBlendFilter();
                exposure.setBitmap(textureFilter3);
                filters.add(exposure);
                filters.add(new GPUImageContrastFilter(2.0f));
                filters.add(new GPUImageBrightnessFilter(0.2f));
                destImage = executeFilter(srcImage, filters);
                textureFilter3.recycle();
                System.gc();
                break;

            case FILTER_FILTER_RAINBOW:
                Bitmap textureFilter6 = Bitmap.createScaledBitmap(ImageUtils.getBitmapFromAssets(mcontext,
                    "filter/filter/textures/filter6.png"), srcImage.getWidth(), srcImage.getHeight(), true);
                List<GPUImageFilter> filters6 = new ArrayList<>();
                // The overlay blend is followed by contrast 1.0, which leaves contrast unchanged,
                // and by brightness -0.1 to darken the result slightly.
                GPUImageOverlayBlendFilter rainbow = new GPUImageOverlayBlendFilter();
                rainbow.setBitmap(textureFilter6);
                filters6.add(rainbow);
                filters6.add(new GPUImageContrastFilter(1.0f));
                filters6.add(new GPUImageBrightnessFilter(-0.1f));
                destImage = executeFilter(srcImage, filters6);
                textureFilter6.recycle();
                System.gc();
                break;

            case FILTER_FILTER_LLUVIA:
                Bitmap textureFilter7 = Bitmap.createScaledBitmap(ImageUtils.getBitmapFromAssets(mcontext,
                        "filter/filter/textures/filter7.png"), srcImage.getWidth(), srcImage.getHeight(), true);
                List<GPUImageFilter> filters7 = new ArrayList<>();
                // The screen blend only lightens the photo; contrast 0.8 and brightness -0.2
                // afterwards flatten and darken it again.
                GPUImageScreenBlendFilter lluvia = new GPUImageScreenBlendFilter();
                lluvia.setBitmap(textureFilter7);
                filters7.add(lluvia);
                filters7.add(new GPUImageContrastFilter(0.8f));
                filters7.add(new GPUImageBrightnessFilter(-0.2f));
                destImage = executeFilter(srcImage, filters7);
                textureFilter7.recycle();
                System.gc();
                break;

            case FILTER_FILTER_LLUVIA2:
                Bitmap textureFilter8 = Bitmap.createScaledBitmap(ImageUtils.getBitmapFromAssets(mcontext,
                        "filter/filter/textures/filter8.png"), srcImage.getWidth(), srcImage.getHeight(), true);
                List<GPUImageFilter> filters8 = new ArrayList<>();
                GPUImageScreenBlendFilter lluvia2_1 = new GPUImageScreenBlendFilter();
                lluvia2_1.setBitmap(textureFilter8);
                filters8.add(lluvia2_1);
                filters8.add(new GPUImageContrastFilter(0.9f));
                filters8.add(new GPUImageBrightnessFilter(-0.1f));
                // The first pass of the second rain variant uses a screen blend with filter8,
                // contrast 0.9 and brightness -0.1; its output becomes the input of the second
                // pass.
                Bitmap lluviaInput = executeFilter(srcImage, filters8);
                textureFilter8.recycle();
                System.gc();

                // This texture is scaled to the intermediate result rather than to srcImage, so it
                // matches the bitmap it is actually blended with.
                Bitmap textureFilter8_1 = Bitmap.createScaledBitmap(ImageUtils.getBitmapFromAssets(mcontext,
                    "filter/filter/textures/filter8_1.png"), lluviaInput.getWidth(), lluviaInput.getHeight(), true);
                List<GPUImageFilter> filters8_1 = new ArrayList<>();
                // The darken blend keeps the darker value of each channel, so only texture areas
                // darker than the screened image show through.
                GPUImageDarkenBlendFilter lluvia2_2 = new GPUImageDarkenBlendFilter();
                lluvia2_2.setBitmap(textureFilter8_1);
                filters8_1.add(lluvia2_2);

                destImage = executeFilter(lluviaInput, filters8_1);
                textureFilter8_1.recycle();
                System.gc();
                break;

            case FILTER_FILTER_HALLOWEEN:
                List<GPUImageFilter> filters16 = new ArrayList<>();
                // Rotates hue by 95 degrees, then lowers contrast and brightness, then applies
                // shadow 0.3 and highlight 0.9 adjustment, in that group order.
                filters16.add(new GPUImageHueFilter(95.0f));
                filters16.add(new GPUImageContrastFilter(0.9f));
                filters16.add(new GPUImageBrightnessFilter(-0.1f));
                filters16.add(new GPUImageHighlightShadowFilter(0.3f, 0.9f));
                destImage = executeFilter(srcImage, filters16);
                break;

            case FILTER_FILTER_HALLOWEEN2:
                List<GPUImageFilter> filters17 = new ArrayList<>();
                // Same chain as the first Halloween variant, but with a -70 degree hue rotation
                // and stronger darkening (contrast 0.8, brightness -0.2, shadow 0.4, highlight
                // 0.6).
                filters17.add(new GPUImageHueFilter(-70f));
                filters17.add(new GPUImageContrastFilter(0.8f));
                filters17.add(new GPUImageBrightnessFilter(-0.2f));
                filters17.add(new GPUImageHighlightShadowFilter(0.4f, 0.6f));
                destImage = executeFilter(srcImage, filters17);
                break;

            case FILTER_LOCATEBLUR:
                // Here textureUrl is the asset path of the texture, which is scaled to the photo
                // before being passed to the blur combination.
                Bitmap texture = Bitmap.createScaledBitmap(ImageUtils.getBitmapFromAssets(mcontext,
                        textureUrl), srcImage.getWidth(), srcImage.getHeight(), true);
                destImage = makeBlurWithTexture(srcImage, texture);
                texture.recycle();
                break;

            case FILTER_BLEND_COLOR:
                Bitmap texture2 = Bitmap.createScaledBitmap(ImageUtils.getBitmapFromAssets(mcontext,
                        textureUrl), srcImage.getWidth(), srcImage.getHeight(), true);
                List<GPUImageFilter> filters2 = new ArrayList<>();
                // The colour blend takes its colour from the scaled texture and is the only filter
                // in the group.
                GPUImageColorBlendFilter colorBlendFilter = new GPUImageColorBlendFilter();
                colorBlendFilter.setBitmap(texture2);
                filters2.add(colorBlendFilter);
                destImage = executeFilter(srcImage, filters2);
                texture2.recycle();
                System.gc();
                break;
            case FILTER_BLEND_EXCLUDE:
                Bitmap texture3 = Bitmap.createScaledBitmap(ImageUtils.getBitmapFromAssets(mcontext,
                        textureUrl), srcImage.getWidth(), srcImage.getHeight(), true);
                List<GPUImageFilter> filters3 = new ArrayList<>();
                // The exclusion blend is the only filter in the group; its texture is recycled
                // once the result is rendered.
                GPUImageExclusionBlendFilter exclusionFilter = new GPUImageExclusionBlendFilter();
                exclusionFilter.setBitmap(texture3);
                filters3.add(exclusionFilter);
                destImage = executeFilter(srcImage, filters3);
                texture3.recycle();
                System.gc();
                break;
            case FILTER_BLEND_NORMAL:
                // A null or empty path returns the source unchanged without touching assets or the
                // GPU.
                if(textureUrl == null || textureUrl.equals("")) {
                    destImage = srcImage; break;
                }
                Bitmap texture4 = Bitmap.createScaledBitmap(ImageUtils.getBitmapFromAssets(mcontext,
                        textureUrl), srcImage.getWidth(), srcImage.getHeight(), true);
                // The copy is mutable ARGB_8888 so a Canvas can draw onto it. The texture is drawn
                // last with a null Paint, which uses the default source-over compositing, so
                // transparent texture areas leave the photo visible.
                Bitmap texture5 = srcImage.copy(Bitmap.Config.ARGB_8888,true);
                Canvas canvas = new Canvas(texture5);
                canvas.drawBitmap(srcImage, 0, 0, null);
                canvas.drawBitmap(texture4, 0, 0, null);
                destImage = texture5;
                texture4.recycle();
                System.gc();
                break;
            default:
                // Unknown codes return the caller's own bitmap rather than a copy.
                destImage = srcImage;
        }
        return destImage;
    }


    // BLUR Combo Filters
    private Bitmap makeBlurWithTexture(Bitmap image, Bitmap textureBitmap) {
        // Two passes. First the texture is normal-blended over the sharp image to give
        // blurTexture. Then the image is box-blurred twice with factor 1, and blurTexture is
        // lighten-blended onto that blurred copy, keeping the brighter value in each channel. The
        // texture is not recycled here; the caller does that after this returns.
        List<GPUImageFilter> blurfilters = new ArrayList<>();
        GPUImageNormalBlendFilter normalBlurFilter = new GPUImageNormalBlendFilter();
        normalBlurFilter.setBitmap(textureBitmap);
        blurfilters.add(normalBlurFilter);
        Bitmap blurTexture = executeFilter(image, blurfilters);

        List<GPUImageFilter> blurfilters2 = new ArrayList<>();
        GPUImageLightenBlendFilter blurFilter2 = new GPUImageLightenBlendFilter();
        blurFilter2.setBitmap(blurTexture);
        blurfilters2.add(blurFilter2);
        // drawBlur runs first and yields the blurred base; blurTexture is the second input of the
        // lighten blend.
        return executeFilter(drawBlur(mcontext, image, 2, 1f), blurfilters2);
    }

    /**
     * Renders a single filter with a new GPUImage for each call; no GPUImage state is kept between
     * calls.
     */
    private Bitmap executeFilter(Bitmap itemImage, GPUImageFilter gpuFilter) {
        GPUImage gpuImage = new GPUImage(mcontext);
        gpuImage.setImage(itemImage);
        gpuImage.setFilter(gpuFilter);
        return gpuImage.getBitmapWithFilterApplied();
    }

    private Bitmap executeFilter(Bitmap image, List<GPUImageFilter> filters) {
        // The group applies the filters in list order, so every list built above runs as one
        // chained render.
        GPUImageFilterGroup group = new GPUImageFilterGroup(filters);
        GPUImage gpuImage = new GPUImage(mcontext);
        gpuImage.setImage(image);
        gpuImage.setFilter(group);
        return gpuImage.getBitmapWithFilterApplied();
    }

    /**
     * Same as the instance overload, but takes the Context explicitly so the static drawBlur can
     * use it without an instance.
     */
    private static Bitmap executeFilter(Context context, Bitmap image, List<GPUImageFilter> filters) {
        GPUImageFilterGroup group = new GPUImageFilterGroup(filters);
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(image);
        gpuImage.setFilter(group);
        return gpuImage.getBitmapWithFilterApplied();
    }

    private static Bitmap drawBlur(Context context, Bitmap image, int passes, float factor) {
        List<GPUImageFilter> filters = new ArrayList<>();
        // Adds one box blur per pass, counting from 1 to passes inclusive; passes 2 gives two
        // blurs in sequence, and passes 0 or less leaves the list empty.
        for (int i = 1; i <= passes; i ++){
            // factor is passed as the box blur size, and every pass uses the same size.
            GPUImageBoxBlurFilter blurFilter = new GPUImageBoxBlurFilter(factor);
            filters.add(blurFilter);
        }
        return executeFilter(context, image, filters);
    }

}
