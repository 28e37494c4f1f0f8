/*
 * Turns a filter number or a frame number into a processed Bitmap. Filter numbers go straight to
 * Filters.filter1, which runs one effect per call. Frame numbers are combined with the bitmap's
 * height-to-width ratio to pick a frame image path under filter/frames/, and the held FiltersGPU
 * blends that image over the photo with FILTER_BLEND_NORMAL. Number 0 means no change on both
 * paths, so the caller gets back the same Bitmap object it passed in. The FiltersGPU is built once
 * in the constructor and reused for every frame call, while Filters builds a new one for each GPU
 * effect.
 */
package com.garvonix.akicamera.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.garvonix.akicamera.filter.gpu.FiltersGPU;

public class FilterExecute {

    private final Context context;
    /**
     * Built once from the same Context and read only by executeFrame; filter calls go through
     * Filters and never touch this instance.
     */
    private final FiltersGPU filtersGPU;

    public FilterExecute(Context context) {
        this.context = context;
        filtersGPU = new FiltersGPU(context);
    }

    /**
     * On 0 the input object itself is returned, not a copy, so the result and the input share
     * pixels. Any other number is handed to Filters.filter1, which also returns the input
     * unchanged for numbers it has no case for.
     */
    public Bitmap executeFilter(Bitmap bitmap, int number) {
        if (number == 0) {
            return bitmap;
        }
        return Filters.filter1(context, bitmap, number);
    }

    /**
     * For any non-zero number the bitmap is read for its width and height, so it must not be null.
     * Because the path depends on that size, the same frame number can pick a different asset for
     * a tall shot and a square one.
     */
    public Bitmap executeFrame(Bitmap bitmap, int number) {
        if (number == 0) {
            return bitmap;
        }
        return filtersGPU.executeFilter(FiltersGPU.FILTER_BLEND_NORMAL, bitmap, getCorrectedNameTexture(bitmap.getWidth(), bitmap.getHeight(), number));
    }

    /**
     * Returns an asset-relative path and does not load the image itself. Frames 1 to 25 each have
     * a case; any other number gets the default path set at the top.
     */
    private String getCorrectedNameTexture(int width, int height, int frame) {
        boolean isSquared = false, isNormal = false;
        // Returned only when frame matches no case, for example a negative number or 26 and above.
        String frameName = "filter/frames/" + "aki1c.png";


        // The ratio is computed in float and then widened to double. For example, 1080x1920 gives
        // 1.777..., 1080x1440 gives 1.333..., and 1080x1080 gives 1.0. With float division a width
        // of 0 gives Infinity for a positive height, which lands in the isNormal band.
        double div = (float) height / width;
        // Below 1.2 counts as squared, so 1080x1080 (1.0) picks the "_c" variant. Landscape images
        // also fall here, because 1920x1080 gives 0.5625 and there is no lower bound.
        if (div < 1.2) {
            isSquared = true;
        }

        // Above 1.7 counts as normal and picks "_e", as with 1080x1920 at 1.777.... The two bands
        // never overlap, so the order of the isSquared and isNormal checks in each case does not
        // change the result. Ratios from 1.2 to 1.7 inclusive, such as 1.333... for 1080x1440, set
        // neither flag and fall through to "_l".
        if (div > 1.7) {
            isNormal = true;
        }
        // Frames 1 to 14 each have three asset variants chosen by the flags: "_c" first, then
        // "_e", and "_l" when neither flag is set.
        switch (frame) {
            case 0:
                return "";
            case 1:
                if (isSquared) {
                    return "filter/frames/" + "aki1_c.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "aki1_e.png";
                }

                return "filter/frames/" + "aki1_l.png";

            case 2:
                if (isSquared) {
                    return "filter/frames/" + "aki2_c.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "aki2_e.png";
                }
                return "filter/frames/" + "aki2_l.png";

            case 3:
                if (isSquared) {
                    return "filter/frames/" + "aki3_c.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "aki3_e.png";
                }
                return "filter/frames/" + "aki3_l.png";

            case 4:
                if (isSquared) {
                    return "filter/frames/" + "aki4_c.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "aki4_e.png";
                }
                return "filter/frames/" + "aki4_l.png";

            case 5:
                if (isSquared) {
                    return "filter/frames/" + "aki5_c.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "aki5_e.png";
                }
                return "filter/frames/" + "aki5_l.png";

            case 6:
                if (isSquared) {
                    return "filter/frames/" + "halloween1_c.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "halloween1_e.png";
                }
                return "filter/frames/" + "halloween1_l.png";

            case 7:
                if (isSquared) {
                    return "filter/frames/" + "halloween2_c.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "halloween2_e.png";
                }
                return "filter/frames/" + "halloween2_l.png";

            case 8:
                if (isSquared) {
                    return "filter/frames/" + "halloween3_c.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "halloween3_e.png";
                }
                return "filter/frames/" + "halloween3_l.png";

            case 9:
                if (isSquared) {
                    return "filter/frames/" + "halloween4_c.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "halloween4_e.png";
                }
                return "filter/frames/" + "halloween4_l.png";

            case 10:
                if (isSquared) {
                    return "filter/frames/" + "halloween5_c.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "halloween5_e.png";
                }
                return "filter/frames/" + "halloween5_l.png";

            case 11:
                if (isSquared) {
                    return "filter/frames/" + "halloween6_c.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "halloween6_e.png";
                }
                return "filter/frames/" + "halloween6_l.png";

            case 12:
                if (isSquared) {
                    return "filter/frames/" + "halloween7_c.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "halloween7_e.png";
                }
                return "filter/frames/" + "halloween7_l.png";

            case 13:
                if (isSquared) {
                    return "filter/frames/" + "fog1_c.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "fog1_e.png";
                }
                return "filter/frames/" + "fog1_l.png";

            case 14:
                if (isSquared) {
                    return "filter/frames/" + "fog2_c.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "fog2_e.png";
                }
                return "filter/frames/" + "fog2_l.png";

            // From frame 15 onward every branch of a case returns the same file, so the aspect
            // flags have no effect on these frames.
            case 15:
                if (isSquared) {
                    return "filter/frames/" + "frame1.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "frame1.png";
                }
                return "filter/frames/" + "frame1.png";
            case 16:
                if (isSquared) {
                    return "filter/frames/" + "polaroid.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "polaroid.png";
                }
                return "filter/frames/" + "polaroid.png";
            case 17:
                if (isSquared) {
                    return "filter/frames/" + "frame2.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "frame2.png";
                }
                return "filter/frames/" + "frame2.png";
            case 18:
                if (isSquared) {
                    return "filter/frames/" + "frame3.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "frame3.png";
                }
                return "filter/frames/" + "frame3.png";
            case 19:
                if (isSquared) {
                    return "filter/frames/" + "frame4.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "frame4.png";
                }
                return "filter/frames/" + "frame4.png";
            case 20:
                if (isSquared) {
                    return "filter/frames/" + "frame5.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "frame5.png";
                }
                return "filter/frames/" + "frame5.png";
            case 21:
                if (isSquared) {
                    return "filter/frames/" + "frame6.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "frame6.png";
                }
                return "filter/frames/" + "frame6.png";
            case 22:
                if (isSquared) {
                    return "filter/frames/" + "frame7.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "frame7.png";
                }
                return "filter/frames/" + "frame7.png";
            case 23:
                if (isSquared) {
                    return "filter/frames/" + "frame8.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "frame8.png";
                }
                return "filter/frames/" + "frame8.png";
            case 24:
                if (isSquared) {
                    return "filter/frames/" + "frame9.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "frame9.png";
                }
                return "filter/frames/" + "frame9.png";
            case 25:
                if (isSquared) {
                    return "filter/frames/" + "frame10.png";
                }
                if (isNormal) {
                    return "filter/frames/" + "frame10.png";
                }
                return "filter/frames/" + "frame10.png";
        }
        // Reached only for frame numbers without a case above.
        return frameName;
    }
}
