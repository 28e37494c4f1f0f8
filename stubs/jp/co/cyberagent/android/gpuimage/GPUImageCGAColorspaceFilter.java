/* Stand-in for GPUImage's GPUImageCGAColorspaceFilter: each pixel snapped to the nearest of black, cyan, magenta and white, applied on the CPU
 * (the real one renders with OpenGL ES, which Robolectric lacks). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageCGAColorspaceFilter extends GPUImageFilter {
    private static final int[] PALETTE = {0x000000, 0x00FFFF, 0xFF00FF, 0xFFFFFF};

    @Override
    protected int pixel(int c) {
        int best = 0, bestDist = Integer.MAX_VALUE;
        for (int p : PALETTE) {
            int dr = red(c) - red(p), dg = green(c) - green(p), db = blue(c) - blue(p);
            int dist = dr * dr + dg * dg + db * db;
            if (dist < bestDist) { bestDist = dist; best = p; }
        }
        return (c & 0xFF000000) | best;
    }
}
