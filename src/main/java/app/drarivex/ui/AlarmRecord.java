package app.drarivex.ui;

/**
 * One service visit of a customer car, as stored in Apk_Service.
 */
public final class AlarmRecord {
    public final int id;
    public final int autoserviceId;
    public final int customerCarId;
    /** "flag-text" entries joined by "@". */
    public final String activities;
    public final String date;
    public final int raimedad;
    public final int ezharat;
    public final String factorNum;

    public AlarmRecord(int id, int autoserviceId, int customerCarId, String activities, String date, int raimedad, int ezharat, String factorNum) {
        this.id = id;
        this.autoserviceId = autoserviceId;
        this.customerCarId = customerCarId;
        this.activities = activities;
        this.date = date;
        this.raimedad = raimedad;
        this.ezharat = ezharat;
        this.factorNum = factorNum;
    }
}
