/* Stand-in for GPUImage's GPUImageHueFilter: hue rotated by an angle in degrees (a rotation of RGB about the grey axis; +120 turns red to green), applied on the CPU
 * (the real one renders with OpenGL ES, which Robolectric lacks). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHueFilter extends GPUImageFilter {
    private final float same, minus, plus;

    public GPUImageHueFilter(float hueDegrees) {
        double t = Math.toRadians(hueDegrees), cos = Math.cos(t), sin = Math.sin(t) / Math.sqrt(3);
        same = (float) (cos + (1 - cos) / 3);
        minus = (float) ((1 - cos) / 3 - sin);
        plus = (float) ((1 - cos) / 3 + sin);
    }

    @Override
    protected int pixel(int c) {
        int r = red(c), g = green(c), b = blue(c);
        return rgb(c, same * r + minus * g + plus * b, plus * r + same * g + minus * b, minus * r + plus * g + same * b);
    }
}
