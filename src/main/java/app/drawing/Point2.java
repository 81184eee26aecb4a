/*
 * A serializable 2D float coordinate that can be scaled down with four-decimal rounding or scaled
 * up by whole factors.
 */
package app.drawing;

import java.io.Serializable;
import java.math.BigDecimal;

public class Point2 implements Serializable{

    private static final long serialVersionUID = -1071250356646273291L;

    //定义坐标
    private float x, y;

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Divides, then rounds half-even to four decimals, e.g. 10 / 3 becomes 3.3333. multiply does
     * not round, so divide(3) followed by multiply(3) gives about 9.9999, not 10.
     */
    public void divide(int devideSize) {
        this.x = roundTo4Places(this.x / devideSize);
        this.y = roundTo4Places(this.y / devideSize);
    }

    public void multiply(int size) {
        this.x = this.x * size;
        this.y = this.y * size;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public final float roundTo4Places(float d) {
        return BigDecimal.valueOf(d)
                .setScale(4, BigDecimal.ROUND_HALF_EVEN)
                .floatValue();
    }

    public void setY(float y) {
        this.y = y;
    }
}
