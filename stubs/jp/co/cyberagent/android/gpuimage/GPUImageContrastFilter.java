/* Stand-in for GPUImage's GPUImageContrastFilter: each channel v (0..1) becomes (v-0.5)*contrast+0.5, applied on the CPU
 * (the real one renders with OpenGL ES, which Robolectric lacks). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {
    private final float contrast;

    public GPUImageContrastFilter(float contrast) { this.contrast = contrast; }

    @Override
    protected float channel(float v) { return (v - 127.5f) * contrast + 127.5f; }
}
