package de.peldedor.quantum.walker;

/**
 * Gangarten nach Beinanzahl. Jede hat ein Tastverhaeltnis ({@code duty}) und
 * einen Phasenversatz je Bein.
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
     * Phasenversatz des Beins {@code i}: gerade und ungerade Indizes sind die
     * beiden Seiten, {@code i / 2} die Reihe.
     */
    public double offset(int i, int legs) {
        int side = i % 2;
        int row = i / 2;
        return switch (this) {
            case BIPED_WALK -> side * 0.5;
            case QUADRUPED_TROT -> ((side + row) % 2) * 0.5;
            case HEXAPOD_TRIPOD -> ((side + row) % 2) * 0.5;
            case OCTOPOD_WAVE -> frac(row / 4.0 + side * 0.5);
        };
    }

    /**
     * Stand oder Schritt.
     *
     * @param i    Bein-Index
     * @param legs Beinanzahl
     */
    public boolean stance(int i, int legs, double phase) {
        return frac(phase + offset(i, legs)) < duty;
    }

    static double frac(double v) {
        return v - Math.floor(v);
    }
}
