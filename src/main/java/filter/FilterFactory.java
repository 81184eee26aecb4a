package filter;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Builds the GPUImage filter for a filter number of the photo filter list (PicFilterBean.filter):
 * 1 solar system, 2 food, 3 fresh, 4 indoor, 7 black and white, 8 retro. Any other number, such
 * as -1 for the original picture, gives null.
 */
public class FilterFactory {

    public static GPUImageFilter createFilter(int filter) {
        switch (filter) {
            case 1: // solar system: warm light, a little more saturation
                return new GPUImageFilterGroup(Arrays.<GPUImageFilter>asList(new GPUImageWhiteBalanceFilter(6500f, 0f),
                        new GPUImageSaturationFilter(1.2f)));
            case 2: // food: rich colours and contrast, slightly warm
                return new GPUImageFilterGroup(Arrays.<GPUImageFilter>asList(new GPUImageSaturationFilter(1.4f),
                        new GPUImageContrastFilter(1.15f),
                        new GPUImageWhiteBalanceFilter(5600f, 0f)));
            case 3: // fresh: cooler, brighter, softer colours
                return new GPUImageFilterGroup(Arrays.<GPUImageFilter>asList(new GPUImageWhiteBalanceFilter(4300f, 0f),
                        new GPUImageBrightnessFilter(0.06f),
                        new GPUImageSaturationFilter(0.9f)));
            case 4: // indoor: lifts the exposure and offsets warm lamp light
                return new GPUImageFilterGroup(Arrays.<GPUImageFilter>asList(new GPUImageExposureFilter(0.3f),
                        new GPUImageWhiteBalanceFilter(4500f, 0f)));
            case 7: // black and white
                return new GPUImageGrayscaleFilter();
            case 8: // retro: sepia with darkened corners
                return new GPUImageFilterGroup(Arrays.<GPUImageFilter>asList(new GPUImageSepiaToneFilter(0.8f),
                        new GPUImageVignetteFilter()));
            default:
                return null;
        }
    }
}
