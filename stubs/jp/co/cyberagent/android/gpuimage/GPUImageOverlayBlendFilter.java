/* Stand-in for GPUImage's GPUImageOverlayBlendFilter: overlay blend (multiply in the image's darks, screen in its lights), applied on the CPU
 * (the real one renders with OpenGL ES, which Robolectric lacks). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {
    @Override
    protected float blend(float s, float o) { return s < 0.5f ? 2 * s * o : 1 - 2 * (1 - s) * (1 - o); }
}
