/* Stand-in for GPUImage's GPUImageSmoothToonFilter: posterized to 10 levels, darkened where the luminance gradient is strong, applied on the CPU
 * (the real one renders with OpenGL ES, which Robolectric lacks). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSmoothToonFilter extends GPUImageFilter {
    private static final float EDGE = 40f; // gradient (0..255 luminance over 2 px) where darkening starts; full at 2*EDGE
    private final GPUImagePosterizeFilter posterize = new GPUImagePosterizeFilter(10);

    @Override
    protected void apply(int[] px, int w, int h) {
        float[] l = new float[px.length];
        for (int i = 0; i < px.length; i++) l[i] = lum(px[i]);
        posterize.apply(px, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float gx = l[y * w + Math.min(x + 1, w - 1)] - l[y * w + Math.max(x - 1, 0)];
                float gy = l[Math.min(y + 1, h - 1) * w + x] - l[Math.max(y - 1, 0) * w + x];
                float edge = Math.min(1f, Math.max(0f, ((float) Math.sqrt(gx * gx + gy * gy) - EDGE) / EDGE));
                float k = 1 - 0.8f * edge;
                int c = px[y * w + x];
                px[y * w + x] = rgb(c, red(c) * k, green(c) * k, blue(c) * k);
            }
        }
    }
}
