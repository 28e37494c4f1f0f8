/* Stand-in for GPUImage's GPUImageGrayscaleFilter: each pixel set to its luminance, applied on the CPU
 * (the real one renders with OpenGL ES, which Robolectric lacks). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
    @Override
    protected int pixel(int c) {
        float l = lum(c);
        return rgb(c, l, l, l);
    }
}
