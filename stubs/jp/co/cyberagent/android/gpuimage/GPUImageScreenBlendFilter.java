/* Stand-in for GPUImage's GPUImageScreenBlendFilter: screen blend 1-(1-s)(1-o) of image and overlay, applied on the CPU
 * (the real one renders with OpenGL ES, which Robolectric lacks). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageScreenBlendFilter extends GPUImageTwoInputFilter {
    @Override
    protected float blend(float s, float o) { return 1 - (1 - s) * (1 - o); }
}
