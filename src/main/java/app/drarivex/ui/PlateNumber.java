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
     * characters 0-2, 2-4 and 4-7 with an empty fourth segment, or, when it is
     * shorter than 7 characters, the plate is returned as a single segment.
     */
    public final String[] splitPlate() {
        String rawPlate = this.plate;
        if (!rawPlate.contains("_")) {
            return new String[]{rawPlate};
        }
        // The limit -1 keeps trailing empty segments, so "a_b_c_" yields 4 segments.
        String[] segments = rawPlate.split("_", -1);
        if (segments.length == 4) {
            return segments;
        }
        if (segments[0].length() < 7) {
            return new String[]{rawPlate};
        }
        String[] normalised = new String[4];
        // For example "12ab345_x" gives "12", "ab", "345", "".
        normalised[0] = segments[0].substring(0, 2);
        normalised[1] = segments[0].substring(2, 4);
        normalised[2] = segments[0].substring(4, 7);
        normalised[3] = "";
        return normalised;
    }
}
