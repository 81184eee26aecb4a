/*
 * Builds fresh entry and exit Animation objects for views. One pair slides vertically between one
 * view-height below the resting place and that place over 240 ms. The other pair scales from the
 * centre through the popup library's AnimationHelper over 180 ms. Each factory constructs a new
 * instance on every call.
 */
package app.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

/**
 * 动画预设管理类
 */
public class AnimationPresets {
    
    /**
     * 从底部滑入动画
     */
    public static Animation createSlideInFromBottom() {
        // Y runs from 1.0 to 0.0 of the view's own height while X stays at 0, so a 300 px tall
        // view starts 300 px below its final spot and rises into it.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(240);
        return animation;
    }
    
    /**
     * 滑出到底部动画
     */
    public static Animation createSlideOutToBottom() {
        // Mirror of the slide-in: Y goes from 0.0 to 1.0 of the view's own height, ending one full
        // height below where it started.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(240);
        return animation;
    }
    
    /**
     * 预设动画，时长 180ms
     */
    public static Animation createScaleIn() {
        // toShow() gives the entry form of the centre scale, and its duration is then overridden
        // to 180 ms.
        Animation animation = AnimationHelper.asAnimation()
                .withScale(ScaleConfig.CENTER)
                .toShow();
        animation.setDuration(180);
        return animation;
    }
    
    /**
     * 预设动画，时长 180ms
     */
    public static Animation createScaleOut() {
        // toDismiss() gives the exit form of the same centre scale, also set to 180 ms.
        Animation animation = AnimationHelper.asAnimation()
                .withScale(ScaleConfig.CENTER)
                .toDismiss();
        animation.setDuration(180);
        return animation;
    }
    
}
