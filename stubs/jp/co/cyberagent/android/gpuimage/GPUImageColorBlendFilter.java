/* Stand-in for GPUImage's GPUImageColorBlendFilter: the image's luminance with the overlay's hue and
 * saturation, applied on the CPU (the real one renders with OpenGL ES, which Robolectric lacks). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorBlendFilter extends GPUImageTwoInputFilter {
    @Override
    protected void blend(float[] s, float[] o, float[] out) {
        float l = luma(s), d = l - luma(o);
        for (int k = 0; k < 3; k++) out[k] = o[k] + d;
        // Pull an out-of-range colour towards its grey along the same hue, keeping the luminance l.
        float lo = Math.min(out[0], Math.min(out[1], out[2])), hi = Math.max(out[0], Math.max(out[1], out[2]));
        float f = lo < 0 ? l / (l - lo) : 1;
        if (hi > 1) f = Math.min(f, (1 - l) / (hi - l));
        for (int k = 0; k < 3; k++) out[k] = l + (out[k] - l) * f;
    }

    private static float luma(float[] c) { return 0.299f * c[0] + 0.587f * c[1] + 0.114f * c[2]; }
}
