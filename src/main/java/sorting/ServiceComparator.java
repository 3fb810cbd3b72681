/*
 * One comparator for three sort orders, picked by mode; each branch casts both arguments, so the
 * elements being sorted must have the type that mode expects.
 */
package sorting;

import java.util.Comparator;

import app.drarivex.ui.NewsItem;
import app.drarivex.ui.ServiceRecord;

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
                // Plain string order on date, which matches time order only for zero-padded,
                // year-first dates.
                return ((ServiceRecord) first).date.compareTo(((ServiceRecord) second).date);
            case 3:
                return Integer.compare(((ServiceRecord) first).id, ((ServiceRecord) second).id);
            default:
                // The arguments are swapped to sort in descending order; every mode other than 2
                // and 3 lands here.
                return ((NewsItem) second).date.compareTo(((NewsItem) first).date);
        }
    }
}
