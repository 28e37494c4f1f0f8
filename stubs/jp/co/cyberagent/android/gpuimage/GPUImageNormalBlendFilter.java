/* Stand-in for GPUImage's GPUImageNormalBlendFilter: the overlay alpha-composited over the image, applied on the CPU
 * (the real one renders with OpenGL ES, which Robolectric lacks). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageNormalBlendFilter extends GPUImageTwoInputFilter {
    @Override
    protected float blend(float s, float o) { return o; }
}
