/* Stand-in for GPUImage's GPUImagePosterizeFilter: each channel rounded to the nearest of n evenly spaced levels, applied on the CPU
 * (the real one renders with OpenGL ES, which Robolectric lacks). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePosterizeFilter extends GPUImageFilter {
    private final int steps;

    public GPUImagePosterizeFilter(int colorLevels) { steps = Math.max(2, colorLevels) - 1; }

    @Override
    protected float channel(float v) { return Math.round(v * steps / 255f) * 255f / steps; }
}
