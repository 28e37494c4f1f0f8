/* Stand-in for GPUImage's GPUImagePixelationFilter: square blocks of the pixel size take the colour of their centre pixel, applied on the CPU
 * (the real one renders with OpenGL ES, which Robolectric lacks). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePixelationFilter extends GPUImageFilter {
    private float pixel = 1f;

    public void setPixel(float pixel) { this.pixel = pixel; }

    @Override
    protected void apply(int[] px, int w, int h) {
        int s = Math.max(1, Math.round(pixel));
        if (s == 1) return;
        for (int by = 0; by < h; by += s) {
            for (int bx = 0; bx < w; bx += s) {
                int rgb = px[Math.min(by + s / 2, h - 1) * w + Math.min(bx + s / 2, w - 1)] & 0xFFFFFF;
                for (int y = by; y < Math.min(by + s, h); y++)
                    for (int x = bx; x < Math.min(bx + s, w); x++) px[y * w + x] = (px[y * w + x] & 0xFF000000) | rgb;
            }
        }
    }
}
