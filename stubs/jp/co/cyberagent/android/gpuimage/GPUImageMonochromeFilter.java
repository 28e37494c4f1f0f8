/* Stand-in for GPUImage's GPUImageMonochromeFilter: grayscale with a warm tint in the midtones (black and white stay), applied on the CPU
 * (the real one renders with OpenGL ES, which Robolectric lacks). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageMonochromeFilter extends GPUImageFilter {
    private static final float[] TINT = {0.35f, 0.1f, -0.3f};

    @Override
    protected int pixel(int c) {
        float v = lum(c) / 255f, mid = v * (1 - v) * 255;
        return rgb(c, v * 255 + TINT[0] * mid, v * 255 + TINT[1] * mid, v * 255 + TINT[2] * mid);
    }
}
