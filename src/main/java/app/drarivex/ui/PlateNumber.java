package app.drarivex.ui;

/**
 * A saved plate number with its label.
 */
public final class PlateNumber {

    public final int serial;
    public final String label;
    public final String plate;


    public PlateNumber(int serial, String label, String plate) {
        this.serial = serial;
        this.label = label;
        this.plate = plate;
    }


    /**
     * Splits the stored plate string into its display segments. A plate
     * without an underscore is returned as a single segment; when splitting on
     * underscores does not give four segments, the first segment is cut into
     * characters 0-2, 2-4 and 4-7 with an empty fourth segment.
     */
    public final String[] splitPlate() {
        String rawPlate = this.plate;
        if (!rawPlate.contains("_")) {
            return new String[]{rawPlate};
        }
        String[] segments = rawPlate.split("_");
        if (segments.length == 4) {
            return segments;
        }
        String[] normalised = new String[4];
        // The first segment must have at least 7 characters, or substring throws. For example
        // "12ab345_x" gives "12", "ab", "345", "". split drops trailing empty strings, so "a_b_c_"
        // yields 3 segments, not 4.
        normalised[0] = segments[0].substring(0, 2);
        normalised[1] = segments[0].substring(2, 4);
        normalised[2] = segments[0].substring(4, 7);
        normalised[3] = "";
        return normalised;
    }
}
