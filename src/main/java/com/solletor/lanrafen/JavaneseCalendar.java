/*
 * Converts calendar dates into solar and lunar positions and Javanese and Hijri calendar values in
 * two ways: closed-form series in computeAstronomicalData and computeMoonPhase, and numeric tables
 * packed as space-separated strings that the table and interpolate methods split, index and turn
 * into degrees. getMonthBoundaries drives the series code. It starts from a date produced by
 * CalendarRenderer and steps first by day, then by hour, until the Moon's illuminated fraction
 * stops falling. getWeekdayIndex combines 30-year-cycle, yearly and monthly terms from
 * getPlanetaryPositions with several interpolated tables to reach a day index modulo 7. The class
 * keeps no fields, so every method depends only on its arguments and the literal tables inside it.
 */
package com.solletor.lanrafen;

/**
 * Astronomical tables and routines for the Javanese and Hijri calendar calculations.
 * Angles are in degrees; tabulated values are stored as space-separated strings.
 */
class JavaneseCalendar {

    /**
     * Removes whole turns by truncating angle/360 toward zero, so the result keeps the sign of the
     * input and lies in (-360, 360) rather than [0, 360). For example, 725 gives 725 - 2*360 = 5,
     * but -30 stays -30. The sine and cosine helpers accept either sign, so callers use the result
     * directly.
     */
    private double normalizeAngle(double angle) {
        return angle - (int) (angle / 360.0) * 360;
    }

    /**
     * Returns Math.asin in degrees, so the range is [-90, 90]. An argument outside [-1, 1] yields
     * NaN, as Math.asin defines, and that NaN spreads through any sum it enters.
     */
    private double asinDeg(double value) {
        return Math.asin(value) * 180.0 / 3.141592653589793;
    }

    /**
     * Every series formula goes through these degree wrappers, which convert with the same π
     * literal before calling java.lang.Math; cosDeg(60) is cos(π/3), about 0.5.
     */
    private double cosDeg(double degrees) {
        return Math.cos((degrees * 3.141592653589793) / 180.0);
    }

    /**
     * sinDeg(0.0) is exactly 0, which computeAstronomicalData relies on when it passes a zero
     * latitude for the Sun.
     */
    private double sinDeg(double degrees) {
        return Math.sin((degrees * 3.141592653589793) / 180.0);
    }

    /**
     * tanDeg grows without bound near ±90 degrees; tanDeg(0.0) is 0, which removes the latitude
     * term from the Sun's right ascension.
     */
    private double tanDeg(double degrees) {
        return Math.tan((degrees * 3.141592653589793) / 180.0);
    }

    /**
     * Maps any int to one of the market-day names by taking the absolute value modulo 5, so 7
     * gives 2 and "Pon", and -3 gives 3 and "Wage".
     */
    public String getPasaranName(int index) {
        String[] names = {"Legi", "Pahing", "Pon", "Wage", "Kliwon", "Legi"};
        return names[Math.abs(index) % 5];
    }

    /**
     * Builds one six-value row from parallel strings of 31 entries each. Element 0 is the row
     * number itself, and each later element combines a sign count, degrees, minutes and seconds as
     * signs*30 + degrees + (minutes + seconds/60)/60. For row 1 the second element is 0*30 + 0 +
     * (59 + 8/60)/60 ≈ 0.98556, and the fourth is 0*30 + 13 + (10 + 35/60)/60 ≈ 13.17639. Valid
     * rows are 0 to 30; any other value makes the array access throw
     * ArrayIndexOutOfBoundsException. Every call splits and parses the strings afresh.
     */
    public double[] getSolarTableRow(int row) {
        return new double[]{Double.parseDouble("0 1 2 3 4 5 6 7 8 9 10 11 12 13 14 15 16 17 18 19 20 21 22 23 24 25 26 27 28 29 30"
                .split(" ")[row]),
                Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0".split(" ")[row]) * 30.0
                + Double.parseDouble("0 0 1 2 3 4 5 6 7 8 9 10 11 12 13 14 15 16 17 18 19 20 21 22 23 24 25 26 27 28 29"
                .split(" ")[row])
                + (Double.parseDouble("0 59 58 57 56 55 54 53 53 52 51 50 49 48 47 47 46 45 44 43 42 41 41 40 39 38 37 36 35 35 34"
                .split(" ")[row])
                + Double.parseDouble("0 8 17 25 33 42 50 58 7 15 23 32 40 48 57 5 13 22 30 38 47 55 3 12 20 28 37 45 53 2 10"
                .split(" ")[row]) / 60.0) / 60.0,
                Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0".split(" ")[row]) * 30.0
                + Double.parseDouble("0 0 1 2 3 4 5 6 7 8 9 10 11 12 13 14 15 16 17 18 19 20 21 22 23 24 25 26 27 28 29"
                .split(" ")[row])
                + (Double.parseDouble("0 59 58 57 56 55 54 53 53 52 51 50 49 48 47 47 46 45 44 43 42 41 40 40 39 38 37 36 35 34 34"
                .split(" ")[row])
                + Double.parseDouble("0 8 17 25 32 41 49 57 6 13 21 30 38 46 54 2 10 19 27 35 43 51 59 8 16 23 32 40 48 57 5"
                .split(" ")[row]) / 60.0) / 60.0,
                Double.parseDouble("0 0 0 1 1 2 2 3 3 3 4 4 5 5 6 6 7 7 7 8 8 9 9 10 10 10 11 11 0 0 1".split(" ")[row])
                * 30.0
                + Double.parseDouble("0 13 26 9 22 5 19 2 15 28 11 24 8 21 4 17 0 13 27 10 23 6 19 3 16 29 12 25 8 22 5"
                .split(" ")[row])
                + (Double.parseDouble("0 10 21 31 42 52 3 14 24 35 45 56 7 17 28 38 49 59 10 21 31 42 52 3 14 24 35 45 56 6 17"
                .split(" ")[row])
                + Double.parseDouble("0 35 10 45 20 55 30 5 40 15 50 25 0 35 10 45 20 55 30 6 41 16 51 26 10 36 11 46 21 56 31"
                .split(" ")[row]) / 60.0) / 60.0,
                Double.parseDouble("0 0 0 1 1 2 2 3 3 3 4 4 5 5 6 6 6 7 7 8 8 9 9 10 10 10 11 11 0 0 1".split(" ")[row])
                * 30.0
                + Double.parseDouble("0 13 26 9 22 5 18 1 14 27 10 23 6 19 2 15 29 12 25 8 21 4 17 0 13 26 9 22 5 18 1"
                .split(" ")[row])
                + (Double.parseDouble("0 3 7 11 15 19 23 27 31 35 38 42 46 50 54 58 2 6 10 14 18 21 25 29 33 37 41 45 49 53 56"
                .split(" ")[row])
                + Double.parseDouble("0 54 48 42 36 30 24 18 11 5 59 53 47 41 35 29 23 17 11 6 0 54 47 41 35 29 23 17 11 5 59"
                .split(" ")[row]) / 60.0) / 60.0,
                Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0".split(" ")[row]) * 30.0
                + Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 1 1 1 1 1 1 1 1 1 1 1 1".split(" ")[row])
                + (Double.parseDouble("0 3 6 9 12 15 19 22 25 28 31 34 38 41 44 47 50 54 57 0 3 6 9 13 16 19 22 25 28 32 35"
                .split(" ")[row])
                + Double.parseDouble("0 11 21 32 43 53 4 14 25 36 46 57 8 18 29 40 50 1 11 22 33 43 54 5 15 26 37 47 58 9 19"
                .split(" ")[row]) / 60.0) / 60.0};
    }

    /**
     * Uses the same packing as getSolarTableRow but with 13 entries per string, so valid rows are
     * 0 to 12. Element 0 is taken unscaled from its own string rather than being the row number.
     * Row 1 gives 30 for element 0 and 0*30 + 29 + (34 + 10/60)/60 ≈ 29.56944 for element 1.
     */
    public double[] getLatitudeTableRow(int row) {
        return new double[]{Double.parseDouble("0 30 24 19 13 8 2 32 26 21 15 10 4".split(" ")[row]),
                Double.parseDouble("0 0 1 2 3 4 5 6 7 8 9 10 11".split(" ")[row]) * 30.0
                + Double.parseDouble("0 29 28 27 26 25 24 24 22 22 20 20 18".split(" ")[row])
                + (Double.parseDouble("0 34 9 43 18 52 27 1 36 10 45 20 55".split(" ")[row])
                + Double.parseDouble("0 10 11 21 23 33 34 44 46 56 57 7 9".split(" ")[row]) / 60.0) / 60.0,
                Double.parseDouble("0 0 1 2 3 4 5 6 7 8 9 10 11".split(" ")[row]) * 30.0
                + Double.parseDouble("0 29 28 27 26 25 24 24 22 22 20 20 18".split(" ")[row])
                + (Double.parseDouble("0 34 9 43 18 52 27 1 36 10 45 19 54".split(" ")[row])
                + Double.parseDouble("0 5 0 5 2 6 2 8 4 8 4 9 5".split(" ")[row]) / 60.0) / 60.0,
                Double.parseDouble("0 1 1 3 3 5 5 6 7 8 9 10 11".split(" ")[row]) * 30.0
                + Double.parseDouble("0 5 27 2 24 0 22 27 19 24 17 22 14".split(" ")[row])
                + (Double.parseDouble("0 17 24 41 48 6 13 30 37 55 2 19 26".split(" ")[row])
                + Double.parseDouble("0 31 27 57 53 24 20 51 46 17 13 44 40".split(" ")[row]) / 60.0) / 60.0,
                Double.parseDouble("0 1 1 2 3 4 5 6 6 7 8 9 10".split(" ")[row]) * 30.0
                + Double.parseDouble("0 1 20 22 11 13 2 4 23 25 14 16 5".split(" ")[row])
                + (Double.parseDouble("0 56 50 47 40 37 30 27 20 17 10 7 0".split(" ")[row])
                + Double.parseDouble("0 59 4 2 7 6 11 10 14 13 18 17 22".split(" ")[row]) / 60.0) / 60.0,
                Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0".split(" ")[row]) * 30.0
                + Double.parseDouble("0 1 3 4 6 7 9 10 12 14 15 17 18".split(" ")[row])
                + (Double.parseDouble("0 35 7 42 14 50 22 57 29 5 37 12 44".split(" ")[row])
                + Double.parseDouble("0 19 28 47 55 14 22 42 51 10 18 37 46".split(" ")[row]) / 60.0) / 60.0};
    }

    /**
     * Accepts a long row and narrows it with an int cast, so only 0 to 30 index the 31-entry
     * strings; values beyond int range wrap during the cast before indexing. Element 0 comes
     * unscaled from the first string (4 for row 1). The other five use the signs*30 + degrees +
     * (minutes + seconds/60)/60 sum, so row 1's element 1 is 11*30 + 18 + (55 + 9/60)/60 ≈
     * 348.91917.
     */
    public double[] getMoonTableRow(long rowValue) {
        int row = (int) rowValue;
        return new double[]{Double.parseDouble("0 4 2 6 3 1 5 3 7 4 2 6 3 1 5 3 7 4 2 6 3 1 5 2 7 4 2 6 3 1 5"
                .split(" ")[row]),
                Double.parseDouble("0 11 11 10 10 10 9 9 9 8 8 8 7 7 6 6 6 5 5 5 4 4 4 3 3 3 2 2 1 1 1".split(" ")[row])
                * 30.0
                + Double.parseDouble("0 18 8 27 16 6 25 15 4 23 13 2 20 10 29 19 8 27 17 6 25 15 4 23 12 1 21 10 29 19 8"
                .split(" ")[row])
                + (Double.parseDouble("0 55 49 44 39 34 29 23 18 13 8 3 58 52 47 42 37 32 26 21 16 11 6 1 55 50 45 40 35 29 24"
                .split(" ")[row])
                + Double.parseDouble("0 9 26 35 44 1 10 27 36 45 2 11 20 37 46 3 12 21 38 47 56 13 22 31 48 57 14 23 32 49 58"
                .split(" ")[row]) / 60.0) / 60.0,
                Double.parseDouble("0 11 11 10 10 10 9 9 9 8 8 8 7 7 6 6 6 5 5 5 4 4 4 3 3 3 2 2 1 1 1".split(" ")[row])
                * 30.0
                + Double.parseDouble("0 18 8 27 16 6 25 15 4 23 12 1 20 10 29 19 8 27 17 6 24 14 3 22 12 1 21 10 29 18 7"
                .split(" ")[row])
                + (Double.parseDouble("0 54 47 41 35 28 22 16 10 4 57 51 45 38 32 26 20 14 7 1 55 48 43 37 30 24 17 11 5 59 53"
                .split(" ")[row])
                + Double.parseDouble("0 5 19 24 30 43 48 2 7 13 26 32 37 51 56 9 15 20 34 39 45 58 4 9 22 28 41 46 52 6 11"
                .split(" ")[row]) / 60.0) / 60.0,
                Double.parseDouble("0 11 11 10 10 10 9 9 9 8 8 8 7 7 6 6 6 5 5 5 4 4 4 3 3 2 2 2 1 1 1".split(" ")[row])
                * 30.0
                + Double.parseDouble("0 14 12 26 10 8 23 20 5 19 17 1 16 13 28 25 10 24 22 6 21 18 3 17 15 29 27 11 26 23 8"
                .split(" ")[row])
                + (Double.parseDouble("0 26 3 30 57 34 1 38 5 31 9 35 2 39 6 43 10 36 14 40 7 44 11 38 15 41 19 45 12 49 16"
                .split(" ")[row])
                + Double.parseDouble("0 40 55 36 16 31 11 26 6 47 2 42 22 37 17 33 13 53 8 48 28 44 24 4 19 59 15 55 35 50 30"
                .split(" ")[row]) / 60.0) / 60.0,
                Double.parseDouble("0 10 8 6 5 3 1 0 10 8 7 5 3 2 0 11 9 7 6 4 2 0 11 9 7 6 4 2 1 11 9".split(" ")[row])
                * 30.0
                + Double.parseDouble("0 5 23 28 3 21 26 14 19 24 12 17 22 10 15 3 8 13 1 6 11 29 4 9 27 2 20 25 0 18 23"
                .split(" ")[row])
                + (Double.parseDouble("0 0 4 4 5 9 9 14 14 14 19 19 19 24 24 28 29 29 33 34 34 38 39 39 43 44 48 48 49 53 53"
                .split(" ")[row])
                + Double.parseDouble("0 22 37 59 21 37 58 14 36 58 13 35 57 12 34 50 12 33 49 11 33 48 10 32 47 9 25 47 8 24 46"
                .split(" ")[row]) / 60.0) / 60.0,
                Double.parseDouble("0 0 1 1 2 3 3 4 5 5 6 6 7 8 8 9 10 10 11 11 0 1 1 2 3 3 4 4 5 6 6".split(" ")[row])
                * 30.0
                + Double.parseDouble("0 18 7 26 15 3 22 11 0 18 7 26 15 3 22 11 0 19 7 26 15 4 22 11 0 19 7 26 15 4 22"
                .split(" ")[row])
                + (Double.parseDouble("0 44 32 17 2 50 34 22 7 52 40 25 9 57 42 30 15 0 48 32 17 5 50 35 22 7 55 40 25 13 57"
                .split(" ")[row])
                + Double.parseDouble("0 46 43 29 15 11 57 54 40 26 22 8 54 51 37 34 19 5 2 48 34 31 17 3 59 45 42 28 14 10 56"
                .split(" ")[row]) / 60.0) / 60.0};
    }

    /**
     * Reads one row from 61-entry strings, so |index| may be 0 to 60, and returns six values.
     * Element 0 is the base string's entry, and elements 1 to 5 each combine signs, degrees,
     * minutes and seconds into degrees. The sign of index decides only whether all six values are
     * negated at the end, which makes the table odd-symmetric: index 1 gives element 1 = (0 +
     * 2/60)/60 ≈ 0.000556, and index -1 gives -0.000556.
     */
    public double[] getSolarLongitudes(int index) {
        // Math.abs folds a negative index onto the same row as its positive counterpart; the sign
        // is reapplied after all six values are built.
        int row = Math.abs(index);
        double base = Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                .split(" ")[row]);
        double signs1 = Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                .split(" ")[row]);
        double degrees1 = Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                .split(" ")[row]);
        double minutes1 = Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 2 2 2 2 2 2 2 2 2 2 2"
                .split(" ")[row]);
        double seconds1 = Double.parseDouble("0 2 5 7 10 12 15 17 20 22 25 27 30 32 35 37 39 42 44 47 49 52 54 57 59 2 4 7 9 11 14 16 19 21 24 26 29 31 34 36 39 41 43 46 48 51 53 56 58 1 3 6 8 11 13 16 18 20 23 25 28"
                .split(" ")[row]);
        double signs2 = Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                .split(" ")[row]);
        double degrees2 = Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                .split(" ")[row]);
        double minutes2 = Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 2 2 2 2 2 2 2 2 2 2 2"
                .split(" ")[row]);
        double seconds2 = Double.parseDouble("0 2 5 7 10 12 15 17 20 22 25 27 30 32 35 37 39 42 44 47 49 52 54 57 59 2 4 7 9 11 14 16 19 21 24 26 29 31 34 36 39 41 43 46 48 51 53 56 58 1 3 6 8 11 13 16 18 20 23 25 28"
                .split(" ")[row]);
        double signs3 = Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                .split(" ")[row]);
        double degrees3 = Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                .split(" ")[row]);
        double minutes3 = Double.parseDouble("0 0 1 1 2 2 3 3 4 4 5 6 6 7 7 8 8 9 9 10 10 11 12 12 13 13 14 14 15 15 16 17 17 18 18 19 19 20 20 21 21 22 23 23 24 24 25 25 26 26 27 28 28 29 29 30 30 31 31 32 32"
                .split(" ")[row]);
        double seconds3 = Double.parseDouble("0 33 6 39 12 45 18 51 24 56 29 2 35 8 41 14 47 20 53 26 59 32 5 38 11 44 16 49 22 55 28 1 34 7 40 13 46 19 52 25 58 31 4 36 9 42 15 48 21 54 27 0 33 6 39 12 45 18 51 24 56"
                .split(" ")[row]);
        double signs4 = Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                .split(" ")[row]);
        double degrees4 = Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                .split(" ")[row]);
        double minutes4 = Double.parseDouble("0 0 1 1 2 2 3 3 4 4 5 5 6 7 7 8 8 9 9 10 10 11 11 12 13 13 14 14 15 15 16 16 17 17 18 19 19 20 20 21 21 22 22 23 23 24 25 25 26 26 27 27 28 28 29 29 30 31 31 32 32"
                .split(" ")[row]);
        double seconds4 = Double.parseDouble("0 32 5 38 11 44 16 49 22 53 26 59 32 4 37 10 43 15 48 21 53 26 59 32 4 37 9 41 14 47 20 52 25 58 31 3 36 9 41 14 47 20 52 24 57 29 2 35 8 40 13 46 19 51 24 57 29 2 35 8 39"
                .split(" ")[row]);
        double signs5 = Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                .split(" ")[row]);
        double degrees5 = Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                .split(" ")[row]);
        double minutes5 = Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                .split(" ")[row]);
        double seconds5 = Double.parseDouble("0 0 0 0 1 1 1 1 1 1 1 1 2 2 2 2 2 2 2 3 3 3 3 3 3 3 3 4 4 4 4 4 4 4 5 5 5 5 5 5 5 5 6 6 6 6 6 6 6 6 7 7 7 7 7 7 7 8 8 8 8"
                .split(" ")[row]);
        double[] values = new double[6];
        values[0] = base;
        // Each combined value is written to values and also kept in a local, and the negative
        // branch builds its results from these locals.
        double value1 = values[1] = signs1 * 30.0 + degrees1 + (minutes1 + seconds1 / 60.0) / 60.0;
        double value2 = values[2] = signs2 * 30.0 + degrees2 + (minutes2 + seconds2 / 60.0) / 60.0;
        double value3 = values[3] = signs3 * 30.0 + degrees3 + (minutes3 + seconds3 / 60.0) / 60.0;
        double value4 = values[4] = signs4 * 30.0 + degrees4 + (minutes4 + seconds4 / 60.0) / 60.0;
        double value5 = values[5] = signs5 * 30.0 + degrees5 + (minutes5 + seconds5 / 60.0) / 60.0;
        // Negative indices mirror the table with the opposite sign
        if (index < 0) {
            values[0] = -base;
            values[1] = -value1;
            values[2] = -value2;
            values[3] = -value3;
            values[4] = -value4;
            values[5] = -value5;
        }
        return values;
    }

    /**
     * Combines a time-zone and longitude offset with a per-day table of minutes and seconds chosen
     * by month. Months 1 to 11 each have their own pair of arrays, and 12 and any other value fall
     * into the last branch. The day byte indexes the arrays directly and entry 0 is zero for every
     * month. The arrays differ in length, so a day past a month's last entry, or a negative byte,
     * throws ArrayIndexOutOfBoundsException.
     */
    public float getTimeCorrection(byte month, byte day, float longitude, float timeZone) {
        byte[] minutes;
        byte[] seconds;
        // Each branch assigns both arrays together, so minutes[day] and seconds[day] always come
        // from the same month's row.
        if (month == 1) {
            minutes = new byte[]{0, -3, -3, -4, -4, -5, -5, -6, -6, -6, -7, -7, -8, -8, -8, -9, -9, -9, -10, -10, -10, -11,
                    -11, -11, -12, -12, -12, -12, -12, -13, -13, -13};
            seconds = new byte[]{0, -16, -44, -12, -40, -8, -35, -1, -27, -53, -18, -43, -7, -30, -53, -15, -37, -58, -18,
                    -37, -56, -14, -31, -41, -3, -18, -32, -45, -57, -9, -19, -29};
        } else if (month == 2) {
            minutes = new byte[]{0, -13, -13, -13, -14, -14, -14, -14, -14, -14, -14, -14, -14, -14, -14, -14, -14, -14, -14,
                    -14, -14, -13, -13, -13, -13, -13, -13, -13, -12, -12};
            seconds = new byte[]{0, -38, -46, -54, -1, -6, -11, -16, -19, -22, -24, -25, -25, -25, -24, -24, -19, -16, -12,
                    -7, -1, -55, -48, -40, -32, -24, -14, -4, -53, -53};
        } else if (month == 3) {
            minutes = new byte[]{0, -12, -12, -12, -12, -11, -11, -11, -11, -10, -10, -10, -10, -9, -9, -9, -9, -8, -8, -8,
                    -7, -7, -7, -6, -6, -6, -6, -5, -5, -5, -5, -4};
            seconds = new byte[]{0, -42, -31, -18, -6, -53, -39, -25, -11, -56, -41, -26, -10, -54, -38, -21, -4, -48, -30,
                    -12, -55, -37, -15, -57, -39, -19, -1, -43, -24, -6, -4, -29};
        } else if (month == 4) {
            minutes = new byte[]{0, -4, -3, -3, -3, -2, -2, -2, -2, -1, -1, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2,
                    2, 2, 2, 2};
            seconds = new byte[]{0, -10, -52, -34, -16, -59, -41, -23, -6, -49, -22, -16, 0, -44, -28, 13, 2, 17, 31, 44,
                    58, 11, 23, 36, 47, 58, 8, 18, 28, 37, 46};
        } else if (month == 5) {
            minutes = new byte[]{0, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 2, 2,
                    2};
            seconds = new byte[]{0, 54, 2, 9, 15, 22, 28, 32, 36, 40, 44, 46, 48, 50, 51, 51, 51, 50, 48, 46, 44, 41, 37,
                    33, 28, 23, 17, 11, 4, 57, 49, 41};
        } else if (month == 6) {
            minutes = new byte[]{0, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, -1, -1, -1, -1, -2, -2, -2,
                    -2, -3, -3};
            seconds = new byte[]{0, 33, 24, 15, 5, 55, 45, 34, 23, 12, 1, 49, 37, 24, 12, 0, -13, -26, -39, -52, -5, -18,
                    -31, -44, -57, -10, -23, -36, -48, -1, -13};
        } else if (month == 7) {
            minutes = new byte[]{0, -3, -3, -3, -3, -4, -4, -4, -4, -4, -4, -5, -5, -5, -5, -5, -5, -5, -5, -5, -6, -6, -6,
                    -6, -6, -6, -6, -6, -6, -6, -6, -6};
            seconds = new byte[]{0, -25, -36, -48, -59, -10, -21, -30, -40, -49, -58, -7, -15, -23, -30, -37, -43, -49, -55,
                    -59, -4, -7, -11, -13, -16, -17, -18, -18, -18, -17, -15, -13};
        } else if (month == 8) {
            minutes = new byte[]{0, -6, -6, -6, -5, -5, -5, -5, -5, -5, -5, -5, -5, -4, -4, -4, -4, -4, -3, -3, -3, -3, -2,
                    -2, -2, -2, -1, -1, -1, -1, 0, 0};
            seconds = new byte[]{0, -10, -7, -3, -58, -53, -47, -41, -34, -26, -18, -10, 0, -50, -40, -29, -17, -6, -53,
                    -40, -27, -13, -58, -44, -28, -12, -56, -40, -23, -5, -47, -29};
        } else if (month == 9) {
            minutes = new byte[]{0, 0, 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9};
            seconds = new byte[]{0, -11, -8, 27, 47, 6, 26, 46, 7, 27, 48, 8, 29, 50, 11, 32, 53, 15, 36, 57, 18, 29, 1, 21,
                    42, 3, 23, 44, 4, 24, 44};
        } else if (month == 10) {
            minutes = new byte[]{0, 10, 10, 10, 11, 11, 11, 11, 12, 12, 12, 13, 13, 13, 13, 13, 14, 14, 14, 14, 15, 15, 15,
                    15, 15, 15, 15, 15, 16, 16, 16, 16};
            seconds = new byte[]{0, 3, 23, 42, 1, 19, 37, 55, 12, 29, 45, 1, 15, 31, 45, 59, 13, 25, 37, 49, 0, 10, 20, 29,
                    37, 45, 52, 58, 2, 8, 12, 16};
        } else if (month == 11) {
            minutes = new byte[]{0, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 15, 15, 15, 15, 15, 15, 15, 14, 14, 14, 14, 13,
                    13, 13, 13, 12, 12, 12, 11, 11};
            seconds = new byte[]{0, 18, 20, 21, 21, 20, 19, 16, 13, 8, 4, 58, 51, 44, 35, 26, 16, 5, 53, 40, 27, 13, 58, 42,
                    25, 8, 50, 31, 11, 51, 30};
        } else {
            minutes = new byte[]{0, 11, 10, 10, 10, 9, 9, 8, 8, 7, 7, 6, 6, 6, 5, 5, 4, 4, 3, 3, 2, 2, 1, 1, 0, 0, 0, 0, -1,
                    -1, -2, -2};
            seconds = new byte[]{0, 9, 46, 12, 1, 34, 11, 46, 21, 53, 27, 59, 32, 4, 25, 6, 37, 8, 39, 9, 39, 9, 39, 9, 39,
                    9, -20, -50, -20, -49, -19, -47};
        }
        // (timeZone*15 - longitude)/15 turns the gap between the zone's meridian and the given
        // longitude into hours at 15 degrees per hour. The table entry, read as minutes plus
        // seconds/60, is turned into hours and subtracted. With timeZone 7, longitude 110, month 1
        // and day 1: (105 - 110)/15 = -0.33333, and the entry of -3 min -16 s gives -0.05444, so
        // the result is -0.33333 + 0.05444 = -0.27889.
        float result = (timeZone * 15.0F - longitude) / 15.0F - (minutes[day] + seconds[day] / 60.0F) / 60.0F;
        // Pushes the result 12 hours further from zero on its own side, so -0.27889 becomes
        // -12.27889 and 0.5 becomes 12.5. An exact 0 counts as non-negative and becomes 12.
        return result < 0.0F ? result - 12.0F : result + 12.0F;
    }

    /**
     * Uses the same layout and sign mirroring as getSolarLongitudes, but the minute and second
     * strings hold only 25 entries while the sign and degree strings hold 31. So |index| must stay
     * within 0 to 24, or the shorter strings throw. Index 1 gives element 1 = (2 + 28/60)/60 ≈
     * 0.041111 and element 3 = 0 + (32 + 56/60)/60 ≈ 0.548889; index -1 returns the same
     * magnitudes negated.
     */
    public double[] getSunTable(int index) {
        int row = Math.abs(index);
        double base = Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                .split(" ")[row]);
        double signs1 = Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                .split(" ")[row]);
        double degrees1 = Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                .split(" ")[row]);
        double minutes1 = Double.parseDouble("0 2 4 7 9 12 14 17 19 22 24 27 29 32 34 36 39 41 44 46 49 51 54 56 59"
                .split(" ")[row]);
        double seconds1 = Double.parseDouble("0 28 56 24 51 19 47 15 43 11 38 6 34 2 30 58 26 54 21 49 17 45 13 40 8"
                .split(" ")[row]);
        double signs2 = Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                .split(" ")[row]);
        double degrees2 = Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                .split(" ")[row]);
        double minutes2 = Double.parseDouble("0 2 4 7 9 12 14 17 19 22 24 27 29 32 34 36 39 41 44 46 49 51 54 56 59"
                .split(" ")[row]);
        double seconds2 = Double.parseDouble("0 28 56 24 51 19 47 15 43 11 38 6 34 2 30 58 26 54 21 49 17 45 13 40 8"
                .split(" ")[row]);
        double signs3 = Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                .split(" ")[row]);
        double degrees3 = Double.parseDouble("0 0 1 1 2 2 3 3 4 4 5 6 6 7 7 8 8 9 9 10 10 11 12 12 13".split(" ")[row]);
        double minutes3 = Double.parseDouble("0 32 5 38 11 44 17 50 23 56 29 2 35 8 41 14 47 20 52 25 58 31 4 37 10"
                .split(" ")[row]);
        double seconds3 = Double.parseDouble("0 56 53 49 46 42 39 35 32 28 25 21 18 14 10 7 3 0 56 53 49 46 42 39 35"
                .split(" ")[row]);
        double signs4 = Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                .split(" ")[row]);
        double degrees4 = Double.parseDouble("0 0 1 1 2 2 3 3 4 4 5 5 6 7 7 8 8 9 9 10 10 11 11 12 13".split(" ")[row]);
        double minutes4 = Double.parseDouble("0 32 5 37 10 43 15 48 21 53 26 59 31 4 37 9 42 15 47 20 53 25 58 31 3"
                .split(" ")[row]);
        double seconds4 = Double.parseDouble("0 39 20 59 39 18 59 38 18 58 38 17 57 37 16 56 36 16 55 35 15 55 34 15 54"
                .split(" ")[row]);
        double signs5 = Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                .split(" ")[row]);
        double degrees5 = Double.parseDouble("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                .split(" ")[row]);
        double minutes5 = Double.parseDouble("0 0 0 0 0 0 0 0 1 1 1 1 1 1 1 1 2 2 2 2 2 2 2 3 3".split(" ")[row]);
        double seconds5 = Double.parseDouble("0 8 16 24 32 40 48 56 4 11 19 27 35 43 51 59 7 15 23 31 39 47 55 2 11"
                .split(" ")[row]);
        double[] values = new double[6];
        values[0] = base;
        double value1 = values[1] = signs1 * 30.0 + degrees1 + (minutes1 + seconds1 / 60.0) / 60.0;
        double value2 = values[2] = signs2 * 30.0 + degrees2 + (minutes2 + seconds2 / 60.0) / 60.0;
        double value3 = values[3] = signs3 * 30.0 + degrees3 + (minutes3 + seconds3 / 60.0) / 60.0;
        double value4 = values[4] = signs4 * 30.0 + degrees4 + (minutes4 + seconds4 / 60.0) / 60.0;
        double value5 = values[5] = signs5 * 30.0 + degrees5 + (minutes5 + seconds5 / 60.0) / 60.0;
        // Negative indices mirror the table with the opposite sign
        if (index < 0) {
            values[0] = -base;
            values[1] = -value1;
            values[2] = -value2;
            values[3] = -value3;
            values[4] = -value4;
            values[5] = -value5;
        }
        return values;
    }

    /**
     * Looks up a whole-degree angle in one of four tables of degrees, minutes, seconds and thirds
     * (sixtieths of a second), then interpolates linearly toward the following entry. The tables
     * cover rows 0 to 180, and indices above 180 fold back as 360 - index, so both halves read the
     * same entries and only the sign rule tells them apart. Table 0 is always positive. Table 1 is
     * negative at or below 90 and at or above 270, and table 2 from 45 to 134 and from 226 to 315.
     * Any other table number is negative everywhere and uses a 5-degree step. Angles must be
     * non-negative, because a negative index throws on array access.
     */
    public double tabulatedTrig(double angle, int table) {
        // The cast truncates toward zero, and % 360 then maps 365.7 to index 5; fraction, further
        // down, keeps 5.7 for the interpolation weight.
        int wholeDegrees = (int) angle;
        int index = wholeDegrees % 360;
        int nextIndex = index + 1;
        if (nextIndex > 360) {
            nextIndex -= 360;
        }
        // sign stays empty unless a branch assigns the "-" literal; the later == tests compare
        // against that same literal, which Java interns, so they match exactly when a branch
        // assigned it.
        String sign = "";
        int step = 1;
        String[] degreesTable;
        String[] minutesTable;
        String[] secondsTable;
        String[] thirdsTable;
        // Table 0 has no sign rule, so both of its entries enter the interpolation as positive
        // values.
        if (table == 0) {
            degreesTable = "0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                    .split(" ");
            minutesTable = "0 29 29 29 29 29 29 29 29 29 29 29 29 29 29 29 29 29 29 29 29 29 29 29 29 29 29 29 29 29 29 29 29 30 30 30 30 30 30 30 30 30 30 30 30 30 30 30 30 30 30 30 30 30 30 30 30 30 30 30 31 31 31 31 31 31 31 31 31 31 31 31 31 31 31 31 31 31 31 32 32 32 32 32 32 32 32 32 32 32 32 32 32 32 32 33 33 33 33 33 33 33 33 33 33 33 33 33 33 33 33 34 34 34 34 34 34 34 34 34 34 34 34 34 34 34 34 35 35 35 35 35 35 35 35 35 35 35 35 35 35 35 35 35 35 35 36 36 36 36 36 36 36 36 36 36 36 36 36 36 36 36 36 36 36 36 36 36 36 36 36 36 36 36 36 36 36 36 36 36 36"
                    .split(" ");
            secondsTable = "0 34 34 34 34 34 35 35 35 36 36 37 37 38 39 39 40 41 42 43 44 45 46 47 48 49 51 52 53 55 56 58 59 1 3 4 6 8 10 12 14 16 18 20 22 24 26 28 31 33 35 38 40 43 45 48 51 53 56 59 2 5 7 10 13 16 19 22 26 29 32 35 38 41 45 48 52 55 58 2 5 9 12 16 19 23 27 30 34 38 41 45 49 53 56 0 4 8 11 15 19 23 27 31 35 38 42 46 50 54 58 1 5 9 13 17 21 24 28 32 35 39 43 46 50 54 57 1 4 8 11 15 18 21 25 28 31 34 37 40 43 46 49 52 55 58 0 3 5 8 10 13 15 17 20 22 24 26 27 29 31 32 34 36 37 38 40 41 42 43 44 45 45 46 46 47 47 48 48 48 48"
                    .split(" ");
            thirdsTable = "0 18 24 30 42 54 12 30 54 18 48 18 54 30 12 54 42 30 24 18 12 12 18 24 36 54 12 30 54 18 42 12 48 24 6 48 36 24 12 6 0 0 0 6 12 24 36 54 12 30 54 18 48 18 54 30 6 48 30 18 6 0 54 48 48 48 48 54 0 6 12 24 36 54 12 36 0 24 48 18 42 12 42 18 54 30 6 42 24 6 48 30 12 0 42 30 18 6 54 48 36 30 18 6 0 40 42 30 24 12 6 54 42 36 24 12 0 48 30 12 54 36 12 54 30 6 42 12 42 12 42 6 30 48 6 18 30 42 48 54 54 48 42 30 18 0 42 18 54 24 54 18 36 48 0 6 6 0 48 36 18 54 30 0 24 42 0 12 18 18 12 0 42 18 54 24 48 6 18 24 30"
                    .split(" ");
        } else if (table == 1) {
            degreesTable = "0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                    .split(" ");
            minutesTable = "0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                    .split(" ");
            secondsTable = "0 41 41 41 41 41 41 40 40 40 40 40 40 40 40 40 39 39 39 39 38 38 38 38 37 37 37 36 36 36 35 35 35 34 34 34 33 33 32 32 31 31 31 30 30 29 29 28 28 27 27 26 25 25 24 24 23 23 22 21 21 20 20 19 18 18 17 16 16 15 14 14 13 12 12 11 10 10 9 8 7 7 6 5 4 4 3 2 2 1 0 0 0 1 2 3 3 4 5 6 6 7 8 8 9 10 11 11 12 13 13 14 15 15 16 17 17 18 19 20 20 21 21 22 23 23 24 25 25 26 26 27 27 28 29 29 30 30 31 31 32 32 33 33 34 34 34 35 35 36 36 36 37 37 38 38 38 38 39 39 39 40 40 40 40 40 41 41 41 41 41 41 42 42 42 42 42 42 42 42 42"
                    .split(" ");
            thirdsTable = "0 12 12 6 6 0 0 54 48 42 36 30 24 18 6 0 48 36 18 6 48 36 18 6 48 30 12 54 36 18 54 36 12 48 24 0 36 12 48 24 54 30 0 36 6 36 6 36 6 30 0 24 54 18 48 12 36 0 24 48 12 36 0 18 42 0 24 42 0 24 30 6 24 42 0 18 42 0 18 36 54 12 24 42 54 12 30 42 0 18 36 6 54 36 24 6 48 36 18 0 42 30 12 54 42 24 6 48 30 12 48 30 12 54 36 18 54 36 18 0 36 18 54 36 12 48 24 0 36 12 48 24 54 30 0 36 6 36 12 42 12 36 6 30 0 24 54 18 42 6 30 54 12 36 0 18 36 54 12 30 48 0 18 30 42 54 0 18 30 42 48 54 0 6 6 12 12 18 18 24 24"
                    .split(" ");
            // Sign tests use the unfolded index, so index 300 reads row 60 but is negative because
            // 300 is at least 270.
            if (index <= 90 || index >= 270) {
                sign = "-";
            }
        } else if (table == 2) {
            degreesTable = "0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                    .split(" ");
            minutesTable = "0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                    .split(" ");
            secondsTable = "0 39 39 39 39 38 38 38 37 37 37 36 35 35 34 33 33 32 31 30 29 29 28 27 25 24 23 22 21 20 19 17 16 15 13 12 11 9 8 7 5 4 3 1 0 1 2 3 5 6 8 9 10 12 13 14 15 17 18 19 20 21 23 24 25 26 27 28 29 30 30 31 32 33 34 34 35 36 36 37 37 38 38 38 39 39 39 39 39 39 39 39 39 39 39 39 38 38 38 37 37 36 36 35 34 34 33 32 32 31 30 29 28 27 26 25 24 23 22 20 19 18 17 16 14 13 12 10 9 8 6 5 3 2 1 0 1 3 4 5 7 8 10 11 12 14 15 16 18 19 20 21 23 24 25 26 27 28 29 30 31 32 33 34 35 35 36 37 37 38 38 39 39 40 40 40 41 41 41 41 41"
                    .split(" ");
            thirdsTable = "0 30 24 18 6 54 36 18 54 30 0 30 54 18 36 54 12 24 36 48 54 0 0 0 54 48 42 36 24 12 0 48 30 12 54 36 18 54 36 12 48 24 0 42 18 6 30 48 12 36 0 18 42 0 18 36 48 6 13 30 42 48 0 12 12 18 18 18 12 6 14 42 30 18 6 48 24 0 36 6 36 0 12 42 0 12 24 30 36 36 42 36 30 24 12 0 42 24 0 36 12 42 12 36 54 12 30 48 0 12 18 24 30 30 30 30 24 18 6 54 42 30 12 0 42 24 6 48 24 6 42 18 54 30 6 18 42 6 30 54 18 42 0 24 48 12 30 48 6 24 42 54 6 18 30 36 42 42 42 42 42 36 30 18 6 54 36 18 54 30 54 30 54 18 36 54 6 18 24 30 30"
                    .split(" ");
            // For example, index 100 is negative and index 150 is positive, and both read rows 100
            // and 150 directly.
            if (index > 44 && index < 135 || index > 225 && index < 316) {
                sign = "-";
            }
        } else {
            degreesTable = "0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                    .split(" ");
            minutesTable = "0 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2"
                    .split(" ");
            secondsTable = "0 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 24 24 24 24 24 24 24 24 24 24 24 24 24 24 24 25 25 25 25 25 25 25 25 25 25 25 25 25 25 25 26 26 26 26 26 26 26 26 26 26 26 26 26 26 26 27 27 27 27 27 27 27 27 27 27 28 28 28 28 28 28 28 28 28 28 29 29 29 29 29 29 29 29 29 29 29 29 29 29 29 30 30 30 30 30 30 30 30 30 30 31 31 31 31 31 31 31 31 31 31 31 31 31 31 31 32 32 32 32 32 32 32 32 32 32 32 32 32 32 32 32 32 32 32 32 32 32 32 32 32 32 32 32 32 32 32 32 32 32 32 33"
                    .split(" ");
            thirdsTable = "0 0 0 0 0 0 0 0 0 0 6 6 6 6 6 6 6 6 6 6 18 18 18 18 18 24 24 24 24 24 36 36 36 36 36 48 48 48 48 48 8 8 8 8 8 24 24 24 24 24 42 42 42 42 42 0 0 0 0 0 24 24 24 24 24 42 42 42 42 42 8 8 8 8 8 30 30 30 30 30 34 34 34 34 34 24 24 24 24 24 48 48 48 48 48 12 12 12 12 12 36 36 36 36 36 0 0 0 0 0 24 24 24 24 24 48 48 48 48 48 12 12 12 12 12 36 36 36 36 36 0 0 0 0 0 24 24 24 24 24 42 42 42 42 42 0 0 0 0 0 18 18 18 18 18 30 30 30 30 30 42 42 42 42 42 48 48 48 48 48 54 54 54 54 54 54 54 54 54 54 0"
                    .split(" ");
            // The last table is read with step 5, its weight is measured from multiples of 5, and
            // its values are always negated.
            step = 5;
            sign = "-";
        }
        int row;
        // Folding maps index 200 to row 160, so an index and its reflection about 180 read the
        // same entry.
        if (index > 180) {
            row = 360 - index;
        } else {
            row = index;
        }
        // Each entry is degrees + minutes/60 + (seconds + thirds/60)/3600. For table 0 at angle
        // 1.5, row 1 gives 0 + 29/60 + (34 + 18/60)/3600 ≈ 0.492861, and row 2 gives 0 + 29/60 +
        // (34 + 24/60)/3600 ≈ 0.492889.
        double value = Double.parseDouble(degreesTable[row]) + Double.parseDouble(minutesTable[row]) / 60.0
                + (Double.parseDouble(secondsTable[row]) + Double.parseDouble(thirdsTable[row]) / 60.0) / 3600.0;
        // value - 2*value is -value. The sign chosen from index is applied here to the current
        // entry and, in the return expression, to the next entry as well.
        if (sign == "-") {
            value -= value * 2.0;
        }
        // The next index is folded by the same rule, so index 180 pairs row 180 with 181 folded
        // back to row 179.
        if (nextIndex > 180) {
            nextIndex = 360 - nextIndex;
        }
        double nextValue = Double.parseDouble(degreesTable[nextIndex]) + Double.parseDouble(minutesTable[nextIndex]) / 60.0
                + (Double.parseDouble(secondsTable[nextIndex]) + Double.parseDouble(thirdsTable[nextIndex]) / 60.0) / 3600.0;
        // fraction keeps the part of the degree that the int cast dropped, so offset is the
        // distance past index: 0.5 for both 1.5 and 361.5.
        double fraction = angle % 360.0;
        // The return blends value toward the signed next entry by offset/step. For table 0 at 1.5
        // that is 0.492861 - (0.492861 - 0.492889)*0.5 ≈ 0.492875. For step 5 the weight is
        // measured from the last multiple of 5 below the angle, so 37.5 gives (37.5 - 35)/5 = 0.5,
        // while the target entry is still index + 1.
        double offset = fraction - index;
        // Linear interpolation between neighbouring table entries
        return value - (value - (sign == "-" ? nextValue - 2.0 * nextValue : nextValue))
                * (step == 5 ? fraction - wholeDegrees / 5 * 5 % 360 : offset) / step;
    }

    /**
     * Works like tabulatedTrig, but its eight tables hold only degrees, minutes and seconds and
     * the step is always one degree. Rows run 0 to 180, and indices above 180 fold to 360 - index.
     * Tables 0, 2, 4 and 6 are negative for indices up to 180, and tables 1, 3 and 5 are negative
     * above 180. The final table, chosen by any other number, is negative below 91 and from 181 to
     * 270.
     */
    public double tabulatedTrigAlt(double angle, int table) {
        // The int cast happens before % 360, so 725.25 becomes index 5. A negative angle leaves a
        // negative index, which fails on array access.
        int index = (int) angle % 360;
        int nextIndex = index + 1;
        if (nextIndex > 360) {
            nextIndex -= 360;
        }
        String sign = "";
        String[] degreesTable;
        String[] minutesTable;
        String[] secondsTable;
        if (table == 0) {
            degreesTable = "0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                    .split(" ");
            minutesTable = "0 1 3 5 7 9 11 13 15 17 19 21 23 25 27 29 31 33 35 36 38 40 42 44 46 47 49 51 53 55 56 58 0 1 3 5 6 8 9 11 13 14 16 17 19 20 21 23 24 26 27 28 29 31 32 33 34 35 36 37 39 40 40 41 42 43 44 45 46 47 47 48 49 49 50 50 51 52 52 52 53 53 54 54 54 54 55 55 55 55 55 55 55 55 55 55 55 54 54 54 54 53 53 53 52 52 51 51 50 49 49 48 47 47 46 45 44 43 43 42 41 40 39 38 36 35 34 33 32 30 29 28 27 25 24 22 21 20 18 17 15 13 12 10 9 7 5 4 2 0 58 57 55 53 51 49 47 46 44 42 40 38 36 34 32 30 28 26 24 22 20 18 16 14 12 10 8 6 4 2 0"
                    .split(" ");
            secondsTable = "0 59 57 55 54 52 50 48 45 47 39 36 32 28 23 18 13 7 0 53 45 36 27 17 6 55 42 29 15 0 44 27 9 50 29 8 46 22 57 32 4 36 6 35 3 29 54 17 39 0 18 36 52 6 19 30 39 47 13 57 0 0 59 57 52 46 37 27 15 2 46 28 8 47 24 58 30 1 29 56 20 43 3 21 37 51 3 13 21 27 30 32 31 28 23 17 8 56 43 27 10 50 28 5 39 11 41 8 34 58 19 38 56 12 26 37 47 54 0 4 6 6 4 0 54 46 37 26 13 58 42 24 4 43 19 55 28 1 31 0 28 54 19 42 4 25 44 3 19 35 50 3 15 27 37 46 54 2 8 14 18 22 25 28 30 31 32 32 31 30 29 27 25 23 20 17 14 11 7 4 0"
                    .split(" ");
            // For table 0, index 10 is negative, while index 200, which reads row 160, is
            // positive.
            if (index < 181) {
                sign = "-";
            }
        } else if (table == 1) {
            degreesTable = "0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                    .split(" ");
            minutesTable = "0 0 0 0 0 0 1 1 1 1 1 2 2 2 2 2 3 3 3 3 3 3 4 4 4 4 4 5 5 5 5 5 5 6 6 6 6 6 6 7 7 7 7 7 7 7 8 8 8 8 8 8 8 8 9 9 9 9 9 9 9 9 9 9 10 10 10 10 10 10 10 10 10 10 10 10 10 10 10 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 10 10 10 10 10 10 10 10 10 10 10 10 10 10 10 9 9 9 9 9 9 9 9 9 8 8 8 8 8 8 8 8 7 7 7 7 7 7 7 6 6 6 6 6 6 5 5 5 5 5 4 4 4 4 4 4 3 3 3 3 3 2 2 2 2 2 1 1 1 1 1 1 0 0 0 0 0"
                    .split(" ");
            secondsTable = "0 12 23 35 47 58 10 21 33 45 56 7 19 30 42 53 4 15 26 38 49 59 10 21 32 43 53 4 14 24 35 45 54 4 14 24 33 43 52 1 10 19 28 37 46 54 2 10 18 26 34 41 49 56 3 10 16 23 30 36 42 48 54 59 5 10 14 19 24 28 33 37 41 44 48 51 54 57 59 2 4 6 8 10 11 13 14 15 15 16 16 16 16 15 14 14 13 12 11 9 7 5 3 0 58 55 52 49 45 42 38 34 30 25 21 16 11 6 0 55 49 43 37 31 24 18 11 4 57 49 42 34 26 18 10 2 54 45 36 27 18 9 0 51 41 32 22 12 2 52 42 31 21 10 59 49 38 27 16 5 54 43 31 20 8 57 49 33 21 10 59 47 35 23 11 0 48 36 24 12 0"
                    .split(" ");
            if (index > 180) {
                sign = "-";
            }
        } else if (table == 2) {
            degreesTable = "0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                    .split(" ");
            minutesTable = "0 1 2 4 5 6 8 9 11 12 13 15 16 17 19 20 21 23 24 25 27 28 29 31 32 33 34 36 37 38 39 40 42 43 44 45 46 47 49 50 51 52 53 54 55 56 57 58 59 0 1 2 2 3 4 5 6 7 7 8 9 9 10 11 11 12 13 13 14 14 15 15 16 16 17 17 17 18 18 18 19 19 19 19 20 20 20 20 20 20 20 20 20 20 20 20 20 20 19 19 19 19 19 18 18 18 17 17 16 16 16 15 15 14 14 13 12 12 11 10 10 9 8 8 7 6 5 4 4 3 2 1 0 59 58 57 56 55 54 53 52 51 50 49 47 46 45 44 43 42 40 39 38 37 35 34 33 31 30 29 27 26 25 23 22 21 19 18 16 15 14 12 11 9 8 7 5 4 2 1 0"
                    .split(" ");
            secondsTable = "0 23 46 9 32 55 18 40 3 25 47 9 30 51 12 33 53 13 32 51 10 28 45 2 19 35 50 5 19 33 46 58 9 20 30 39 47 54 1 7 12 16 19 21 22 22 21 19 16 12 7 1 54 46 37 26 14 1 47 32 15 57 38 18 56 33 9 43 16 48 19 49 17 43 8 31 53 14 33 51 8 24 38 50 0 9 16 22 27 31 33 34 33 31 27 21 14 5 55 44 32 18 2 45 26 6 44 21 57 31 4 35 5 34 2 27 52 15 37 57 16 34 51 6 20 32 43 53 2 10 17 23 27 30 32 33 33 32 30 26 21 15 8 1 53 44 34 23 12 0 47 33 18 3 47 30 13 55 36 16 56 35 14 53 31 9 46 23 59 35 11 47 22 57 32 7 42 17 51 26 0"
                    .split(" ");
            if (index < 181) {
                sign = "-";
            }
        } else if (table == 3) {
            degreesTable = "0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                    .split(" ");
            minutesTable = "0 0 0 1 1 2 2 2 3 3 3 4 4 5 5 5 6 6 7 7 7 8 8 8 9 9 10 10 10 11 11 11 12 12 12 13 13 13 14 14 14 15 15 15 16 16 16 16 17 17 17 17 18 18 18 18 19 19 19 19 20 20 20 20 20 20 21 21 21 21 21 21 22 22 22 22 22 22 22 22 22 22 22 23 23 23 23 23 23 23 23 23 23 23 23 23 23 23 22 22 22 22 22 22 22 22 22 22 22 22 21 21 21 21 21 21 20 20 20 20 20 19 19 19 19 19 18 18 18 18 17 17 17 17 16 16 16 15 15 15 15 14 14 14 13 13 13 12 12 12 11 11 10 10 10 9 9 9 8 8 8 7 7 6 6 6 5 5 4 4 4 3 3 2 2 2 1 1 0 0 0"
                    .split(" ");
            secondsTable = "0 24 49 13 37 1 25 48 12 36 59 23 47 11 34 57 20 43 6 29 52 14 37 59 21 43 5 27 48 10 31 52 12 33 53 13 32 52 11 30 49 8 26 44 1 17 35 51 8 24 40 55 10 26 40 54 7 21 35 43 1 13 24 36 47 57 7 16 26 35 44 52 0 7 15 22 28 34 39 44 49 53 57 0 3 6 8 10 11 11 12 12 11 10 9 7 5 2 59 56 53 49 44 39 34 28 21 14 7 0 52 44 35 26 16 6 56 45 34 23 11 59 46 33 20 6 52 37 22 7 52 36 20 4 47 30 12 54 36 18 0 41 22 3 44 24 4 44 23 2 41 20 59 37 15 53 31 9 46 23 0 37 13 50 27 3 40 16 52 28 4 40 16 51 27 2 38 14 49 25 0"
                    .split(" ");
            if (index > 180) {
                sign = "-";
            }
        } else if (table == 4) {
            degreesTable = "0 0 0 0 0 0 0 0 0 0 1 1 1 1 1 1 1 1 1 1 2 2 2 2 2 2 2 2 2 2 2 3 3 3 3 3 3 3 3 3 3 3 4 4 4 4 4 4 4 4 4 4 4 4 4 4 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 4 4 4 4 4 4 4 4 4 4 4 4 4 3 3 3 3 3 3 3 3 3 3 2 2 2 2 2 2 2 2 2 1 1 1 1 1 1 1 1 1 0 0 0 0 0 0 0 0 0"
                    .split(" ");
            minutesTable = "0 6 12 18 24 30 37 43 49 55 1 7 13 19 25 31 37 43 49 55 1 7 13 19 24 30 36 41 47 52 58 3 9 14 20 25 30 35 40 45 50 55 0 5 10 14 19 24 28 32 37 41 45 49 53 57 1 5 9 12 16 19 23 26 29 32 35 38 41 44 46 49 51 54 56 58 0 2 4 5 7 9 10 11 12 13 14 15 16 17 17 18 18 18 18 18 18 18 17 17 16 15 14 13 12 11 10 8 7 5 3 1 59 57 54 52 50 47 44 41 38 35 32 29 25 22 18 14 10 6 2 58 54 50 45 40 36 31 26 21 16 11 6 0 55 49 44 38 32 26 21 15 9 2 56 50 44 37 31 24 18 11 5 58 51 44 38 31 24 17 10 3 56 49 42 35 28 21 14 7 0"
                    .split(" ");
            secondsTable = "0 11 22 32 42 52 1 9 17 24 31 37 42 45 47 48 47 45 42 37 31 23 13 0 45 28 8 46 22 56 27 55 20 42 2 19 33 43 49 52 51 47 39 28 13 54 31 4 32 56 16 31 42 49 51 48 40 27 10 48 21 49 11 28 39 44 44 39 28 11 48 19 45 5 19 27 29 24 13 56 33 3 27 44 54 58 55 46 30 7 38 2 17 29 32 28 17 0 34 2 24 38 49 45 38 24 3 35 0 17 27 30 27 16 59 35 4 26 41 48 48 42 29 10 44 12 43 49 56 57 52 41 24 0 30 54 12 25 32 34 30 20 5 44 19 48 12 31 46 56 2 3 0 53 12 27 8 46 20 51 18 42 3 22 38 52 4 13 20 25 28 30 30 29 27 24 20 16 11 6 0"
                    .split(" ");
            if (index < 181) {
                sign = "-";
            }
        } else if (table == 5) {
            degreesTable = "0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                    .split(" ");
            minutesTable = "0 1 2 3 4 6 7 8 9 10 12 13 14 15 16 17 18 19 20 21 22 23 24 25 25 26 27 28 28 29 30 30 31 31 32 32 32 33 33 33 34 34 34 34 34 34 34 34 34 33 33 33 33 32 32 31 31 30 30 29 29 28 27 27 26 25 24 23 22 21 20 19 18 17 16 15 14 13 12 11 10 9 7 6 5 4 2 1 0 0 1 3 4 5 6 8 9 10 11 12 14 15 16 17 18 19 20 21 22 23 24 25 26 27 28 28 29 30 31 31 32 33 33 34 34 35 35 35 36 36 36 36 36 37 37 37 37 36 36 36 36 36 35 35 35 34 34 33 33 32 32 31 30 29 29 28 27 26 25 24 23 22 21 20 19 18 17 16 15 13 12 11 10 8 7 6 5 3 2 1 0"
                    .split(" ");
            secondsTable = "0 14 27 40 53 6 18 30 41 52 1 9 16 22 28 33 36 37 36 32 30 25 18 9 58 45 30 13 54 33 10 44 16 45 12 36 58 18 35 49 1 10 17 21 23 22 18 12 3 52 39 23 4 43 19 52 22 52 19 44 6 26 44 0 14 25 35 43 49 54 57 58 58 56 53 49 44 37 29 20 10 0 49 37 25 12 55 45 31 43 57 11 25 38 52 5 17 29 40 51 1 10 18 25 30 34 37 39 39 38 36 32 26 18 8 56 42 26 8 48 26 2 35 35 35 1 25 46 5 21 34 45 54 0 3 7 2 58 51 41 28 13 55 35 12 46 18 47 14 39 2 33 41 57 10 21 30 37 42 45 47 47 45 42 37 30 22 13 3 52 40 27 13 58 42 26 9 52 35 18 0"
                    .split(" ");
            if (index > 180) {
                sign = "-";
            }
        } else if (table == 6) {
            degreesTable = "0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                    .split(" ");
            minutesTable = "0 0 0 0 0 0 0 1 1 1 1 1 1 1 2 2 2 2 2 2 3 3 3 3 3 3 3 3 4 4 4 4 4 4 4 5 5 5 5 5 5 5 5 6 6 6 6 6 6 6 6 6 6 7 7 7 7 7 7 7 7 7 7 7 7 7 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 7 7 7 7 7 7 7 7 7 7 7 7 6 6 6 6 6 6 6 6 6 6 5 5 5 5 5 5 5 5 4 4 4 4 4 4 4 4 3 3 3 3 3 3 3 2 2 2 2 2 2 2 1 1 1 1 1 1 0 0 0 0 0 0 0"
                    .split(" ");
            secondsTable = "0 9 19 28 37 46 55 4 13 22 31 40 49 58 7 16 25 33 42 51 0 8 17 26 34 42 50 59 7 15 23 31 39 47 54 2 10 17 25 32 39 46 53 0 6 13 19 26 32 38 44 50 55 1 6 12 17 22 27 32 37 41 46 50 55 59 3 7 10 14 17 20 23 26 29 31 34 36 38 40 41 43 44 46 47 48 48 49 49 50 50 50 50 49 49 48 47 46 45 44 43 41 39 37 35 33 30 28 25 22 19 16 13 9 7 2 58 54 50 46 41 36 31 26 21 16 10 5 59 54 48 42 36 30 23 17 10 4 57 50 43 36 29 21 14 6 58 51 43 35 27 19 11 3 55 46 38 29 21 12 3 54 45 36 27 18 9 0 52 42 33 24 15 5 56 47 38 28 19 10 0"
                    .split(" ");
            if (index < 181) {
                sign = "-";
            }
        } else {
            degreesTable = "0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0"
                    .split(" ");
            minutesTable = "0 0 0 0 0 1 1 1 1 2 2 2 2 2 3 3 3 3 3 4 4 4 4 4 4 5 5 5 5 5 5 5 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 5 5 5 5 5 5 5 5 4 4 4 4 4 3 3 3 3 3 2 2 2 2 2 1 1 1 1 0 0 0 0 0 0 0 0 0 1 1 1 1 2 2 2 2 2 3 3 3 3 3 4 4 4 4 4 5 5 5 5 5 5 5 5 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 5 5 5 5 5 5 5 4 4 4 4 4 4 3 3 3 3 3 2 2 2 2 2 1 1 1 1 0 0 0 0 0"
                    .split(" ");
            secondsTable = "0 14 28 42 56 10 24 37 51 4 18 31 44 56 9 21 33 45 57 8 19 29 40 50 59 8 17 26 34 41 49 56 2 8 14 19 23 27 31 34 37 39 41 42 43 43 43 42 41 39 37 34 31 28 24 19 14 8 3 56 49 42 34 26 18 9 0 50 40 30 19 8 57 46 34 24 9 57 44 31 8 5 51 38 24 10 57 42 28 14 0 14 28 42 57 10 24 38 51 5 8 31 44 57 9 24 34 46 57 8 19 30 40 50 0 9 18 26 34 42 49 56 3 8 14 19 24 28 31 34 37 39 41 42 43 43 43 42 41 39 37 34 31 27 23 19 14 8 2 56 49 41 34 26 17 8 59 50 40 29 19 8 57 45 33 21 9 56 44 31 10 4 51 37 24 10 56 42 28 14 0"
                    .split(" ");
            // Here indices 50 and 200 are negative, and indices 100 and 300 are positive.
            if (index < 91 || index > 180 && index < 271) {
                sign = "-";
            }
        }
        int row;
        if (index > 180) {
            row = 360 - index;
        } else {
            row = index;
        }
        // Example with table 1 at angle 10.25: row 10 is 0 + 1/60 + 56/3600 ≈ 0.032222 and row 11
        // is 0 + 2/60 + 7/3600 ≈ 0.035278. Both are positive because 10 is not above 180, so the
        // return gives 0.032222 - (0.032222 - 0.035278)*0.25 ≈ 0.032986.
        double value = Double.parseDouble(degreesTable[row]) + Double.parseDouble(minutesTable[row]) / 60.0
                + Double.parseDouble(secondsTable[row]) / 3600.0;
        if (sign == "-") {
            value -= value * 2.0;
        }
        if (nextIndex > 180) {
            nextIndex = 360 - nextIndex;
        }
        // The weight is angle % 360 minus index, the fractional degree. As in tabulatedTrig, the
        // sign picked for index is also applied to nextValue.
        double nextValue = Double.parseDouble(degreesTable[nextIndex]) + Double.parseDouble(minutesTable[nextIndex]) / 60.0
                + Double.parseDouble(secondsTable[nextIndex]) / 3600.0;
        // Linear interpolation between neighbouring table entries
        return value - (value - (sign == "-" ? nextValue - 2.0 * nextValue : nextValue)) * (angle % 360.0 - index);
    }

    /**
     * Returns the whole number of minutes stored for a day number. The cast truncates the double,
     * so 1.9 reads entry 1 (7) and 0 reads entry 0 (0). Negative days, or days past the end of the
     * string, throw ArrayIndexOutOfBoundsException, and each call splits the full string again.
     */
    public int getEquationOfTimeMinutes(double day) {
        return Integer.parseInt("0 7 7 7 6 6 6 5 5 5 4 4 4 4 3 3 3 2 2 2 1 1 1 1 0 0 0 -1 -1 -1 -1 -2 -2 -2 -2 -2 -2 -2 -3 -3 -3 -3 -3 -3 -3 -3 -4 -4 -4 -4 -4 -4 -4 -4 -4 -4 -4 -4 -4 -4 -4 -4 -3 -3 -3 -3 -3 -3 -3 -3 -3 -2 -2 -2 -2 -2 -2 -1 -1 -1 -1 0 0 0 0 0 1 1 1 1 1 2 2 2 2 3 3 3 3 3 4 4 4 4 4 5 5 5 5 5 5 5 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 5 5 5 5 5 5 4 4 4 4 3 3 3 3 3 2 2 2 1 1 1 0 0 0 0 -1 -1 -1 -2 -2 -2 -3 -3 -3 -4 -4 -4 -5 -5 -5 -6 -6 -7 -7 -7 -8 -8 -9 -9 -9 -10 -10 -10 -11 -11 -11 -12 -12 -12 -12 -13 -13 -13 -14 -14 -14 -14 -14 -15 -15 -15 -15 -15 -15 -15 -16 -16 -16 -16 -16 -16 -16 -16 -16 -16 -16 -16 -16 -16 -16 -16 -16 -16 -16 -16 -16 -15 -15 -15 -15 -15 -14 -14 -14 -14 -13 -13 -13 -13 -12 -12 -11 -11 -11 -10 -10 -10 -9 -9 -8 -8 -7 -7 -7 -6 -6 -5 -5 -5 -4 -4 -3 -3 -2 -2 -1 0 0 0 1 1 2 2 3 3 4 4 5 5 6 6 6 7 7 8 8 8 9 9 9 10 10 11 11 11 12 12 12 12 13 13 13 13 13 13 14 14 14 14 14 14 14 14 14 14 14 14 14 14 14 14 14 14 14 14 14 14 14 14 13 13 13 13 13 13 13 12 12 12 12 11 11 11 11 10 10 10 10 9 9 9 8 8 8 7"
                .split(" ")[(int) day]);
    }

    /**
     * Works out a day index for a year and month by summing three layers of linear terms, one per
     * 30-year cycle, one per year within the cycle and one per month from getPlanetaryPositions.
     * Each layer gives an hour count and four angular arguments. Three of the arguments pass
     * through the lunar-longitude, solar-perigee and declination tables, and their combination is
     * scaled by interpolateSolarLongitude of the lunar argument and subtracted from the hours. A
     * longitude term is then added, and the total is turned into days and reduced modulo 7. A
     * fresh JavaneseCalendar serves the helper calls; with no fields, it behaves the same as this
     * instance.
     */
    public int getWeekdayIndex(long year, int month, double longitude) {
        JavaneseCalendar calendar = new JavaneseCalendar();
        // A month of 13 or more is carried into the next year once, so (1445, 13) becomes (1446,
        // 1); a month of 25 is reduced only to 13.
        if (month > 12) {
            month -= 12;
            year += 1L;
        }
        double elapsedYears = year - 1L;
        // The month is decremented to count completed months, and month 1 wraps to 12 of the year
        // before. So (1445, 1) continues as elapsedYears 1443 with month 12, while (1445, 9)
        // continues as 1444 with month 8.
        if (--month < 1) {
            elapsedYears -= 1.0;
            month += 12;
        }
        if (month > 12) {
            elapsedYears += 1.0;
            month = 1;
        }
        // Split the elapsed years into 30-year cycles and the year within the cycle
        int cycles = (int) ((elapsedYears < 0.0 ? elapsedYears - 20.0 : 10.0 + elapsedYears) / 30.0);
        int yearInCycle = Math.abs((int) elapsedYears - cycles * 30 + 10);
        double cycleCount = cycles;
        // Each cycle adds a fixed amount to the hour count and to each argument, and the added
        // constants are the values at cycle 0. For cycles 48, hoursAtCycle = 120.25*48 + 82.96667
        // = 5854.96667.
        double hoursAtCycle = 120.25 * cycleCount + 82.96666666666667;
        double angleAtCycle = 241.4 * cycleCount + 268.3;
        double declinationArgAtCycle = 38.4 * cycleCount + 224.55;
        double lunarArgAtCycle = 293.95 * cycleCount + 252.21666666666667;
        double perigeeArgAtCycle = cycleCount * 38.0 + 141.31666666666666;
        // Adding whole multiples of 168 hours makes a negative count non-negative before the
        // division by 24. Each 168 hours adds exactly 7 to the day count, which the final % 7
        // removes.
        if (hoursAtCycle < 0.0) {
            hoursAtCycle += (double) (((int) Math.abs(hoursAtCycle) / 168 + 1) * 168);
        }
        if (angleAtCycle < 0.0) {
            int turns = (int) Math.abs(angleAtCycle) / 360;
        }
        // A negative argument is lifted by one more whole turn than its magnitude contains, so -30
        // becomes -30 + 360 = 330 and -400 becomes -400 + 720 = 320. Non-negative values are left
        // as they are, even above 360, because the table methods reduce with % 360 themselves.
        double declinationArg = declinationArgAtCycle < 0.0
                ? declinationArgAtCycle + ((int) Math.abs(declinationArgAtCycle) / 360 + 1) * 360 : declinationArgAtCycle;
        double lunarArg = lunarArgAtCycle < 0.0
                ? lunarArgAtCycle + ((int) Math.abs(lunarArgAtCycle) / 360 + 1) * 360 : lunarArgAtCycle;
        double perigeeArg = perigeeArgAtCycle < 0.0
                ? perigeeArgAtCycle + ((int) Math.abs(perigeeArgAtCycle) / 360 + 1) * 360 : perigeeArgAtCycle;
        // yearsValue is yearInCycle as a double, and the per-year increments are multiplied by it.
        double yearsValue = yearInCycle;
        // With yearInCycle 14, the hours grow by 104.80833*14 ≈ 1467.31667.
        double hoursYearly = 104.80833333333334 * yearsValue;
        double declinationArgYearly = 349.28 * yearsValue;
        double lunarArgYearly = 309.79833333333335 * yearsValue;
        double perigeeArgYearly = yearsValue * 349.26666666666665;
        // getPlanetaryPositions returns the hour term first and then the four arguments in the
        // order unpacked below; month here is the decremented value, 1 to 12.
        double[] monthly = calendar.getPlanetaryPositions(month);
        double hoursMonthly = monthly[0];
        double angleMonthly = monthly[1];
        double declinationArgMonthly = monthly[2];
        double lunarArgMonthly = monthly[3];
        double perigeeArgMonthly = monthly[4];
        // The summed lunar argument is used twice: as the input of interpolateLunarLongitude, and
        // at the end as the input of interpolateSolarLongitude, which scales the correction
        // difference.
        double lunarArgument = lunarArg + lunarArgYearly + lunarArgMonthly;
        double lunarCorrection = calendar.interpolateLunarLongitude(lunarArgument);
        double perigeeCorrection = calendar.interpolateSolarPerigee(perigeeArg + perigeeArgYearly + perigeeArgMonthly);
        double totalCorrection = lunarCorrection + perigeeCorrection;
        // The declination table is read at its summed argument minus the perigee correction and a
        // twelfth (5/60) of the total correction. The total correction minus that reading is
        // multiplied by the solar factor and taken from the hours, and (longitude - 110.4)/15 adds
        // an hour per 15 degrees away from 110.4. The sum is divided by 24 and truncated. Java's %
        // keeps the dividend's sign, so a negative day count would give a negative index.
        return (int) ((hoursAtCycle + hoursYearly + hoursMonthly
                - (totalCorrection - calendar.interpolateDeclinationMinutes(declinationArg + declinationArgYearly
                + declinationArgMonthly - (perigeeCorrection + 5.0 * totalCorrection / 60.0)))
                * calendar.interpolateSolarLongitude(lunarArgument)
                + (longitude - 110.4) / 15.0) / 24.0) % 7;
    }

    /**
     * Turns 22 packed integers for a month into five values. Element 0 is part0*24 + part1 +
     * part2/60 + (part3 + part4/60)/3600. Elements 1, 2 and 4 are signs*30 + degrees + minutes/60
     * + seconds/3600, and element 3 also adds a sixtieth term inside its seconds. Month 1 gives 24
     * + 12 + 44/60 + 2.5/3600 ≈ 36.73403 and 30 + 0 + 40/60 + 14/3600 ≈ 30.67056. Months 1 to 11
     * have their own rows; 12 and any other value use the last row.
     */
    public double[] getPlanetaryPositions(int month) {
        // Every row has 22 parts in the order the return expression reads them: five for element
        // 0, four each for elements 1, 2 and 4, and five for element 3.
        int[] parts;
        if (month == 1) {
            parts = new int[]{1, 12, 44, 2, 30, 1, 0, 40, 14, 0, 29, 6, 24, 0, 25, 49, 59, 30, 0, 29, 6, 20};
        } else if (month == 2) {
            parts = new int[]{3, 1, 28, 5, 0, 2, 1, 20, 28, 1, 28, 13, 48, 1, 21, 38, 59, 0, 1, 28, 13, 40};
        } else if (month == 3) {
            parts = new int[]{4, 14, 12, 7, 30, 3, 2, 1, 42, 2, 27, 19, 12, 2, 17, 27, 58, 30, 2, 27, 19, 0};
        } else if (month == 4) {
            parts = new int[]{6, 2, 56, 10, 0, 4, 2, 41, 56, 3, 26, 26, 36, 3, 13, 16, 58, 0, 3, 26, 25, 20};
        } else if (month == 5) {
            parts = new int[]{7, 15, 40, 12, 30, 5, 3, 21, 10, 4, 25, 32, 0, 4, 9, 5, 57, 30, 4, 25, 32, 40};
        } else if (month == 6) {
            parts = new int[]{2, 4, 24, 15, 0, 6, 4, 1, 24, 5, 24, 38, 24, 5, 4, 54, 57, 0, 5, 24, 38, 0};
        } else if (month == 7) {
            parts = new int[]{3, 17, 8, 17, 30, 7, 4, 42, 38, 6, 23, 45, 48, 6, 0, 43, 56, 30, 6, 23, 44, 20};
        } else if (month == 8) {
            parts = new int[]{5, 5, 52, 20, 0, 8, 5, 22, 52, 7, 22, 51, 12, 6, 26, 32, 56, 0, 7, 22, 51, 40};
        } else if (month == 9) {
            parts = new int[]{6, 18, 36, 22, 30, 9, 6, 2, 6, 8, 21, 58, 36, 7, 22, 21, 55, 30, 8, 21, 57, 0};
        } else if (month == 10) {
            parts = new int[]{1, 7, 20, 25, 0, 10, 6, 42, 20, 9, 21, 4, 0, 8, 18, 10, 55, 0, 9, 21, 3, 20};
        } else if (month == 11) {
            parts = new int[]{2, 20, 5, 27, 30, 11, 7, 23, 34, 10, 20, 10, 24, 9, 13, 59, 54, 30, 10, 20, 10, 40};
        } else {
            parts = new int[]{4, 8, 49, 30, 0, 0, 8, 3, 48, 11, 19, 17, 48, 10, 9, 48, 54, 0, 11, 19, 16, 0};
        }
        // For the last row, element 0 is 4*24 + 8 + 49/60 + (30 + 0/60)/3600 = 96 + 8 + 0.81667 +
        // 0.00833 = 104.825.
        return new double[]{parts[0] * 24.0 + parts[1] + parts[2] / 60.0 + (parts[3] + parts[4] / 60.0) / 3600.0,
                parts[5] * 30.0 + parts[6] + parts[7] / 60.0 + parts[8] / 3600.0,
                parts[9] * 30.0 + parts[10] + parts[11] / 60.0 + parts[12] / 3600.0,
                parts[13] * 30.0 + parts[14] + parts[15] / 60.0 + (parts[16] + parts[17] / 60.0) / 3600.0,
                parts[18] * 30.0 + parts[19] + parts[20] / 60.0 + parts[21] / 3600.0};
    }

    /**
     * Returns one of twelve month names by absolute value modulo 12, so 0 gives the first name,
     * and both 13 and -1 give "Shofar".
     */
    public String getHijriMonthName(int index) {
        String[] names = {"Muharrom", "Shofar", "Robiul Awal", "Robiuts Tsani", "Jumadal Ula", "Jumadats Tsaniyah", "Rojab", "Syaban", "Romadlan", "Syawwal", "Dzulqodah", "Dzulhijjah"};
        return names[Math.abs(index) % 12];
    }

    /**
     * Computes Sun and Moon positions for a civil date and time from truncated periodic series in
     * Julian centuries and returns 18 values. The Sun values are the hour, apparent longitude,
     * corrected latitude, right ascension, declination, distance, semidiameter, obliquity and
     * equation of time. The hour appears again, then the Moon's longitude, latitude, right
     * ascension, declination, parallax, a value linear in the parallax, a position angle and the
     * illuminated fraction. getMonthBoundaries reads elements 0, 1 and 10. Hours, minutes and
     * seconds are added as a fraction of a day, so hour 25 simply spills into the next day.
     */
    public double[] computeAstronomicalData(int year, int month, int day, int hour, int minute, int second) {
        // Dates before 15 October 1582 are flagged 0 and later ones 1, so 14 October 1582 gives 0
        // and 15 October gives 1. The flag only picks the centuryCorrection formula.
        int gregorian = year <= 1582 && (year != 1582 || month <= 10) && (year != 1582 || month != 10 || day < 15) ? 0 : 1;
        // January and February count as months 13 and 14 of the previous year, so (int)((month +
        // 1) * 30.6001) steps evenly through a year starting in March. March gives
        // (int)(4*30.6001) = 122 and April 153, which is 31 days later.
        if (month <= 2) {
            month += 12;
            year--;
        }
        // The flag-1 branch adds year/4 - year/100 + year/400 leap days, and the flag-0 branch
        // adds every fourth year with a constant offset. Integer division truncates each term.
        int centuryCorrection = gregorian == 0 ? (year + 4716) / 4 - 2 - 1179 : year / 400 - year / 100 + year / 4;
        // hourValue is returned unchanged as both element 0 and element 9.
        double hourValue = hour;
        // Julian centuries since J2000.0
        double centuries = (year * 365.0 - 730548.5 + centuryCorrection + (int) ((month + 1) * 30.6001) + day
                + (minute / 60.0 + hourValue + second / 3600.0) / 24.0) / 36525.0;
        // The squared and cubed centuries feed the small higher-order terms of the anomalies,
        // argument of latitude and elongation.
        double centuriesSquared = centuries * centuries;
        double centuriesCubed = centuries * centuriesSquared;
        // The mean longitude and anomaly grow by tens of thousands of degrees per century and are
        // reduced before use. Dates before the epoch keep negative angles, which the sine terms
        // accept.
        double sunMeanLongitude = normalizeAngle(36000.8 * centuries + 280.466);
        double sunMeanAnomaly = normalizeAngle(35999.0 * centuries + 357.529 - 0.0001536 * centuriesSquared
                + centuriesCubed / 2.449E07);
        // The equation of center is three sine terms in the mean anomaly with coefficients that
        // drift slowly with centuries. Added to the mean longitude, it gives the true longitude.
        double equationOfCenter = (1.915 - 0.004817 * centuries - 1.4e-05 * centuriesSquared) * sinDeg(sunMeanAnomaly)
                + (0.01999 - 0.000101 * centuries) * sinDeg(sunMeanAnomaly * 2.0) + sinDeg(3.0 * sunMeanAnomaly) * 0.00029;
        double sunTrueLongitude = sunMeanLongitude + equationOfCenter;
        // The node term decreases with time; normalizeAngle keeps a negative result negative, and
        // sinDeg takes it as it is.
        double moonNode = normalizeAngle(125.04 - 1934.1 * centuries);
        // The apparent longitude is the Sun value that enters cosElongation for the illuminated
        // fraction further down.
        double sunApparentLongitude = normalizeAngle(sunTrueLongitude - 0.00569 - sinDeg(moonNode) * 0.00478);
        // The latitude series uses millennia and radian arguments in Math.cos directly. Its sum is
        // divided by 1E08 and by π, then multiplied by 180 and 3600, and negated.
        double millennia = centuries / 10.0;
        double latitudeTerm1 = Math.cos(84334.662 * millennia + 3.199) * 280.0;
        double latitudeTerm2 = Math.cos(5507.553 * millennia + 5.422) * 102.0;
        double latitudeArgument = 5223.69 * millennia;
        double sunLatitude = -((latitudeTerm1 + latitudeTerm2 + Math.cos(latitudeArgument + 3.88) * 80.0
                + Math.cos(2352.87 * millennia + 3.7) * 44.0
                + Math.cos(1577.34 * millennia + 4.0) * 32.0
                + millennia * (Math.cos(5507.55 * millennia + 3.9) * 9.0 + Math.cos(latitudeArgument + 1.73) * 6.0))
                / 1E08 / 3.141592653589793 * 180.0 * 3600.0);
        // correctedLatitude reads correctedLongitude, so these two lines must stay in this order.
        double correctionLongitude = sunTrueLongitude - 1.397 * centuries - 0.00031 * centuriesSquared;
        double correctedLongitude = sunTrueLongitude + ((cosDeg(correctionLongitude) + sinDeg(correctionLongitude))
                * 0.03916 * tanDeg(sunLatitude) + -0.09033);
        double correctedLatitude = sunLatitude + (cosDeg(correctedLongitude) - sinDeg(correctedLongitude)) * 0.03916;
        // The obliquity starts from 84381.448 arc-seconds, decreases linearly with centuries, and
        // is divided by 3600 into degrees.
        double obliquity = (84381.448 - 46.815 * centuries) / 3600.0;
        // The latitude passed here is zero, since tanDeg(0.0) and sinDeg(0.0) are both 0, so the
        // Sun's right ascension and declination depend only on the true longitude and the
        // obliquity. atan2 returns (-π, π], and adding 2π to a negative result puts the degrees in
        // [0, 360).
        double sunRightAscensionRadians = Math.atan2(sinDeg(sunTrueLongitude) * cosDeg(obliquity)
                - tanDeg(0.0) * sinDeg(obliquity), cosDeg(sunTrueLongitude));
        double sunRightAscension = (sunRightAscensionRadians < 0.0
                ? sunRightAscensionRadians + 6.283185307179586 : sunRightAscensionRadians) / 3.141592653589793 * 180.0;
        double sinZero = sinDeg(0.0);
        double sunDeclination = asinDeg(cosDeg(obliquity) * sinZero + cosDeg(0.0) * sinDeg(obliquity) * sinDeg(sunTrueLongitude));
        // distanceRatio is multiplied by 1.4598E08/385000, which puts it on the same scale as
        // moonDistanceRatio, itself divided by 385000. sunDistance divides that scaling back out
        // again.
        double distanceRatio = 0.99972 / ((0.01671 - 4.204e-05 * centuries - 1.236e-07 * centuriesSquared)
                * cosDeg(sunMeanAnomaly + equationOfCenter) + 1.0) * 1.4598E08 / 385000.0;
        double sunDistance = distanceRatio / 1.4598E08 * 385000.0;
        // The semidiameter is a fixed angle divided by the distance, so it shrinks as the distance
        // grows.
        double sunSemidiameter = 0.2665638888888889 / sunDistance;
        // Math.abs wraps only the two node terms. The difference from the right ascension is
        // divided by 15, turning degrees into hours.
        double equationOfTime = (sunMeanLongitude + (sinDeg(sunMeanLongitude * 2.0) * -0.0003511111111
                + Math.abs(sinDeg(moonNode) * 0.004795555556 + sinDeg(moonNode * 2.0) * 5.722222222e-05))
                * cosDeg(obliquity) - sunRightAscension) / 15.0;
        // Each lunar argument combines a linear rate in centuries with small squared and cubed
        // terms before reduction.
        double moonArgumentOfLatitude = normalizeAngle(483202.0 * centuries + 93.2721 - 0.003403 * centuriesSquared
                - centuriesCubed / 3.526E06);
        double moonMeanAnomaly = normalizeAngle(477199.0 * centuries + 134.963 + 0.008997 * centuriesSquared
                + centuriesCubed / 69700.0);
        double moonMeanLongitude = normalizeAngle(481268.0 * centuries + 218.316);
        // doubleElongation is twice an already reduced angle, so it can reach up to 720 before the
        // sine terms use it.
        double doubleElongation = normalizeAngle(centuries * 445267.0 + 297.85 - 0.00163 * centuriesSquared
                + centuriesCubed / 545900.0) * 2.0;
        double moonCenterTerm = sinDeg(moonMeanAnomaly) * 6.289;
        // evectionArgument is twice the elongation minus the Moon's mean anomaly, and
        // moonDistanceRatio uses it again further down.
        double evectionArgument = doubleElongation - moonMeanAnomaly;
        double moonCorrection = moonCenterTerm + sinDeg(evectionArgument) * 1.274 + sinDeg(doubleElongation) * 0.6583;
        double doubleAnomaly = moonMeanAnomaly * 2.0;
        // The Moon's longitude is its mean longitude plus the three terms gathered in
        // moonCorrection and six further sine terms.
        double moonLongitude = moonMeanLongitude + (moonCorrection + sinDeg(doubleAnomaly) * 0.2136
                - sinDeg(sunMeanAnomaly) * 0.1851 - sinDeg(moonArgumentOfLatitude * 2.0) * 0.1143
                + sinDeg(doubleElongation - doubleAnomaly) * 0.0588
                + sinDeg(doubleElongation - sunMeanAnomaly - moonMeanAnomaly) * 0.0572
                + sinDeg(doubleElongation + moonMeanAnomaly) * 0.0533);
        // The periodic terms can push the sum out of [0, 360) by a few degrees either way; one
        // turn brings it back, as the Sun's longitude is.
        if (moonLongitude < 0.0) {
            moonLongitude += 360.0;
        } else if (moonLongitude >= 360.0) {
            moonLongitude -= 360.0;
        }
        // The latitude has four sine terms built from the argument of latitude and its sums and
        // differences with the anomaly and the double elongation.
        double moonLatitude = sinDeg(moonArgumentOfLatitude) * 5.128
                + sinDeg(moonMeanAnomaly + moonArgumentOfLatitude) * 0.2806
                + sinDeg(moonMeanAnomaly - moonArgumentOfLatitude) * 0.2777
                + sinDeg(doubleElongation - moonArgumentOfLatitude) * 0.1732;
        // This is the same ecliptic-to-equatorial step as for the Sun, but with the Moon's own
        // latitude, so the tanDeg term is not zero here.
        double moonRightAscensionRadians = Math.atan2(sinDeg(moonLongitude) * cosDeg(obliquity)
                - tanDeg(moonLatitude) * sinDeg(obliquity), cosDeg(moonLongitude));
        double moonRightAscension = (moonRightAscensionRadians < 0.0
                ? moonRightAscensionRadians + 6.283185307179586 : moonRightAscensionRadians) / 3.141592653589793 * 180.0;
        double moonDeclination = asinDeg(sinDeg(moonLatitude) * cosDeg(obliquity)
                + cosDeg(moonLatitude) * sinDeg(obliquity) * sinDeg(moonLongitude));
        // moonDistanceRatio is 1 plus three cosine corrections divided by 385000, and moonParallax
        // is the arcsine of 6378.14 over the distance that ratio gives.
        double moonDistanceRatio = (cosDeg(moonMeanAnomaly) * -20954.0 - cosDeg(evectionArgument) * 3699.0
                - cosDeg(doubleElongation) * 2956.0) / 385000.0 + 1.0;
        double moonParallax = asinDeg(6378.14 / (385000.0 * moonDistanceRatio));
        // The position angle comes from atan2 of the right-ascension difference and both
        // declinations, and is returned in degrees within (-180, 180].
        double cosSunDeclination = cosDeg(sunDeclination);
        double rightAscensionDifference = sunRightAscension - moonRightAscension;
        double positionAngle = Math.atan2(cosSunDeclination * sinDeg(rightAscensionDifference),
                sinDeg(sunDeclination) * cosDeg(moonDeclination)
                - cosDeg(sunDeclination) * sinDeg(moonDeclination) * cosDeg(rightAscensionDifference))
                / 3.141592653589793 * 180.0;
        // cosElongation is the cosine of the Sun–Moon separation. In the return, atan(c/sqrt(1 -
        // c²)) equals asin(c), so π/2 minus it is the separation angle. atan2 of its sine times
        // distanceRatio against moonDistanceRatio - distanceRatio*c gives a phase angle, and (cos
        // + 1)/2 maps that to a fraction from 0 to 1. When c is exactly ±1, the division gives
        // infinity and Math.atan returns ±π/2, so no exception arises.
        double cosElongation = cosDeg(moonLatitude) * cosDeg(moonLongitude - sunApparentLongitude);
        // Element 15 is 0.272446 times the parallax plus a small constant.
        return new double[]{hourValue, sunApparentLongitude, correctedLatitude, sunRightAscension, sunDeclination,
                sunDistance, sunSemidiameter, obliquity, equationOfTime, hourValue, moonLongitude, moonLatitude,
                moonRightAscension, moonDeclination, moonParallax,
                0.272446 * moonParallax + 2.194444444e-05, positionAngle,
                (Math.cos(Math.atan2(Math.sin(1.5707963267948966 - Math.atan(cosElongation
                        / Math.sqrt(1.0 - cosElongation * cosElongation))) * distanceRatio,
                        moonDistanceRatio - distanceRatio * cosElongation)) + 1.0) / 2.0};
    }

    /**
     * Finds the hour near a month's end at which the Moon's illuminated fraction stops falling,
     * and returns Sun and Moon longitudes at that hour and the next.
     * CalendarRenderer.formatHijriDate supplies the start date from the year, the month, day 25
     * and 0 as its last argument. A day-by-day search comparing hours 1 and 2 finds the last day
     * whose fraction is not yet rising. An hourly search from that day's hour 0 then finds the
     * last hour before the fraction rises. The result holds 11 values.
     */
    public double[] getMonthBoundaries(long year, int month) {
        String[] date = new CalendarRenderer().formatHijriDate(year, (byte) month, (byte) 25, (byte) 0);
        int leap;
        // date[0] is parsed as the year for the leap test: a year divisible by 400, or divisible
        // by 4 with a non-zero remainder modulo 100, gives 1. So 2024 gives 1, 1900 gives 0 and
        // 2000 gives 1.
        if (Integer.parseInt(date[0]) % 400 != 0
                && (Integer.parseInt(date[0]) % 4 != 0 || Integer.parseInt(date[0]) % 100 <= 0)) {
            leap = 0;
        } else {
            leap = 1;
        }
        // Index 2 holds 28 plus the leap flag, and indices 0, 1, 12 and 13 hold 31. The day search
        // wraps months into 0 to 11, and the hour search wraps them into 1 to 12, and both index
        // this same array.
        int[] monthLengths = {31, 31, leap + 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31, 31};
        // date[2], date[4] and date[3] are parsed as the starting day, year and month, and the
        // month goes straight into monthLengths as an index.
        int day = Integer.parseInt(date[2]);
        int searchYear = Integer.parseInt(date[4]);
        int searchMonth = Integer.parseInt(date[3]);
        // Step day by day until the illumination starts growing again
        double[] darkest = new double[0];
        // attempt counts only days whose fraction did not rise; after 11 such days the loop ends
        // with darkest holding the last of them.
        int attempt = 0;
        // Each pass moves to the next day and wraps the month when the day passes that month's
        // length. For example, day 32 of a 31-day month becomes day 1 of the next.
        while (attempt < 11) {
            day++;
            int monthLength = monthLengths[searchMonth];
            if (day > monthLength) {
                day -= monthLength;
                if (++searchMonth >= 12) {
                    searchMonth -= 12;
                    searchYear++;
                }
            }
            // Hours 1 and 2 of the same day act as a two-point slope test: a higher fraction at
            // hour 2 means the fraction is already rising that day.
            double[] early = computeMoonPhase(searchYear, searchMonth, day, 1);
            double[] later = computeMoonPhase(searchYear, searchMonth, day, 2);
            // darkest is assigned only after the break test, so it holds the hour-1 result of the
            // latest day that was still falling. If the first day already rises, darkest stays the
            // empty array and reading darkest[1] throws ArrayIndexOutOfBoundsException.
            if (early[0] < later[0]) {
                break;
            }
            attempt++;
            darkest = early;
        }
        // Elements 1 to 3 of a computeMoonPhase result are the year, month and day it was called
        // with, and a month over 12 is carried into the year once.
        int conjunctionYear = (int) darkest[1];
        int conjunctionMonth = (int) darkest[2];
        int conjunctionDay = (int) darkest[3];
        if (conjunctionMonth > 12) {
            conjunctionMonth -= 12;
            conjunctionYear++;
        }
        // Step hour by hour to find the hour of minimum illumination
        double[] previous = new double[0];
        int hour = 0;
        int conjunctionHour;
        // Hours start at 0 on the chosen day. Once the count passes 24, the loop moves to hour 1
        // of the next day and wraps month and year by the 1-to-12 rule. The first rise against the
        // previous hour selects that previous hour.
        while (true) {
            if (hour >= 27) {
                conjunctionHour = 0;
                break;
            }
            if (hour > 24) {
                conjunctionDay++;
                hour = 1;
            }
            // Here monthLengths is indexed with the 1-to-12 month; a day past that length rolls
            // into the next month and, past 12, into the next year.
            int monthLength = monthLengths[conjunctionMonth];
            if (conjunctionDay > monthLength) {
                conjunctionDay -= monthLength;
                if (++conjunctionMonth > 12) {
                    conjunctionMonth -= 12;
                    conjunctionYear++;
                }
            }
            // Each hour costs one full computeMoonPhase call, so each searched day takes up to 25
            // calls.
            double[] current = computeMoonPhase(conjunctionYear, conjunctionMonth, conjunctionDay, hour);
            // previous.length > 0 skips the comparison on the first pass, when no earlier hour
            // exists yet.
            if (previous.length > 0 && previous[0] < current[0]) {
                conjunctionHour = (int) previous[4];
                break;
            }
            hour++;
            previous = current;
        }
        // The date parts come from previous, the hour before the rise, so they can lie one day
        // after the starting day once the hour count has wrapped.
        int resultDay = (int) previous[3];
        int resultMonth = (int) previous[2];
        int resultYear = (int) previous[1];
        // computeAstronomicalData adds the hour as a fraction of a day, so conjunctionHour + 1 =
        // 25 is still accepted and lands in the next day.
        double[] atHour = computeAstronomicalData(resultYear, resultMonth, resultDay, conjunctionHour, 0, 0);
        double[] atNextHour = computeAstronomicalData(resultYear, resultMonth, resultDay, conjunctionHour + 1, 0, 0);
        // Result layout: 0–1 the two hours, 2–3 the Sun's apparent longitude at each, 4–5 the
        // Moon's longitude at each, 6 the weekday index, 7 the pasaran index, and 8–10 the day,
        // month and year.
        return new double[]{atHour[0], atNextHour[0], atHour[1], atNextHour[1], atHour[10], atNextHour[10],
                previous[5], previous[6], resultDay, resultMonth, resultYear};
    }

    /**
     * Runs the Moon and Sun parts of computeAstronomicalData for a date and whole hour, keeping
     * only what the illuminated fraction needs, and returns seven values. They are the fraction;
     * the year, month, day and hour as passed in; (dayNumber + 1) % 7; and dayNumber % 5. The
     * shifted month and year live in local copies, so the returned year and month are the caller's
     * originals, which getMonthBoundaries reads back.
     */
    public double[] computeMoonPhase(int year, int month, int day, int hour) {
        // The Julian/Gregorian switch and the January–February shift are the same as in
        // computeAstronomicalData, but they go into separate variables so the passed year and
        // month survive for the result.
        int gregorian = year <= 1582 && (year != 1582 || month <= 10) && (year != 1582 || month != 10 || day < 15) ? 0 : 1;
        int adjustedMonth;
        int adjustedYear;
        if (month <= 2) {
            adjustedMonth = month + 12;
            adjustedYear = year - 1;
        } else {
            adjustedYear = year;
            adjustedMonth = month;
        }
        int centuryCorrection;
        if (gregorian == 0) {
            centuryCorrection = (adjustedYear + 4716) / 4 - 2 - 1179;
        } else {
            centuryCorrection = adjustedYear / 400 - adjustedYear / 100 + adjustedYear / 4;
        }
        // dayNumber truncates yearDays toward zero, dropping its half day, so it is a whole day
        // count. Consecutive days therefore advance the weekday index by 1 modulo 7 and the
        // pasaran index by 1 modulo 5. When dayNumber is negative, Java's % returns negative
        // indices, which getDayName and getPasaranName fold with Math.abs.
        double yearDays = adjustedYear * 365.0 - 730548.5;
        int monthDays = (int) ((adjustedMonth + 1) * 30.6001);
        double dayNumber = (int) yearDays + centuryCorrection + monthDays + day;
        double dayValue = day;
        double hourValue = hour;
        // The hour enters as hour/24 of a day and no minutes or seconds are taken, so results fall
        // on whole hours only.
        double centuries = (yearDays + centuryCorrection + monthDays + dayValue + hourValue / 24.0) / 36525.0;
        double centuriesSquared = centuries * centuries;
        double centuriesCubed = centuries * centuriesSquared;
        double sunMeanLongitude = normalizeAngle(36000.8 * centuries + 280.466);
        double sunMeanAnomaly = normalizeAngle(35999.0 * centuries + 357.529 - 0.0001536 * centuriesSquared
                + centuriesCubed / 2.449E07);
        double equationOfCenter = (1.915 - 0.004817 * centuries - 1.4e-05 * centuriesSquared) * sinDeg(sunMeanAnomaly)
                + (0.01999 - 0.000101 * centuries) * sinDeg(sunMeanAnomaly * 2.0) + sinDeg(3.0 * sunMeanAnomaly) * 0.00029;
        double moonNode = normalizeAngle(125.04 - 1934.1 * centuries);
        // The elongation is reduced once and doubled on a separate line, which gives the same
        // doubleElongation as the single expression in computeAstronomicalData.
        double elongation = normalizeAngle(445267.0 * centuries + 297.85 - 0.00163 * centuriesSquared
                + centuriesCubed / 545900.0);
        double argumentOfLatitude = normalizeAngle(483202.0 * centuries + 93.2721 - 0.003403 * centuriesSquared
                - centuriesCubed / 3.526E06);
        double moonMeanLongitude = normalizeAngle(481268.0 * centuries + 218.316);
        double doubleElongation = elongation * 2.0;
        // The equation of center is added to the mean longitude inline and the sum is normalized
        // once, the same value computeAstronomicalData reaches in two steps.
        double sunApparentLongitude = normalizeAngle(sunMeanLongitude + equationOfCenter - 0.00569 - sinDeg(moonNode) * 0.00478);
        double moonMeanAnomaly = normalizeAngle(centuries * 477199.0 + 134.963 + centuriesSquared * 0.008997
                + centuriesCubed / 69700.0);
        double moonCenterTerm = sinDeg(moonMeanAnomaly) * 6.289;
        double evectionArgument = doubleElongation - moonMeanAnomaly;
        double moonCorrection = moonCenterTerm + sinDeg(evectionArgument) * 1.274 + sinDeg(doubleElongation) * 0.6583;
        double doubleAnomaly = moonMeanAnomaly * 2.0;
        // The Moon's longitude is not wrapped here. Only its cosine difference with the Sun is
        // used, and values a whole turn apart give the same cosine.
        double moonLongitude = moonMeanLongitude + (moonCorrection + sinDeg(doubleAnomaly) * 0.2136
                - sinDeg(sunMeanAnomaly) * 0.1851 - sinDeg(argumentOfLatitude * 2.0) * 0.1143
                + sinDeg(doubleElongation - doubleAnomaly) * 0.0588
                + sinDeg(doubleElongation - sunMeanAnomaly - moonMeanAnomaly) * 0.0572
                + sinDeg(doubleElongation + moonMeanAnomaly) * 0.0533);
        double moonLatitude = sinDeg(argumentOfLatitude) * 5.128 + sinDeg(moonMeanAnomaly + argumentOfLatitude) * 0.2806
                + sinDeg(moonMeanAnomaly - argumentOfLatitude) * 0.2777
                + sinDeg(doubleElongation - argumentOfLatitude) * 0.1732;
        // Both distance ratios use the same scaling as in computeAstronomicalData, so for the same
        // date and hour both methods give the same illuminated fraction up to rounding.
        double distanceRatio = 0.99972 / ((0.01671 - 4.204e-05 * centuries - 1.236e-07 * centuriesSquared)
                * cosDeg(sunMeanAnomaly + equationOfCenter) + 1.0) * 1.4598E08 / 385000.0;
        double moonDistanceRatio = (cosDeg(moonMeanAnomaly) * -20954.0 - cosDeg(evectionArgument) * 3699.0
                - cosDeg(doubleElongation) * 2956.0) / 385000.0 + 1.0;
        // Same illuminated-fraction formula as at the end of computeAstronomicalData: the
        // separation angle, its sine scaled by distanceRatio, and the phase angle give (cos(phase)
        // + 1)/2.
        double cosElongation = cosDeg(moonLatitude) * cosDeg(moonLongitude - sunApparentLongitude);
        // Illuminated fraction, date parts, weekday and pasaran indices
        return new double[]{(Math.cos(Math.atan2(Math.sin(1.5707963267948966
                - Math.atan(cosElongation / Math.sqrt(1.0 - cosElongation * cosElongation))) * distanceRatio,
                moonDistanceRatio - distanceRatio * cosElongation)) + 1.0) / 2.0, year, month, dayValue, hourValue,
                (int) (dayNumber + 1.0) % 7, (int) dayNumber % 5};
    }

    /**
     * Maps an index to a day name by absolute value modulo 7, starting from Sabtu: 0 gives Sabtu,
     * 1 Ahad, 6 Jum'at, and -2 reads entry 2, Senin.
     */
    public String getDayName(int index) {
        String[] names = {"Sabtu", "Ahad", "Senin", "Selasa", "Rabu", "Kamis", "Jum'at", "Sabtu"};
        return names[Math.abs(index) % 7];
    }

    /**
     * Reads a 360-entry table of degrees and minutes only at multiples of 5 and interpolates
     * linearly between neighbouring multiples. An angle of 367 reduces to 7, which uses entries 5
     * and 10 with weight (7 - 5)/5 = 0.4. Index 355 pairs with entry 0 because (355 + 5) % 360
     * wraps. Negative angles stay negative after %, so the index is negative and array access
     * throws. getWeekdayIndex uses the result as a multiplier.
     */
    public double interpolateSolarLongitude(double angle) {
        // % 360.0 on a double keeps the fraction, so 367.25 becomes 7.25.
        double reduced = angle % 360.0;
        String[] degreesTable = "2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2"
                .split(" ");
        String[] minutesTable = "13 13 13 13 13 13 13 13 13 13 13 13 13 13 13 13 13 13 13 13 12 12 12 12 12 12 12 12 12 12 12 12 12 12 12 12 12 12 12 12 11 11 11 11 11 10 10 10 10 10 10 10 10 10 10 10 10 10 10 10 9 9 9 9 9 8 8 8 8 8 7 7 7 7 7 6 6 6 6 6 5 5 5 5 5 4 4 4 4 4 3 3 3 3 3 2 2 2 2 2 1 1 1 1 1 59 59 59 59 59 57 57 57 57 57 56 56 56 56 56 55 55 55 55 55 54 54 54 54 54 53 53 53 53 53 52 52 52 52 52 50 50 50 50 50 50 50 50 50 50 49 49 49 49 49 48 48 48 48 48 47 47 47 47 47 46 46 46 46 46 46 46 46 46 46 45 45 45 45 45 45 45 45 45 45 45 45 45 45 45 45 45 45 45 45 45 45 45 45 45 45 45 45 45 45 45 45 45 45 45 46 46 46 46 46 46 46 46 46 46 47 47 47 47 47 48 48 48 48 48 48 48 48 48 48 50 50 50 50 50 51 51 51 51 51 52 52 52 52 52 53 53 53 53 53 54 54 54 54 54 55 55 55 55 55 56 56 56 56 56 58 58 58 58 58 59 59 59 59 59 59 59 59 59 59 0 0 0 0 0 1 1 1 1 1 2 2 2 2 2 3 3 3 3 3 4 4 4 4 4 6 6 6 6 6 6 6 6 6 6 7 7 7 7 7 8 8 8 8 8 9 9 9 9 9 10 10 10 10 10 11 11 11 11 11 12 12 12 12 12 12 12 12 12 12 12 12 12 12 12 13"
                .split(" ");
        // The int cast comes first; the division and multiplication then floor a non-negative
        // value to a multiple of 5, so 7.9 gives 5.
        int index = (int) reduced / 5 * 5 % 360;
        int nextIndex = (index + 5) % 360;
        double value = Double.parseDouble(degreesTable[index]) + Double.parseDouble(minutesTable[index]) / 60.0;
        return value - (value - (Double.parseDouble(degreesTable[nextIndex])
                + Double.parseDouble(minutesTable[nextIndex]) / 60.0)) * (reduced - index) / 5.0;
    }

    /**
     * Interpolates a per-degree table of degrees and minutes from entry index toward entry index +
     * 1, with 359 wrapping to 0. At angle 0.5, entry 0 is 4 + 59/60 ≈ 4.98333 and entry 1 is 4 +
     * 54/60 = 4.9, giving 4.98333 - 0.08333*0.5 ≈ 4.94167. getWeekdayIndex adds it to the perigee
     * correction.
     */
    public double interpolateLunarLongitude(double angle) {
        double reduced = angle % 360.0;
        String[] degreesTable = "4 4 4 4 4 4 4 4 4 4 4 4 4 3 3 3 3 3 3 3 3 3 3 3 3 3 2 2 2 2 2 2 2 2 2 2 2 2 2 2 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 2 2 2 2 2 2 2 2 2 2 2 2 3 3 3 3 3 3 3 3 3 3 3 4 4 4 4 4 4 4 4 4 4 4 5 5 5 5 5 5 5 5 5 5 6 6 6 6 6 6 6 6 6 6 6 7 7 7 7 7 7 7 7 7 7 7 7 7 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 10 10 10 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 9 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 8 7 7 7 7 7 7 7 7 7 7 7 7 7 7 7 6 6 6 6 6 6 6 6 6 6 6 6 6 5 5 5 5 5 5 5 5 5 5 5 5"
                .split(" ");
        String[] minutesTable = "59 54 50 45 40 35 30 25 20 15 11 6 1 56 51 47 43 38 33 28 24 19 15 11 7 3 58 54 49 45 41 36 32 28 24 20 15 11 7 3 59 55 51 47 43 40 36 33 29 26 23 19 16 13 10 7 4 1 58 55 52 49 47 44 41 38 36 34 32 29 27 26 25 23 21 18 17 16 15 13 11 9 8 7 6 5 4 3 3 2 2 2 1 1 0 0 0 0 1 1 2 2 3 4 5 6 7 8 9 10 11 12 15 16 18 19 21 23 25 27 30 32 35 37 40 43 46 49 52 55 58 2 5 9 12 15 19 23 27 31 35 39 43 47 51 56 0 5 9 14 19 23 27 32 37 43 48 57 58 3 8 13 19 24 29 35 40 45 51 56 2 7 12 17 22 27 33 39 46 52 59 5 11 16 22 27 33 39 45 50 56 2 8 13 19 24 30 35 40 45 50 56 1 6 11 16 21 26 31 36 41 46 50 55 59 3 8 12 17 21 25 29 33 37 41 44 48 51 54 58 1 4 7 10 13 16 19 21 23 26 29 31 33 36 38 40 41 42 44 46 48 49 50 51 52 53 54 55 56 57 57 58 58 59 59 0 0 0 59 59 59 59 58 57 57 56 55 53 52 50 48 47 46 44 43 41 39 37 35 33 31 29 27 25 23 20 17 15 13 10 7 4 1 58 55 52 49 46 43 40 36 33 29 25 22 18 15 11 7 3 59 55 51 47 43 39 35 31 27 23 18 14 9 5 0 56 52 48 43 39 35 30 24 21 16 11 6 1 57 52 47 42 37 33 28 23 18 13 9 4"
                .split(" ");
        int index = (int) reduced % 360;
        // Adding 360 before % 360 leaves non-negative indices unchanged, and 359 + 1 + 360 = 720
        // wraps to 0.
        int nextIndex = (index + 1 + 360) % 360;
        double value = Double.parseDouble(degreesTable[index]) + Double.parseDouble(minutesTable[index]) / 60.0;
        return value - (value - (Double.parseDouble(degreesTable[nextIndex])
                + Double.parseDouble(minutesTable[nextIndex]) / 60.0)) * (reduced - index);
    }

    /**
     * Interpolates a per-degree table of plain numbers with no minute part, so angle 1.5, halfway
     * between entry 1 (10) and entry 2 (11), gives 10.5. Where the table drops back, for example
     * from 13 at entry 4 to 1 at entry 5, the blend passes through the values in between: angle
     * 4.5 gives 13 - 12*0.5 = 7.
     */
    public double interpolateZodiacSign(double angle) {
        double reduced = angle % 360.0;
        String[] table = "0 10 11 12 13 1 2 3 4 5 6 7 8 9 10 11 12 13 1 2 3 4 5 6 7 8 9 10 11 12 13 0 1 2 3 4 5 6 7 8 9 10 11 12 13 1 2 3 4 5 6 7 8 9 10 11 12 13 1 2 3 4 5 6 7 8 9 10 11 12 13 1 2 3 4 5 6 7 8 9 10 11 12 13 1 2 3 4 5 6 7 8 9 0 10 11 12 13 1 2 3 4 5 6 7 8 9 10 11 12 13 1 2 3 4 5 6 7 8 9 10 11 12 13 1 2 3 4 5 6 7 8 9 10 11 12 13 1 2 3 4 5 6 7 8 9 10 11 12 13 1 2 3 4 5 0 6 7 8 9 10 11 12 13 14 1 2 3 4 5 6 7 8 9 10 11 12 13 1 2 3 4 5 6 7 8 9 10 11 12 13 1 2 3 4 5 6 7 8 9 10 11 12 13 1 2 3 4 5 6 7 8 9 10 11 12 13 0 1 2 3 4 5 6 7 8 9 10 11 12 13 1 2 3 4 5 6 7 8 9 10 11 12 13 1 2 3 4 5 6 7 8 9 10 11 12 13 1 2 3 4 5 6 7 8 9 10 11 12 13 1 2 3 4 5 6 7 8 9 0 10 11 12 13 1 2 3 4 5 6 7 8 9 10 11 12 13 1 2 3 4 5 6 7 8 9 10 11 12 13 1 2 3 4 5 6 7 8 9 10 11 12 13 1 2 3 4 5 6 7 8 9 10 11 12 13 1 2 3 4 5 0 6 7 8 9 10 11 12 13 1 2 3 4 5 6 7 8 9 10 11 12 13 1 2 3 4 5 6 7 8 9"
                .split(" ");
        int index = (int) reduced % 360;
        int nextIndex = (index + 1 + 360) % 360;
        double value = Double.parseDouble(table[index]);
        return value - (value - Double.parseDouble(table[nextIndex])) * (reduced - index);
    }

    /**
     * Applies the per-degree degrees-and-minutes interpolation of interpolateLunarLongitude to its
     * own table: angle 0.5 blends 1 + 56/60 ≈ 1.93333 and 1 + 59/60 ≈ 1.98333 into ≈ 1.95833.
     * getWeekdayIndex uses the result in the total correction and, on its own, to shift the
     * declination argument.
     */
    public double interpolateSolarPerigee(double angle) {
        double reduced = angle % 360.0;
        String[] degreesTable = "1 1 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1"
                .split(" ");
        String[] minutesTable = "56 59 1 3 5 6 8 10 12 14 16 18 19 21 23 25 27 29 31 33 35 37 39 40 42 44 46 48 50 51 53 55 57 58 59 1 3 5 7 8 9 10 12 13 15 16 17 19 20 21 23 25 26 27 28 30 31 32 33 34 35 36 37 38 39 40 41 41 42 43 44 45 46 46 47 48 48 48 49 49 50 50 51 51 51 52 52 52 52 52 52 52 52 52 52 52 52 52 52 52 52 51 51 51 50 50 49 48 48 47 47 46 45 45 44 43 43 42 41 40 39 38 37 36 35 34 33 32 30 29 28 27 25 24 22 21 19 18 17 15 14 12 10 8 7 5 3 1 59 57 56 54 52 51 49 47 45 43 42 40 38 36 34 32 30 28 26 23 21 19 17 15 13 11 9 7 5 3 1 59 56 55 53 51 48 46 44 42 40 38 36 34 32 29 27 25 23 21 19 17 15 13 11 10 8 6 4 2 0 58 56 54 52 50 48 47 45 43 42 40 39 37 36 35 33 32 30 29 28 26 25 24 23 21 20 19 18 17 16 15 14 13 12 11 10 9 9 8 7 7 6 6 5 4 4 3 3 2 2 1 1 1 1 0 0 0 0 0 0 0 0 0 0 0 1 1 1 2 2 2 3 3 4 4 5 6 6 7 7 8 9 9 10 11 12 13 14 15 16 17 18 19 20 22 23 24 25 26 28 29 30 31 33 34 36 37 38 40 41 43 44 46 47 49 50 52 53 55 56 58 0 2 4 5 7 9 11 13 14 16 18 20 22 23 24 27 29 31 33 35 37 39 41 43 45 46 48 50 52 54"
                .split(" ");
        int index = (int) reduced % 360;
        int nextIndex = (index + 1 + 360) % 360;
        double value = Double.parseDouble(degreesTable[index]) + Double.parseDouble(minutesTable[index]) / 60.0;
        return value - (value - (Double.parseDouble(degreesTable[nextIndex])
                + Double.parseDouble(minutesTable[nextIndex]) / 60.0)) * (reduced - index);
    }

    /**
     * The table holds minutes, which are divided by 60 so the result is in degrees, and as in
     * interpolateSolarLongitude only multiples of 5 are read. At angle 2.5, entry 0 (4) and entry
     * 5 (5) give 0.06667 and 0.08333, and weight 2.5/5 = 0.5 yields 0.075.
     */
    public double interpolateDeclinationMinutes(double angle) {
        double reduced = angle % 360.0;
        String[] table = "4 4 4 4 5 5 5 5 5 6 6 6 6 6 7 7 7 7 7 8 8 8 8 8 9 9 9 9 9 9 9 9 9 9 10 10 10 10 10 10 10 10 10 10 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 10 10 10 10 10 10 10 10 10 10 9 9 9 9 9 9 9 9 9 9 8 8 8 8 8 8 8 8 8 8 7 7 7 7 7 7 7 7 7 7 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 5 5 5 5 5 6 6 6 6 6 6 6 6 6 6 6 6 6 6 6 7 7 7 7 7 7 7 7 7 7 8 8 8 8 8 9 9 9 9 9 10 10 10 10 10 11 11 11 11 11 12 12 12 12 12 13 13 13 13 13 13 13 13 13 13 14 14 14 14 14 15 15 15 15 15 16 16 16 16 16 16 16 16 16 16 17 17 17 17 17 17 17 17 17 17 17 17 17 17 17 17 17 17 17 17 17 17 17 17 17 16 16 16 16 16 16 16 16 16 16 15 15 15 15 15 14 14 14 14 14 13 13 13 13 13 11 11 11 11 11 10 10 10 10 10 9 9 9 9 9 7 7 7 7 7 6 6 6 6 6 5 5 5 5 5 4 4 4 4 4 3 3 3 3 3 2 2 2 2 2 1 1 1 1 1 1 1 1 1 1 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 1 1 1 1 1 1 1 1 1 1 2 2 2 2 2 3 3 3 3 3 3 3 3 3 3 4"
                .split(" ");
        // Uses the same floor-to-5 indexing as interpolateSolarLongitude, so 357 reads entry 355
        // and blends toward entry 0.
        int index = (int) reduced / 5 * 5 % 360;
        int nextIndex = (index + 5) % 360;
        double value = Double.parseDouble(table[index]) / 60.0;
        return value - (value - Double.parseDouble(table[nextIndex]) / 60.0) * (reduced - index) / 5.0;
    }

    /**
     * Applies the per-degree degrees-and-minutes interpolation to its own table: angle 1.5 blends
     * entry 1 (0 + 5/60 ≈ 0.08333) and entry 2 (0 + 11/60 ≈ 0.18333) into ≈ 0.13333. Negative
     * angles give a negative index and throw, as in the other interpolation methods.
     */
    public double interpolateLunarAnomaly(double angle) {
        double reduced = angle % 360.0;
        String[] degreesTable = "0 0 0 0 0 0 0 0 0 0 0 0 1 1 1 1 1 1 1 1 1 1 1 1 2 2 2 2 2 2 2 2 2 2 2 2 2 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 5 5 5 5 5 5 5 5 5 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 2 2 2 2 2 2 2 2 2 2 2 2 2 1 1 1 1 1 1 1 1 1 1 1 1 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 1 1 1 1 1 1 1 1 1 1 1 1 2 2 2 2 2 2 2 2 2 2 2 2 2 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 5 5 5 5 5 5 5 5 5 5 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 4 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 2 2 2 2 2 2 2 2 2 2 2 2 2 1 1 1 1 1 1 1 1 1 1 1 1 0 0 0 0 0 0 0 0 0 0"
                .split(" ");
        String[] minutesTable = "5 5 11 16 21 26 31 37 42 47 52 57 3 8 13 18 23 28 33 38 43 48 53 58 2 4 12 16 21 26 30 35 39 44 48 52 56 1 5 9 13 17 21 25 28 32 36 40 43 47 50 53 57 0 3 6 9 12 15 17 20 23 25 27 30 32 34 36 38 40 42 44 45 46 48 50 51 52 54 55 55 56 57 58 59 59 0 0 0 0 0 0 0 0 0 59 59 58 57 56 55 55 54 52 51 50 48 46 45 44 42 40 38 36 34 32 30 27 25 23 20 17 15 12 9 6 3 0 57 53 50 47 43 40 36 32 28 25 21 17 13 9 5 1 56 52 48 44 39 35 30 26 21 16 12 4 2 58 53 48 43 38 33 28 23 18 13 8 3 57 52 47 42 37 31 26 21 16 11 5 0 5 11 16 21 26 31 37 42 47 52 57 3 8 13 18 23 28 33 38 43 48 53 58 2 4 12 16 21 26 30 35 39 44 48 52 56 1 5 9 13 17 21 25 28 32 36 40 43 47 50 53 57 0 3 6 9 12 15 17 20 23 25 27 30 32 34 36 38 40 42 44 45 46 48 50 51 52 54 55 55 56 57 58 59 59 0 0 0 0 0 0 0 0 0 0 59 59 58 57 56 55 55 54 52 51 50 48 46 45 44 42 40 38 36 34 32 30 27 25 23 20 17 15 12 9 6 3 0 57 53 50 47 43 40 36 32 28 25 21 17 13 9 5 1 56 52 48 44 39 35 30 26 21 16 12 4 2 58 53 48 43 38 33 28 23 18 13 8 3 57 52 47 42 37 31 26 21 16 11"
                .split(" ");
        int index = (int) reduced % 360;
        int nextIndex = (index + 1 + 360) % 360;
        double value = Double.parseDouble(degreesTable[index]) + Double.parseDouble(minutesTable[index]) / 60.0;
        return value - (value - (Double.parseDouble(degreesTable[nextIndex])
                + Double.parseDouble(minutesTable[nextIndex]) / 60.0)) * (reduced - index);
    }
}
