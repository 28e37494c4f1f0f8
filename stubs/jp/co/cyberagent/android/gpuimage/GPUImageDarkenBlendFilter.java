/* Stand-in for GPUImage's GPUImageDarkenBlendFilter: the darker of image and overlay per channel, applied on the CPU
 * (the real one renders with OpenGL ES, which Robolectric lacks). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageDarkenBlendFilter extends GPUImageTwoInputFilter {
    @Override
    protected float blend(float s, float o) { return Math.min(s, o); }
}
