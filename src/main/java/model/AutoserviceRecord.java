/*
 * Immutable holder for one autoservice's contact and display details. Every field is kept as a
 * string, so a mobile number keeps its leading zero and logo and mapUrl stay exactly as stored.
 */
package model;

/**
 * One autoservice, as stored in Apk_Autoservice.
 */
public final class AutoserviceRecord {
    public final String name;
    public final String address;
    public final String mobile;
    public final String logo;
    public final String webAddress;
    public final String mapUrl;

    public AutoserviceRecord(String name, String address, String mobile, String logo, String webAddress, String mapUrl) {
        this.name = name;
        this.address = address;
        this.mobile = mobile;
        this.logo = logo;
        this.webAddress = webAddress;
        this.mapUrl = mapUrl;
    }
}
