/*
 * Stand-in for Google Play services' parcel field reader. An object starts with a header that
 * gives its size, so its end position; each field then starts with an int header whose low 16
 * bits are the field id and whose high 16 bits are the field's size, or 0xFFFF when the size
 * follows as the next int.
 */
package parcel;

import android.os.BadParcelableException;
import android.os.Parcel;

public final class ParcelReader {
    public static int readSize(Parcel parcel, int header) {
        if ((header & 0xFFFF0000) == 0xFFFF0000) {
            return parcel.readInt();
        }
        return header >>> 16;
    }

    /** Reads the object header and returns the object's end position. */
    public static int readHeader(Parcel parcel) {
        int size = readSize(parcel, parcel.readInt());
        return parcel.dataPosition() + size;
    }

    public static void checkSize(Parcel parcel, int header, int expected) {
        int size = readSize(parcel, header);
        if (size != expected) {
            throw new BadParcelableException("Field " + (header & 0xFFFF) + " has size " + size
                    + ", expected " + expected);
        }
    }

    public static String readString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static void checkEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
    }
}
