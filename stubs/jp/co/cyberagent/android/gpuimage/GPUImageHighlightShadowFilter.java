/* Stand-in for GPUImage's GPUImageHighlightShadowFilter: dark tones lifted by shadows (0 = unchanged), bright tones scaled down towards highlights (1 = unchanged), applied on the CPU
 * (the real one renders with OpenGL ES, which Robolectric lacks). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHighlightShadowFilter extends GPUImageFilter {
    private final float shadows, highlights;

    public GPUImageHighlightShadowFilter(float shadows, float highlights) {
        this.shadows = shadows;
        this.highlights = highlights;
    }

    /** Luminance l (0..1): l += 2*shadows*l*(1-l)^2, then l *= 1-(1-highlights)*l^2; the change is added to each channel. */
    @Override
    protected int pixel(int c) {
        float l = lum(c) / 255f;
        float lifted = l + 2 * shadows * l * (1 - l) * (1 - l);
        float d = (lifted * (1 - (1 - highlights) * lifted * lifted) - l) * 255;
        return rgb(c, red(c) + d, green(c) + d, blue(c) + d);
    }
}
