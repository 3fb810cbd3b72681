package app.stats;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.stats.WakeLockEvent;

import java.util.ArrayList;

import parcel.ParcelReader;

/**
 * Rebuilds a WakeLockEvent from a parcel. The header gives the end position, then each field is an
 * int header followed by its payload.
 */
public final class WakeLockEventCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        // Any field missing from the parcel keeps these defaults: 0, 0.0f, null or false.
        long j = 0;
        long j2 = 0;
        long j3 = 0;
        String str = null;
        ArrayList<String> arrayList = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        float f = 0.0f;
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        boolean z = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header are the field id. The whole header is passed to
            // ParcelReader for the size.
            switch (65535 & readInt) {
                case 1:
                    ParcelReader.checkSize(parcel, readInt, 4);
                    i2 = parcel.readInt();
                    break;
                case 2:
                    ParcelReader.checkSize(parcel, readInt, 8);
                    j = parcel.readLong();
                    break;
                case 4:
                    str = ParcelReader.readString(parcel, readInt);
                    break;
                case 5:
                    ParcelReader.checkSize(parcel, readInt, 4);
                    i3 = parcel.readInt();
                    break;
                case 6:
                    // A size of 0 means a null list. Otherwise the cursor is moved to start plus
                    // size, so the declared size decides where the next field begins.
                    int size = ParcelReader.readSize(parcel, readInt);
                    int dataPosition = parcel.dataPosition();
                    if (size != 0) {
                        arrayList = parcel.createStringArrayList();
                        parcel.setDataPosition(dataPosition + size);
                        break;
                    } else {
                        arrayList = null;
                        break;
                    }
                case 8:
                    ParcelReader.checkSize(parcel, readInt, 8);
                    j2 = parcel.readLong();
                    break;
                case 10:
                    str2 = ParcelReader.readString(parcel, readInt);
                    break;
                case 11:
                    ParcelReader.checkSize(parcel, readInt, 4);
                    i = parcel.readInt();
                    break;
                case 12:
                    str3 = ParcelReader.readString(parcel, readInt);
                    break;
                case 13:
                    str4 = ParcelReader.readString(parcel, readInt);
                    break;
                case 14:
                    ParcelReader.checkSize(parcel, readInt, 4);
                    i4 = parcel.readInt();
                    break;
                case 15:
                    ParcelReader.checkSize(parcel, readInt, 4);
                    f = parcel.readFloat();
                    break;
                case 16:
                    ParcelReader.checkSize(parcel, readInt, 8);
                    j3 = parcel.readLong();
                    break;
                case 17:
                    str5 = ParcelReader.readString(parcel, readInt);
                    break;
                case 18:
                    ParcelReader.checkSize(parcel, readInt, 4);
                    // Any nonzero int reads as true.
                    z = parcel.readInt() != 0;
                    break;
                // Unknown ids are skipped by their declared size, so extra fields from another
                // writer do not break parsing.
                default:
                    int skipSize = ParcelReader.readSize(parcel, readInt);
                    parcel.setDataPosition(parcel.dataPosition() + skipSize);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, end);
        // Argument order is not field-id order: ids 1, 2, 11, 4, 5, 6, 12, 8, 14, 10, 13, 15, 16,
        // 17, 18.
        return new WakeLockEvent(i2, j, i, str, i3, arrayList, str3, j2, i4, str2, str4, f, j3, str5, z);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new WakeLockEvent[i];
    }
}
