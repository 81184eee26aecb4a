package app.util;

import java.math.BigDecimal;

/** Steps float values (text sizes) in decimal, so 0.1 + 0.2 gives 0.3 and not 0.30000001. */
public class FloatStepUtils {

    public static float add(float value, float step) {
        return new BigDecimal(Float.toString(value)).add(new BigDecimal(Float.toString(step))).floatValue();
    }

    public static float subtract(float value, float step) {
        return new BigDecimal(Float.toString(value)).subtract(new BigDecimal(Float.toString(step))).floatValue();
    }
}
