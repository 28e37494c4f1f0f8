/* Stand-in for GPUImage's GPUImageFilterGroup: applies its filters one after another in list order,
 * on the CPU (the real one renders with OpenGL ES, which Robolectric lacks). */
package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) { this.filters = new ArrayList<>(filters); }

    @Override
    protected void apply(int[] px, int w, int h) {
        for (GPUImageFilter f : filters) f.apply(px, w, h);
    }
}
