package me.prinelor.idlelens.scene;

/**
 * Eases a progress t in [0, 1]: smoothstep is 3t^2 - 2t^3, smootherstep is 6t^5 - 15t^4 + 10t^3.
 */
public enum Easing {
    SMOOTH_STEP {
        @Override public double apply(double t) { return t * t * (3.0 - 2.0 * t); }
    },
    EASE_IN_OUT_SMOOTHERSTEP {
        @Override public double apply(double t) { return t * t * t * (t * (t * 6.0 - 15.0) + 10.0); }
    };

    public abstract double apply(double t);
}
