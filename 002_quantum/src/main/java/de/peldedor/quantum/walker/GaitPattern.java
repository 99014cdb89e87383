package de.peldedor.quantum.walker;

/**
 * Gaits by number of legs. Each has a duty factor ({@code duty}) and a phase
 * offset per leg.
 */
public enum GaitPattern {
    BIPED_WALK(0.6),
    QUADRUPED_TROT(0.6),
    HEXAPOD_TRIPOD(0.55),
    OCTOPOD_WAVE(0.75);

    public final double duty;

    GaitPattern(double duty) {
        this.duty = duty;
    }

    /**
     * Only 2, 4, 6 or 8 legs; any other count throws.
     */
    public static GaitPattern forLegs(int legs) {
        return switch (legs) {
            case 2 -> BIPED_WALK;
            case 4 -> QUADRUPED_TROT;
            case 6 -> HEXAPOD_TRIPOD;
            case 8 -> OCTOPOD_WAVE;
            default -> throw new IllegalArgumentException("walkers have 2, 4, 6 or 8 legs, not " + legs);
        };
    }

    /**
     * Phase offset of leg {@code i}: even and odd indices are the two sides,
     * {@code i / 2} is the row.
     */
    public double offset(int i, int legs) {
        int side = i % 2;
        int row = i / 2;
        return switch (this) {
            case BIPED_WALK -> side * 0.5;
            // Diagonal legs share a phase: legs 0 and 3 get 0, legs 1 and 2 get 0.5. For six legs,
            // 0, 3 and 4 form one tripod.
            case QUADRUPED_TROT -> ((side + row) % 2) * 0.5;
            case HEXAPOD_TRIPOD -> ((side + row) % 2) * 0.5;
            // Rows step a quarter cycle and the sides are half a cycle apart: leg 5 (row 2, side
            // 1) gives frac(1.0) = 0.
            case OCTOPOD_WAVE -> frac(row / 4.0 + side * 0.5);
        };
    }

    /**
     * Stance or swing.
     *
     * @param i    leg index
     * @param legs number of legs
     */
    public boolean stance(int i, int legs, double phase) {
        // A leg stands for the first duty share of its shifted cycle; OCTOPOD_WAVE keeps each leg
        // down three quarters of the time.
        return frac(phase + offset(i, legs)) < duty;
    }

    static double frac(double v) {
        // Maps negatives into [0, 1) as well: frac(-0.25) = 0.75.
        return v - Math.floor(v);
    }
}
