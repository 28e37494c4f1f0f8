/* Stand-in for GPUImage's GPUImageSepiaFilter: the usual sepia colour matrix, applied on the CPU
 * (the real one renders with OpenGL ES, which Robolectric lacks). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSepiaFilter extends GPUImageFilter {
    @Override
    protected int pixel(int c) {
        int r = red(c), g = green(c), b = blue(c);
        return rgb(c, 0.393f * r + 0.769f * g + 0.189f * b, 0.349f * r + 0.686f * g + 0.168f * b,
                0.272f * r + 0.534f * g + 0.131f * b);
    }
}
