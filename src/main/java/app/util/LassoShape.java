/*
 * Stores a freehand lasso as parallel x and y arrays and tests points against it as a closed
 * polygon using ray casting.
 */
package app.util;

import android.graphics.PointF;
import android.util.Log;

import java.util.List;

public class LassoShape {
    public float[] xs;
    public float[] ys;
    public int pointCount;

    public LassoShape(List<PointF> lassoPoints) {
        pointCount = lassoPoints.size();
        xs = new float[pointCount];
        ys = new float[pointCount];
        for (int i = 0; i < pointCount; i++) {
            xs[i] = lassoPoints.get(i).x;
            ys[i] = lassoPoints.get(i).y;
        }
        Log.d("lasso", "lasso size:" + pointCount);
    }

    // 射线法：统计水平射线与多边形边的交点数，奇数则点在多边形内
    public boolean containsPoint(float x, float y) {
        // Starting j at the last point makes the first edge the closing one, from the last point
        // back to the first. With no points the loop does not run, and the result is false.
        int j = pointCount - 1;
        boolean result = false;
        for (int i = 0; i < pointCount; i++) {
            // The half-open test, where one end is below y and the other at or above, counts a
            // vertex shared by two edges only once. It also skips horizontal edges, so the
            // division below never has a zero denominator.
            if ((ys[i] < y && ys[j] >= y) || (ys[j] < y && ys[i] >= y)) {
                // Computes the x where the edge crosses the horizontal line through y. Only
                // crossings to the left of the point toggle the result.
                if (xs[i] + (y - ys[i]) / (ys[j] - ys[i]) * (xs[j] - xs[i]) < x) {
                    result = !result;
                }
            }
            j = i;
        }
        return result;
    }
}
