package com.lm.journal.an.weiget.special_anim;

import android.graphics.Bitmap;

/**
 * One kind of falling element of a FallingView: its picture and how its copies move. Built with
 * {@link FallObjectBuilder}.
 */
public class FallObject {
    /** Base fall speed in px per frame for speed 1. */
    public static final float BASE_SPEED = 3f;

    public final Bitmap bitmap;
    public final String key;
    public final float speed;
    public final boolean randomSpeed;
    public final int width;
    public final int height;
    public final boolean randomSize;
    public final int count;
    public final int wind;
    public final boolean randomWind;
    public final boolean spin;

    private FallObject(FallObjectBuilder builder) {
        bitmap = builder.bitmap;
        key = builder.key;
        speed = builder.speed;
        randomSpeed = builder.randomSpeed;
        width = builder.width;
        height = builder.height;
        randomSize = builder.randomSize;
        count = builder.count;
        wind = builder.wind;
        randomWind = builder.randomWind;
        spin = builder.spin;
    }

    public static class FallObjectBuilder {
        private final Bitmap bitmap;
        private String key;
        private float speed = 1f;
        private boolean randomSpeed;
        private int width;
        private int height;
        private boolean randomSize;
        private int count;
        private int wind;
        private boolean randomWind;
        private boolean spin;

        public FallObjectBuilder(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
        }

        /** Name of the effect the element belongs to. */
        public FallObjectBuilder setKey(String key) {
            this.key = key;
            return this;
        }

        /**
         * Fall speed as text (a number, 1 = normal); text that is not a number keeps speed 1.
         * With random set, each copy falls at 0.5 to 1.5 times that speed.
         */
        public FallObjectBuilder setSpeed(String speedText, boolean random) {
            try {
                float value = Float.parseFloat(speedText.trim());
                if (value > 0) {
                    this.speed = value;
                }
            } catch (Exception ignored) {
                // keeps speed 1
            }
            this.randomSpeed = random;
            return this;
        }

        /** Size in px; with random set, each copy is drawn at 0.5 to 1 times that size. */
        public FallObjectBuilder setSize(int width, int height, boolean random) {
            this.width = width;
            this.height = height;
            this.randomSize = random;
            return this;
        }

        /** Density: copies added to the number the FallingView makes of each element. */
        public FallObjectBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        /** Sideways drift in px per frame, optionally random per copy, and whether copies turn. */
        public FallObjectBuilder setMotion(int wind, boolean randomWind, boolean spin) {
            this.wind = wind;
            this.randomWind = randomWind;
            this.spin = spin;
            return this;
        }

        public FallObject build() {
            return new FallObject(this);
        }
    }
}
