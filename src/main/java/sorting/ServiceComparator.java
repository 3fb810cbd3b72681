package sorting;

import java.util.Comparator;

import app.drarivex.ui.AlarmRecord;
import app.drarivex.ui.NewsItem;

/**
 * Mode 2 orders a car's services by date, oldest first; mode 3 orders services by id; mode 4
 * orders alarms newest first.
 */
public final class ServiceComparator implements Comparator<Object> {
    public final int mode;

    public ServiceComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.mode) {
            case 2:
                return ((AlarmRecord) first).date.compareTo(((AlarmRecord) second).date);
            case 3:
                return Integer.compare(((AlarmRecord) first).id, ((AlarmRecord) second).id);
            default:
                return ((NewsItem) second).date.compareTo(((NewsItem) first).date);
        }
    }
}
