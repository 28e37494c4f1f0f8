/* Stand-in for GPUImage's GPUImageBrightnessFilter: each channel v (0..1) becomes v+brightness, applied on the CPU
 * (the real one renders with OpenGL ES, which Robolectric lacks). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private final float brightness;

    public GPUImageBrightnessFilter(float brightness) { this.brightness = brightness; }

    @Override
    protected float channel(float v) { return v + brightness * 255; }
}
