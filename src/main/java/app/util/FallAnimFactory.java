/*
 * Builds a falling-particle object from a remote image: the URL is made absolute, fetched as bytes
 * and decoded, then given with its texture speed and a particle count equal to density to the
 * builder. Any failure returns null.
 */
package app.util;

import util.TextUtil;
import android.graphics.Bitmap;

import com.lm.journal.an.weiget.special_anim.FallObject;

/**
 * 飘落动效工厂类
 */
public class FallAnimFactory {

    /**
     * 根据素材数据构建飘落对象
     *
     * @param url     素材 URL
     * @param texture 纹理
     */
    public static FallObject createFallObject(String url, String key, String texture, int density) {
        FallObject fallObject = null;
        try {
            String wholeUrl = TextUtil.toAbsoluteUrl(url);
            byte[] bytes = BitmapUtils.downloadBytes(wholeUrl);
            Bitmap bitmap = BitmapUtils.decodeBytes(bytes);
            // A non-positive width or height falls back to 20, e.g. a 0x64 bitmap is sized 20x64.
            int width = bitmap.getWidth() > 0 ? bitmap.getWidth() : 20;
            int height = bitmap.getHeight() > 0 ? bitmap.getHeight() : 20;
            fallObject = new FallObject.FallObjectBuilder(bitmap)
                    .setKey(key)
                    .setSpeed(texture, true)
                    .setSize(width, height, true)
                    .setCount(density)  // 密度
                    .setMotion(0, false, false)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("getFallObject error=" + e);
        }
        return fallObject;
    }
}
