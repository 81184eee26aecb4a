/*
 * Holds one highlighter stroke: its points plus colour, width, cap shape and alpha, and the
 * Android Path objects built from those points. The paths are transient and excluded from Gson, so
 * after a stroke is restored they are null. A caller must run buildPath or buildLightPaths before
 * draw, and before PenStroke.drawLightPen reads path, leftPath and rightPath. The build methods
 * take the point list as an argument and do not read the points field.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LightPen implements Serializable {

    private static final long serialVersionUID = -2171255356626273296L;

    public List<Point2> points;

    /**
     * Centre line of the stroke; buildPath and buildLightPaths replace it each time they run.
     */
    @Expose(serialize = false, deserialize = false)
    public transient Path path;

    /**
     * Offset copies of the centre line, created only by buildLightPaths; the rainbow pen in
     * PenStroke draws them on either side of path.
     */
    @Expose(serialize = false, deserialize = false)
    public transient Path leftPath;

    @Expose(serialize = false, deserialize = false)
    public transient Path rightPath;

    //荧光笔颜色
    public int lightColor;
    //荧光笔宽度
    public float lightWidth;
    //荧光笔形状
    public String lightShape;
    //荧光笔透明度
    public float lightAlpha;

    /**
     * Draws nothing until a path has been built, and uses the caller's paint exactly as it is
     * configured.
     */
    public void draw(Canvas canvas, Paint paint) {
        if (path != null) {
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Sorts the caller's list in place and returns the first element, e.g. [3, 1, 2] becomes [1,
     * 2, 3] and 1 is returned; an empty list throws IndexOutOfBoundsException.
     */
    public float minValue(List<Float> list) {
        Collections.sort(list);
        return list.get(0);
    }

    /**
     * Smooths the points into a curve: the first point starts the path, each middle point adds a
     * quadratic curve whose control is the previous point and whose end is the midpoint of the
     * previous and current point, and the last point gets a straight line. For A, B, C this gives
     * moveTo A, quadTo(A, mid(A,B)), lineTo C. An empty list leaves a new empty path; a null list
     * keeps the old one.
     */
    public void buildPath(List<Point2> points) {
        if (points == null) {
            return;
        }
        path = new Path();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                path.moveTo(points.get(i).getX(), points.get(i).getY());
            } else if (i == points.size() - 1) {
                path.lineTo(points.get(i).getX(), points.get(i).getY());
            } else {
                //使用贝塞尔曲线
                path.quadTo(points.get(i - 1).getX(),
                        points.get(i - 1).getY(),
                        (points.get(i - 1).getX() + points.get(i).getX()) / 2,
                        (points.get(i - 1).getY() + points.get(i).getY()) / 2);
            }
        }
    }

    /**
     * Builds the centre path and two side paths with the smallest x and y moved to a fixed offset.
     * X gets bitmapW/2 + touchWidth/2 and Y gets bitmapW/2 + bitmapH/2, using integer division.
     * With bitmapW 40, bitmapH 20 and touchWidth 10, the top-left-most coordinates land at (25,
     * 30). Every point after the first adds a quadratic curve, so the path ends at the midpoint of
     * the last two points. An empty list throws from minValue.
     */
    public void buildLightPaths(List<Point2> points, int bitmapW, int bitmapH, int touchWidth) {
        if (points == null) {
            return;
        }
        List<Float> listX = new ArrayList<>();
        for (Point2 point2 : points) {
            listX.add(point2.getX());
        }

        // Both minima come from sorted copies, so the caller's points list is not reordered.
        float minX = minValue(listX);

        List<Float> listY = new ArrayList<>();
        for (Point2 point2 : points) {
            listY.add(point2.getY());
        }
        float minY = minValue(listY);

        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                path = new Path();
                path.moveTo(points.get(i).getX() - minX + bitmapW / 2 + touchWidth / 2,
                        points.get(i).getY() - minY + bitmapW / 2 + bitmapH / 2);

                leftPath = new Path();
                // The left path shifts both x and y by -0.7 × lightWidth and the right path by
                // +0.7 × lightWidth. For a width of 10, that is a 7 px diagonal offset on each
                // side of the centre line.
                leftPath.moveTo(points.get(i).getX() - minX + bitmapW / 2 + touchWidth / 2 - lightWidth * 0.7f,
                        (float) (points.get(i).getY() - minY + bitmapW / 2 + bitmapH / 2 - lightWidth * 0.7));

                rightPath = new Path();
                rightPath.moveTo(points.get(i).getX() - minX + bitmapW / 2 + touchWidth / 2 + lightWidth * 0.7f,
                        (float) (points.get(i).getY() - minY + bitmapW / 2 + bitmapH / 2 + lightWidth * 0.7));

            } else {
                path.quadTo(points.get(i - 1).getX() - minX + bitmapW / 2 + touchWidth / 2,
                        points.get(i - 1).getY() - minY + bitmapW / 2 + bitmapH / 2,
                        (points.get(i).getX() - minX + bitmapW / 2 + touchWidth / 2
                                + points.get(i - 1).getX() - minX + bitmapW / 2 + touchWidth / 2) / 2,
                        (points.get(i).getY() - minY + bitmapW / 2 + bitmapH / 2
                                + points.get(i - 1).getY() - minY + bitmapW / 2 + bitmapH / 2) / 2);

                leftPath.quadTo(points.get(i - 1).getX() - minX + bitmapW / 2 + touchWidth / 2 - lightWidth * 0.7f,
                        (float) (points.get(i - 1).getY() - minY + bitmapW / 2 + bitmapH / 2 - lightWidth * 0.7),
                        (points.get(i).getX() - minX + bitmapW / 2 + touchWidth / 2
                                + points.get(i - 1).getX() - minX + bitmapW / 2 + touchWidth / 2) / 2 - lightWidth * 0.7f,
                        (float) (((points.get(i).getY() - minY + bitmapW / 2 + bitmapH / 2
                                + points.get(i - 1).getY() - minY + bitmapW / 2 + bitmapH / 2) / 2) - lightWidth * 0.7));

                rightPath.quadTo(points.get(i - 1).getX() - minX + bitmapW / 2 + touchWidth / 2 + lightWidth * 0.7f,
                        (float) (points.get(i - 1).getY() - minY + bitmapW / 2 + bitmapH / 2 + lightWidth * 0.7),
                        (points.get(i).getX() - minX + bitmapW / 2 + touchWidth / 2
                                + points.get(i - 1).getX() - minX + bitmapW / 2 + touchWidth / 2) / 2 + lightWidth * 0.7f,
                        (float) (((points.get(i).getY() - minY + bitmapW / 2 + bitmapH / 2
                                + points.get(i - 1).getY() - minY + bitmapW / 2 + bitmapH / 2) / 2) + lightWidth * 0.7));
            }
        }
    }

    public List<Point2> getPoints() {
        return points;
    }

    public void setPoints(List<Point2> points) {
        this.points = points;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public int getLightColor() {
        return lightColor;
    }

    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
    }

    public float getLightWidth() {
        return lightWidth;
    }

    public void setLightWidth(float lightWidth) {
        this.lightWidth = lightWidth;
    }

    public String getLightShape() {
        return lightShape;
    }

    public void setLightShape(String lightShape) {
        this.lightShape = lightShape;
    }

    public float getLightAlpha() {
        return lightAlpha;
    }

    public void setLightAlpha(float lightAlpha) {
        this.lightAlpha = lightAlpha;
    }

}
