/* Stand-in for GPUImage's GPUImageTwoInputFilter: base of the blend filters, blending the bitmap given
 * by setBitmap onto the image on the CPU (the real one renders with OpenGL ES, which Robolectric lacks). */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public abstract class GPUImageTwoInputFilter extends GPUImageFilter {
    private Bitmap bitmap;

    /** The overlay; read when the filter is applied, so it must not be recycled before that. */
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }

    /** Blends a source channel s with an overlay channel o, both 0..1; by default the overlay wins. */
    protected float blend(float s, float o) { return o; }

    /** Blends one pixel's RGB (0..1) into out; by default channel by channel. */
    protected void blend(float[] s, float[] o, float[] out) {
        for (int k = 0; k < 3; k++) out[k] = blend(s[k], o[k]);
    }

    /** Mixes blend(source, overlay) over the source by the overlay's alpha; a missing overlay changes nothing. */
    @Override
    protected void apply(int[] px, int w, int h) {
        if (bitmap == null) return;
        int ow = bitmap.getWidth(), oh = bitmap.getHeight();
        int[] ov = new int[ow * oh];
        bitmap.getPixels(ov, 0, ow, 0, 0, ow, oh);
        float[] s = new float[3], o = new float[3], m = new float[3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x, c = px[i];
                int oc = ov[(int) ((long) y * oh / h) * ow + (int) ((long) x * ow / w)];
                float a = (oc >>> 24) / 255f;
                if (a == 0) continue;
                unpack(c, s);
                unpack(oc, o);
                blend(s, o, m);
                px[i] = rgb(c, (s[0] + (m[0] - s[0]) * a) * 255, (s[1] + (m[1] - s[1]) * a) * 255,
                        (s[2] + (m[2] - s[2]) * a) * 255);
            }
        }
    }

    private static void unpack(int c, float[] out) {
        out[0] = red(c) / 255f;
        out[1] = green(c) / 255f;
        out[2] = blue(c) / 255f;
    }
}
