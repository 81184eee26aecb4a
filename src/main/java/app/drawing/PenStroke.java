/*
 * Describes one drawn stroke: its points, sign names, scale, pen type and an optional LightPen,
 * and offers three ways to paint it. drawSignsOnPoints stamps one cached bitmap at each point.
 * drawSignsAlongLine tiles a single bitmap along the segment between exactly two points.
 * drawLightPen strokes the LightPen's prebuilt paths in the style that mPenType names. Bitmaps
 * come from a caller-owned map keyed by sign name plus scale. Only the Context constructor creates
 * the reusable rectangle and the context used for the white core colour.
 */
package app.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lm.journal.an.R;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PenStroke implements Serializable {


    private static final long serialVersionUID = -2271255356676273291L;

    //定义图形类型
    public int type;
    //定义坐标xy点
    public List<Point2> points;
    //定义标点
    public List<String> signs;
    //定义缩放比例
    public float scale;
    //划线模式
    private int mLineMode;
    /**
     * Reusable destination rectangle for drawSignsAlongLine. It is created only in the Context
     * constructor; with the other constructor it stays null, the method throws inside its try, and
     * nothing is drawn.
     */
    private RectF mDstRectF;
    //荧光笔
    public LightPen lightPen;
    //笔画类型
    private String mPenType;
    //彩虹笔颜色
    private String mRainbowColors;

    /**
     * Rebuilt on each dashed or ripple draw and left set on the caller's paint after drawLightPen
     * returns.
     */
    private DashPathEffect mDashPathEffect;

    /**
     * Used only to resolve the white_90 core colour for the fluorescence and ripple pens.
     */
    private Context mContext;

    /**
     * Maps a 0..1 fraction to a 0..255 paint alpha, truncating: 0.5 gives 127 and 1.0 gives 255.
     */
    public int toAlpha(float progress) {
        return (int) (progress * 255);
    }

    /**
     * Sets penAlpha once, then draws one bitmap per point, cycling through the signs. It returns
     * at the first point whose bitmap is missing from the map, or whose draw throws, so the
     * remaining points are skipped. With three signs and five points, the signs used are 0, 1, 2,
     * 0, 1.
     */
    public void drawSignsOnPoints(Canvas canvas, Paint paint, Map<String, Bitmap> bitmapMap, float bitmapX, float bitmapY, int bitmapW, int bitmapH, int penAlpha) {
        if (canvas == null || paint == null) {
            return;
        }
        if (bitmapMap == null || bitmapMap.isEmpty()) {
            return;
        }
        if (signs == null || signs.isEmpty()) {
            return;
        }
        if (points == null || points.isEmpty()) {
            return;
        }
        paint.setAlpha(penAlpha);

        //填充点集，绘制成功后才处理下一个点
        int j = 0;
        while (j < getPoints().size()) {
            //绘制该资源
            String spec = signs.get((signs.size() + j) % signs.size());
            Point2 point = points.get(j);
            while (point != null) {
                // Cache keys join the sign and the scale as text, e.g. sign "a" with scale 1.5
                // looks up "a1.5".
                Bitmap bitmap = bitmapMap.get(spec + String.valueOf(scale));
                if (bitmap == null) {
                    return;
                }
                try {
                    // Each point is shifted by -bitmapX/-bitmapY plus bitmapW/2 + bitmapH/2 on
                    // both axes; the halves use integer division.
                    canvas.drawBitmap(bitmap,
                            point.getX() - bitmapX + bitmapW / 2 + bitmapH / 2,
                            point.getY() - bitmapY + bitmapW / 2 + bitmapH / 2,
                            paint);
                    // The counter advances only after a successful draw, and break leaves the
                    // inner loop so the outer loop moves to the next point.
                    j++;
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Expects lightPen.path to be built already; the rainbow pen also needs leftPath and
     * rightPath, which only buildLightPaths creates. Every paint change persists on the caller's
     * paint. Any exception, such as Color.parseColor rejecting a string, is caught and printed.
     * For an unknown pen type, only colour, cap, width and alpha are set, and nothing is drawn.
     */
    public void drawLightPen(Canvas canvas, Paint paint) {
        if (lightPen == null) {
            return;
        }
        try {
            //绘制该资源
            if (lightPen.lightColor != 0) {
                paint.setColor(lightPen.lightColor);
            }
            // Shapes other than "round" and "square" leave the paint's current cap unchanged.
            if ("round".equals(lightPen.getLightShape())) {
                paint.setStrokeCap(Paint.Cap.ROUND);
            } else if ("square".equals(lightPen.getLightShape())) {
                paint.setStrokeCap(Paint.Cap.SQUARE);
            }

            paint.setStrokeWidth(lightPen.lightWidth);
            paint.setAlpha(toAlpha(lightPen.lightAlpha));
            if ("normal".equals(mPenType)) {
                canvas.drawPath(lightPen.path, paint);
            } else if ("rainbow".equals(mPenType)) {//彩虹笔
                if (!TextUtils.isEmpty(mRainbowColors)) {
                    // The string must split into exactly three parseable colours, or nothing is
                    // drawn. Entry 0 colours the left path and entry 2 the right path. Entry 1
                    // colours the centre path, which is drawn last so it sits on top.
                    String[] rainbowColorArray = mRainbowColors.split(",");
                    if (rainbowColorArray != null && rainbowColorArray.length == 3) {
                        paint.setColor(Color.parseColor(rainbowColorArray[0]));
                        canvas.drawPath(lightPen.leftPath, paint);

                        paint.setColor(Color.parseColor(rainbowColorArray[2]));
                        canvas.drawPath(lightPen.rightPath, paint);

                        paint.setColor(Color.parseColor(rainbowColorArray[1]));
                        canvas.drawPath(lightPen.path, paint);
                    }
                }
            } else if ("fluorescence".equals(mPenType)) {//荧光笔
                // Builds a glow by drawing the same path four times, from widest and faintest
                // (2.25× width, alpha 25) to narrowest and opaque (1.25× width, alpha 255), then
                // adds a base-width white_90 core.
                paint.setColor(lightPen.lightColor);
                paint.setStrokeWidth((float) (lightPen.lightWidth * 2.25));
                paint.setAlpha(25);
                canvas.drawPath(lightPen.path, paint);

                paint.setStrokeWidth((float) (lightPen.lightWidth * 1.75));
                paint.setAlpha(63);
                canvas.drawPath(lightPen.path, paint);

                paint.setStrokeWidth((float) (lightPen.lightWidth * 1.5));
                paint.setAlpha(127);
                canvas.drawPath(lightPen.path, paint);

                paint.setStrokeWidth((float) (lightPen.lightWidth * 1.25));
                paint.setAlpha(255);
                canvas.drawPath(lightPen.path, paint);

                paint.setStrokeWidth(lightPen.lightWidth);
                paint.setColor(ContextCompat.getColor(mContext, R.color.white_90));
                canvas.drawPath(lightPen.path, paint);

            } else if ("ripple".equals(mPenType)) {//水波笔
                // A 1 px dash followed by a gap of 3.5 × width turns the glow into a row of spaced
                // marks; a width of 4 gives 1 on and 14 off.
                mDashPathEffect = new DashPathEffect(new float[]{1f, lightPen.lightWidth * 3.5f}, 0f);
                paint.setPathEffect(mDashPathEffect);

                paint.setColor(lightPen.lightColor);
                paint.setStrokeWidth((float) (lightPen.lightWidth * 2.25));
                paint.setAlpha(25);
                canvas.drawPath(lightPen.path, paint);

                paint.setStrokeWidth((float) (lightPen.lightWidth * 1.75));
                paint.setAlpha(63);
                canvas.drawPath(lightPen.path, paint);


                paint.setStrokeWidth((float) (lightPen.lightWidth * 1.5));
                paint.setAlpha(127);
                canvas.drawPath(lightPen.path, paint);


                paint.setStrokeWidth((float) (lightPen.lightWidth * 1.25));
                paint.setAlpha(255);
                canvas.drawPath(lightPen.path, paint);

                paint.setStrokeWidth(lightPen.lightWidth);
                paint.setColor(ContextCompat.getColor(mContext, R.color.white_90));
                canvas.drawPath(lightPen.path, paint);

            } else if ("dashedshunk".equals(mPenType)) {//虚线笔
                paint.setStyle(Paint.Style.STROKE);
                // The dash equals the width and the gap is twice the width, e.g. width 5 gives 5
                // px on and 10 px off.
                mDashPathEffect = new DashPathEffect(new float[]{lightPen.lightWidth, lightPen.lightWidth * 2}, 0f);
                paint.setPathEffect(mDashPathEffect);

                paint.setColor(lightPen.lightColor);
                paint.setStrokeWidth(lightPen.lightWidth);
                paint.setAlpha(toAlpha(lightPen.lightAlpha));

                canvas.drawPath(lightPen.path, paint);
            } else if ("dashedspot".equals(mPenType)) {//虚点笔
                paint.setStyle(Paint.Style.STROKE);
                // A 1 px dash with a gap of twice the width draws spaced dots, whose shape comes
                // from the stroke cap set above.
                mDashPathEffect = new DashPathEffect(new float[]{1f, lightPen.lightWidth * 2}, 0f);
                paint.setPathEffect(mDashPathEffect);

                paint.setColor(lightPen.lightColor);
                paint.setStrokeWidth(lightPen.lightWidth);
                paint.setAlpha(toAlpha(lightPen.lightAlpha));

                canvas.drawPath(lightPen.path, paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制画线间相同的资源
     *
     * @param canvas     画布
     * @param paint      画笔
     * @param bitmapMap  位图资源缓存
     * @param bitmapX    位图资源尺寸X
     * @param bitmapY    位图资源尺寸Y
     * @param bitmapW    位图资源拉伸宽度
     * @param bitmapH    位图资源拉伸高度
     */
    public void drawSignsAlongLine(Canvas canvas, Paint paint, Map<String, Bitmap> bitmapMap, float bitmapX, float bitmapY, int bitmapW, int bitmapH) {
        // Tiles the first sign's bitmap from the first point toward the second; it returns at once
        // unless there are exactly two points.
        if (canvas == null || paint == null) {
            return;
        }
        if (bitmapMap == null || bitmapMap.isEmpty()) {
            return;
        }
        if (signs == null || signs.isEmpty()) {
            return;
        }
        if (points == null || points.isEmpty()) {
            return;
        }
        if (points.size() != 2) {
            return;
        }

        try {

            // Both ends get the same shift as in drawSignsOnPoints, so the segment keeps its
            // length and angle.
            float leftX = points.get(0).getX() - bitmapX + bitmapW / 2 + bitmapH / 2;
            float leftY = points.get(0).getY() - bitmapY + bitmapW / 2 + bitmapH / 2;
            float[] left = new float[]{leftX, leftY};
            float[] right = new float[]{
                    points.get(1).getX() - bitmapX + bitmapW / 2 + bitmapH / 2,
                    points.get(1).getY() - bitmapY + bitmapW / 2 + bitmapH / 2
            };

            // Only the first sign is used. A missing key yields null, and the getHeight call below
            // then throws into the catch block.
            Bitmap bitmap = bitmapMap.get(signs.get(0) + String.valueOf(scale));//获取资源

            //获取贴图的高
            float bitmapHeight = bitmap.getHeight();
            Bitmap[] bitmaps = new Bitmap[1];
            bitmaps[0] = bitmap;
            // The strip is as tall as the bitmap and centred vertically on the start point.
            mDstRectF.left = left[0];
            mDstRectF.top = left[1] - bitmapHeight / 2;
            mDstRectF.bottom = left[1] + bitmapHeight / 2;
            //精确计算坐标两点的距离
            double dis = Math.sqrt(
                    (points.get(1).getX() - points.get(0).getX()) * (points.get(1).getX() - points.get(0).getX())
                            + (points.get(1).getY() - points.get(0).getY()) * (points.get(1).getY() - points.get(0).getY()));
            //取整
            int length = (int) dis;
            //进行坐标旋转
            float degrees = (float) angleDegrees(left[0], left[1], right[0], right[1]);
            //记录旋转前的状态位
            int saveCount = canvas.save();
            // Rotating about the start point lays the segment along +x, so tiles can be placed
            // with plain left/right values, and the clip cuts the last tile off at the segment's
            // end.
            canvas.rotate(degrees, left[0], left[1]);
            mDstRectF.right = mDstRectF.left + length;
            //进行裁剪
            canvas.clipRect(mDstRectF);
            //获取贴图的宽
            float bitmapWidth = bitmap.getWidth();
            //绘制第一个
            Bitmap bitmap2 = bitmaps[0];
            //拉伸第一个宽度
            mDstRectF.right = mDstRectF.left + bitmapWidth;
            canvas.drawBitmap(bitmap2, null, mDstRectF, paint);
            //重新累加进行填充
            for (int i = (int) bitmapWidth; i < bitmapWidth + length; i += (int) bitmapWidth) {
                mDstRectF.right = (mDstRectF.left + bitmapWidth);
                canvas.drawBitmap(bitmap2, null, mDstRectF, paint);
                mDstRectF.left = mDstRectF.right;
            }
            // Undoes both the rotation and the clip, so later drawing on this canvas is
            // unaffected.
            canvas.restoreToCount(saveCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts atan2 radians to degrees: (0,0) to (1,1) gives 45. Because canvas y grows downward,
     * a positive angle turns clockwise on screen.
     */
    public static double angleDegrees(float x1, float y1, float x2, float y2) {
        double radian = Math.atan2(y2 - y1, x2 - x1);
        //弧度转角度
        return radian * 57.2957763671875;
    }

    public PenStroke(Context context) {
        mContext = context;
        mDstRectF = new RectF();
    }

    /**
     * Leaves mContext and mDstRectF null, so the along-line and glow pens cannot draw fully from
     * an instance built this way.
     */
    public PenStroke(List<Point2> pointStrokes, List<String> signs) {
        this.points = pointStrokes;
        this.signs = signs;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Point2> getPoints() {
        return points;
    }

    public void setPoints(List<Point2> points) {
        this.points = points;
    }

    public List<String> getSigns() {
        return signs;
    }

    public void setSigns(List<String> signs) {
        this.signs = signs;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setLineMode(int lineMode) {
        this.mLineMode = lineMode;
    }

    public int getLineMode() {
        return mLineMode;
    }

    public String getPenType() {
        return mPenType;
    }

    public void setPenType(String penType) {
        this.mPenType = penType;
    }

    public String getRainbowColors() {
        return mRainbowColors;
    }

    public void setRainbowColors(String rainbowColors) {
        this.mRainbowColors = rainbowColors;
    }
}
