/*
 * Rebuilds a WakeLockEvent from a SafeParcel-encoded Parcel. createFromParcel reads the object
 * header to find where the payload ends, then walks the field headers. It stores each known field
 * id into a local and skips the rest, and finally passes the locals to the WakeLockEvent
 * constructor. newArray lets the Parcelable machinery allocate typed arrays.
 */
package app.stats;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.stats.WakeLockEvent;

import java.util.ArrayList;

public final class WakeLockEventCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // end is the absolute parcel position where this object's payload stops, and the loop
        // reads fields until it reaches it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Every field starts at its Java default, so a field absent from the parcel stays 0, 0.0f,
        // false or null in the built event. For example, a parcel carrying only ids 1 and 2 yields
        // an event with just versionCode and timeMillis set.
        long timeMillis = 0;
        long elapsedRealtime = 0;
        long timeout = 0;
        String wakeLockName = null;
        ArrayList<String> callingPackages = null;
        String secondaryWakeLockName = null;
        String eventKey = null;
        String hostPackage = null;
        String tag = null;
        float beginPowerPercentage = 0.0f;
        int eventType = 0;
        int versionCode = 0;
        int wakeLockType = 0;
        int deviceState = 0;
        boolean acquiredWithTimeout = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // The low 16 bits of the header are the field id. The whole header is passed to
            // SafeParcelReader for the size.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    timeMillis = SafeParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    wakeLockName = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    wakeLockType = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    callingPackages = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 8:
                    elapsedRealtime = SafeParcelReader.readLong(parcel, header);
                    break;
                case 10:
                    secondaryWakeLockName = SafeParcelReader.createString(parcel, header);
                    break;
                case 11:
                    eventType = SafeParcelReader.readInt(parcel, header);
                    break;
                case 12:
                    eventKey = SafeParcelReader.createString(parcel, header);
                    break;
                case 13:
                    hostPackage = SafeParcelReader.createString(parcel, header);
                    break;
                case 14:
                    deviceState = SafeParcelReader.readInt(parcel, header);
                    break;
                case 15:
                    beginPowerPercentage = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 16:
                    timeout = SafeParcelReader.readLong(parcel, header);
                    break;
                case 17:
                    tag = SafeParcelReader.createString(parcel, header);
                    break;
                case 18:
                    acquiredWithTimeout = SafeParcelReader.readBoolean(parcel, header);
                    break;
                // Ids without a case, such as 3, 7 and 9, are skipped by their encoded size so the
                // reader stays aligned on the next header.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if the loop did not stop exactly on end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Constructor argument order differs from field id order; for example, eventType (id 11)
        // is the third argument. Keep this mapping in step with the constructor when adding
        // fields.
        return new WakeLockEvent(versionCode, timeMillis, eventType, wakeLockName, wakeLockType, callingPackages, eventKey, elapsedRealtime, deviceState, secondaryWakeLockName, hostPackage, beginPowerPercentage, timeout, tag, acquiredWithTimeout);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new WakeLockEvent[i];
    }
}
