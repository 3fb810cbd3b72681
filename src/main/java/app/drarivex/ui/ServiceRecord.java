/*
 * Immutable holder for one service visit row; ServiceComparator sorts these by date or id, and
 * ItemClickListener passes id on as "iService".
 */
package app.drarivex.ui;

/**
 * One service visit of a customer car, as stored in Apk_Service.
 */
public final class ServiceRecord {
    public final int id;
    public final int autoserviceId;
    public final int customerCarId;
    /** "flag-text" entries joined by "@". */
    public final String activities;
    public final String date;
    public final int currentKm;
    public final int nextKm;
    public final String oilName;

    public ServiceRecord(int id, int autoserviceId, int customerCarId, String activities, String date, int currentKm, int nextKm, String oilName) {
        this.id = id;
        this.autoserviceId = autoserviceId;
        this.customerCarId = customerCarId;
        this.activities = activities;
        // Kept as text; ServiceComparator orders by plain string comparison, which follows time
        // order only for zero-padded, year-first dates.
        this.date = date;
        this.currentKm = currentKm;
        this.nextKm = nextKm;
        this.oilName = oilName;
    }
}
