/* Stand-in for GPUImage's GPUImageExclusionBlendFilter: exclusion blend s+o-2so of image and overlay, applied on the CPU
 * (the real one renders with OpenGL ES, which Robolectric lacks). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageExclusionBlendFilter extends GPUImageTwoInputFilter {
    @Override
    protected float blend(float s, float o) { return s + o - 2 * s * o; }
}
