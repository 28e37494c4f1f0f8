/* Stand-in for GPUImage's GPUImageBoxBlurFilter: the mean of a (2r+1) square around each pixel, r = the size rounded, at least 1, applied on the CPU
 * (the real one renders with OpenGL ES, which Robolectric lacks). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBoxBlurFilter extends GPUImageFilter {
    private final int radius;

    public GPUImageBoxBlurFilter(float blurSize) { radius = Math.max(1, Math.round(blurSize)); }

    @Override
    protected void apply(int[] px, int w, int h) {
        int[] tmp = new int[px.length];
        pass(px, tmp, w, h, true);
        pass(tmp, px, w, h, false);
    }

    /** One 1-D box pass along rows or columns; edges repeat the border pixel, alpha is kept. */
    private void pass(int[] src, int[] dst, int w, int h, boolean horizontal) {
        int n = 2 * radius + 1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    int c = horizontal ? src[y * w + Math.min(w - 1, Math.max(0, x + k))]
                            : src[Math.min(h - 1, Math.max(0, y + k)) * w + x];
                    r += red(c);
                    g += green(c);
                    b += blue(c);
                }
                dst[y * w + x] = rgb(src[y * w + x], (float) r / n, (float) g / n, (float) b / n);
            }
        }
    }
}
