/* Stand-in for GPUImage's GPUImageFilter: the base filter, a pass-through that works on an ARGB pixel
 * array on the CPU (the real one renders with OpenGL ES, which Robolectric lacks). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
    public GPUImageFilter() {}

    /** Filters px (w*h non-premultiplied ARGB, row by row) in place; by default pixel by pixel. */
    protected void apply(int[] px, int w, int h) {
        for (int i = 0; i < px.length; i++) px[i] = pixel(px[i]);
    }

    /** Filters one pixel; by default each colour channel through channel(), keeping alpha. */
    protected int pixel(int c) {
        return rgb(c, channel(red(c)), channel(green(c)), channel(blue(c)));
    }

    /** Maps one channel value (0..255); identity here. */
    protected float channel(float v) { return v; }

    static int red(int c) { return (c >> 16) & 255; }
    static int green(int c) { return (c >> 8) & 255; }
    static int blue(int c) { return c & 255; }

    /** Luminance of a pixel, 0..255. */
    static float lum(int c) { return 0.299f * red(c) + 0.587f * green(c) + 0.114f * blue(c); }

    static int clamp(float v) { return v <= 0 ? 0 : v >= 255 ? 255 : (int) (v + 0.5f); }

    /** Packs r, g, b (0..255, clamped and rounded) with the alpha of src. */
    static int rgb(int src, float r, float g, float b) {
        return (src & 0xFF000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }
}
