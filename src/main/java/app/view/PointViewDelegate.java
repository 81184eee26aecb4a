/*
 * Answers whether a view is at its start or its end, the checks a refresh layout uses to allow
 * refresh and load-more. A set delegate takes over both answers. Otherwise SmartUtil decides,
 * using anchorPoint and, for the end check, strictMode.
 */
package app.view;

import android.graphics.PointF;
import android.view.View;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import util.BitmapUtil;

/**
 * When a delegate is set, it decides both checks. Otherwise SmartUtil decides, using
 * anchorPoint.
 */
public class PointViewDelegate implements BitmapUtil {

    /**
     * Passed only to SmartUtil.canLoadMore, and only while no delegate is set.
     */
    public boolean strictMode = true;

    /**
     * Forwarded unchanged to both SmartUtil checks. It is never assigned here, so it stays null
     * until a caller sets it.
     */
    public PointF anchorPoint;

    /**
     * When non-null, it fully replaces the SmartUtil checks, and anchorPoint and strictMode are
     * not consulted.
     */
    public BitmapUtil delegate;

    @Override
    public boolean isAtStart(View pointView) {
        if (delegate != null) {
            return delegate.isAtStart(pointView);
        }
        return SmartUtil.canRefresh(pointView, anchorPoint);
    }

    @Override
    public boolean isAtEnd(View pointView) {
        if (delegate != null) {
            return delegate.isAtEnd(pointView);
        }
        return SmartUtil.canLoadMore(pointView, anchorPoint, strictMode);
    }



}
