/*
 * Keeps a local SQLite copy of the customer's cars, service records and service shops, plus
 * received alerts and a Key/Value Configuration table. saveFromJson is the sync entry point: it
 * stores customer identifiers in Configuration, empties the three synced tables through clearAll,
 * then re-inserts every row from the JSON arrays, starting a logo download and a Firebase Cloud
 * Messaging topic subscription for each shop. The read methods turn cursor rows into
 * ServiceRecord, PlateNumber, AutoserviceRecord or NewsItem objects. onCreate builds the schema,
 * and onUpgrade only migrates the alerts table. Every method catches its errors and logs them
 * through AppHelper, usually with a toast; the two configuration methods rethrow after logging.
 */
package app.drarivex.ui;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import sorting.ServiceComparator;
import model.AutoserviceRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SQLiteOpenHelper opens the database lazily, so the schema is created on the first
 * getReadableDatabase or getWritableDatabase call, not in the constructor.
 */
public final class AppDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Used as the context for toasts, log writes and the logo cache folder, and passed on to each
     * LogoDownloadTask.
     */
    public final Application application;
    /**
     * Shared helper that shows the error toast and writes the log message in every catch block.
     */
    public final AppHelper helper;
    public AppDatabaseHelper(Application application, AppHelper helper) {
        // The version number 7 is stored in the database file; opening a file with a lower stored
        // version runs onUpgrade, which only performs the alarms-table migration.
        super(application.getApplicationContext(), "MyDBName1.db", null, 7);
        this.application = application;
        this.helper = helper;
    }
    /**
     * Empties the car, service and shop tables but keeps Apk_Alarms and Configuration.
     * saveFromJson calls it just before re-inserting, so a separate call leaves those three tables
     * empty until the next sync.
     */
    public final void clearAll() {
        try {
            SQLiteDatabase dataBase = getReadableDatabase();
            dataBase.execSQL("delete from Apk_Autoservice ");
            dataBase.execSQL("delete from Apk_CustomerCar ");
            dataBase.execSQL("delete from Apk_Service ");
        } catch (Exception e) {
            helper.showToast(application, "خطای دیتابیس");
            helper.logMessage("DBHelper DeleteAllCComapniesData  error:" + Log.getStackTraceString(e), application);
        }
    }

    // Starts a background download of the logo unless it is already cached.
    public final void downloadLogo(String sLogoUrl) {
        try {
            // An empty URL means the shop has no logo and nothing is started. A null URL throws
            // here and ends in the catch block below.
            if (!sLogoUrl.isEmpty()) {
                // The cache file name comes only from the URL, so the same URL gives the same file
                // name on every call.
                String filename = AppHelper.sanitizeUrl(sLogoUrl);
                String FileFullPathName = AppHelper.getCacheFolderForApp(application) + filename + ".png";
                File downloadFile = new File(FileFullPathName);
                if (!downloadFile.exists()) {
                    // The task runs asynchronously and writes to a temporary name before renaming.
                    // This method returns at once, and a call made before a running download
                    // finishes sees no file and starts another task.
                    new LogoDownloadTask(application, sLogoUrl, filename + ".png").execute();
                }
            }
        } catch (Exception e) {
            helper.showToast(application, "خطای دیتابیس");
            helper.logMessage("DBHelper DownLoadLogo " + " Error:" + Log.getStackTraceString(e), application);
        }
    }

    //---------------------   Methods getData
    public final String getConfiguration(String key) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // The key is passed as a bound selection argument, so any characters in it are matched
            // literally.
            Cursor cursor = db.rawQuery("select Value from Configuration where  Key=?", new String[]{key});
            int rws = cursor.getCount();
            if (rws > 0) {
                cursor.moveToFirst();
                key = cursor.getString(0);
            } else {
                key = "";
            }
            cursor.close();
            return key;
        } catch (Exception e) {
            helper.showToast(application, "خطای دیتابیس");
            helper.logMessage("DBHelper GetConfiguration " + "error: " + Log.getStackTraceString(e), application);
            throw e;
        }
    }
    /**
     * Reads every Apk_Service row into a ServiceRecord in table order and then sorts the list. An
     * empty table gives an empty list, but any error returns null, so callers must handle both
     * cases.
     */
    public final ArrayList getAllServices() {
        try {
            ArrayList services = new ArrayList();
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from Apk_Service  ", null);
            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int iService = cursor.getInt(cursor.getColumnIndex("iService"));
                int iAutoservice = cursor.getInt(cursor.getColumnIndex("iAutoservice"));
                int iCustomerCar = cursor.getInt(cursor.getColumnIndex("iCustomerCar"));
                String sServiceList = cursor.getString(cursor.getColumnIndex("sServiceList"));
                String sDate = cursor.getString(cursor.getColumnIndex("sDate"));
                int iCurrentKM = cursor.getInt(cursor.getColumnIndex("iCurrentKM"));
                int iNextKM = cursor.getInt(cursor.getColumnIndex("iNextKM"));
                String sNextDate = cursor.getString(cursor.getColumnIndex("sNextDate"));
                String sOilname = cursor.getString(cursor.getColumnIndex("sOilname"));
                ServiceRecord service = new ServiceRecord(iService, iAutoservice, iCustomerCar, sServiceList, sDate, iCurrentKM, iNextKM, sOilname);
                services.add(service);
                cursor.moveToNext();
            }
            cursor.close();

            // The ordering comes from ServiceComparator with mode 3; getServicesByCustomerCar uses
            // mode 2, so the two lists can be ordered differently.
            Collections.sort(services, new ServiceComparator(3));

            return services;
        } catch (Exception e) {
            helper.showToast(application, "خطای دیتابیس");
            helper.logMessage("DBHelper GetListOf_Service error:" + Log.getStackTraceString(e), application);
            return null;
        }
    }
    /**
     * Uses the same row mapping as getAllServices, limited to one car id. It returns an empty list
     * when the car has no services and null on error.
     */
    public final ArrayList getServicesByCustomerCar(int ICustomerCar) {
        try {
            ArrayList services = new ArrayList();
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = null;
            // The id is an int, so the concatenation always produces a plain numeric literal.
            cursor = db.rawQuery("select * from Apk_Service  where iCustomerCar=" + String.valueOf(ICustomerCar), null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int iService = cursor.getInt(cursor.getColumnIndex("iService"));
                int iAutoservice = cursor.getInt(cursor.getColumnIndex("iAutoservice"));
                int iCustomerCar = cursor.getInt(cursor.getColumnIndex("iCustomerCar"));
                String sServiceList = cursor.getString(cursor.getColumnIndex("sServiceList"));
                String sDate = cursor.getString(cursor.getColumnIndex("sDate"));
                int iCurrentKM = cursor.getInt(cursor.getColumnIndex("iCurrentKM"));
                int iNextKM = cursor.getInt(cursor.getColumnIndex("iNextKM"));
                String sNextDate = cursor.getString(cursor.getColumnIndex("sNextDate"));
                String sOilname = cursor.getString(cursor.getColumnIndex("sOilname"));
                ServiceRecord service = new ServiceRecord(iService, iAutoservice, iCustomerCar, sServiceList, sDate, iCurrentKM, iNextKM, sOilname);
                services.add(service);
                cursor.moveToNext();
            }
            cursor.close();
            // Mode 2 of ServiceComparator decides the order of this per-car list.
            Collections.sort(services, new ServiceComparator(2));
            return services;
        } catch (Exception e) {
            helper.showToast(application, "خطای دیتابیس");
            helper.logMessage("DBHelper GetListOf_Service_By_iCustomerCar error:" + Log.getStackTraceString(e), application);
            return null;
        }
    }
    /**
     * Looks up one shop by id. It returns null both when no row exists and when an error occurs,
     * so a null result does not tell the two apart.
     */
    public final AutoserviceRecord getAutoservice(int IAutoservice) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor;
            cursor = db.rawQuery("select * from Apk_Autoservice where iAutoservice=" + String.valueOf(IAutoservice), null);
            int rws = cursor.getCount();
            // iAutoservice is the primary key, so the query returns at most one row.
            if (rws > 0) {
                cursor.moveToFirst();
                int iAutoservice = cursor.getInt(cursor.getColumnIndex("iAutoservice"));
                String sAutoServiceName = cursor.getString(cursor.getColumnIndex("sAutoServiceName"));
                String sAddress = cursor.getString(cursor.getColumnIndex("sAddress"));
                String sTel = cursor.getString(cursor.getColumnIndex("sTel"));
                String sLogoUrl = cursor.getString(cursor.getColumnIndex("sLogoUrl"));
                String sDesc = cursor.getString(cursor.getColumnIndex("sDesc"));
                String GoogleMapLocation = cursor.getString(cursor.getColumnIndex("GoogleMapLocation"));
                cursor.close();
                // The record is built from the name, address, phone, logo URL, description and map
                // location; the id is not passed in.
                return new AutoserviceRecord(sAutoServiceName, sAddress, sTel, sLogoUrl,sDesc, GoogleMapLocation);
            } else {
                cursor.close();
                return null;
            }
        } catch (Exception e) {
            helper.showToast(application, "خطای دیتابیس");
            helper.logMessage("DBHelper Get_Autoservice_By_iAutoservice error:" + Log.getStackTraceString(e), application);
            return null;
        }
    }
    /**
     * Looks up one car by its primary key and returns a PlateNumber with id, car name and plate
     * text, or null when the id is absent or on error.
     */
    public final PlateNumber getCustomerCar(int ICustomerCar) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor;
            cursor = db.rawQuery("select * from Apk_CustomerCar where iCustomerCar=" + String.valueOf(ICustomerCar), null);
            int rws = cursor.getCount();
            if (rws > 0) {
                cursor.moveToFirst();
                int iCustomerCar = cursor.getInt(cursor.getColumnIndex("iCustomerCar"));
                String sCarName = cursor.getString(cursor.getColumnIndex("sCarName"));
                String Plaque = cursor.getString(cursor.getColumnIndex("Plaque"));
                int iCustomer = cursor.getInt(cursor.getColumnIndex("iCustomer"));
                cursor.close();
                return new PlateNumber(iCustomerCar, sCarName, Plaque);
            } else {
                cursor.close();
                return null;
            }
        } catch (Exception e) {
            helper.showToast(application, "خطای دیتابیس");
            helper.logMessage("DBHelper Get_CustomerCar_By_iCustomerCar error:" + Log.getStackTraceString(e), application);
            return null;
        }

    }
    /**
     * Fetches a single service by primary key with the same column mapping as the list readers; it
     * returns null when the id is absent or on error.
     */
    public final ServiceRecord getService(int IService) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor;
            cursor = db.rawQuery("select * from Apk_Service  where iService=" + String.valueOf(IService), null);
            int rws = cursor.getCount();
            if (rws > 0) {
                cursor.moveToFirst();
                int iService = cursor.getInt(cursor.getColumnIndex("iService"));
                int iAutoservice = cursor.getInt(cursor.getColumnIndex("iAutoservice"));
                int iCustomerCar = cursor.getInt(cursor.getColumnIndex("iCustomerCar"));
                String sServiceList = cursor.getString(cursor.getColumnIndex("sServiceList"));
                String sDate = cursor.getString(cursor.getColumnIndex("sDate"));
                int iCurrentKM = cursor.getInt(cursor.getColumnIndex("iCurrentKM"));
                int iNextKM = cursor.getInt(cursor.getColumnIndex("iNextKM"));
                String sNextDate = cursor.getString(cursor.getColumnIndex("sNextDate"));
                String sOilname = cursor.getString(cursor.getColumnIndex("sOilname"));
                cursor.close();
                return new ServiceRecord(iService, iAutoservice, iCustomerCar, sServiceList, sDate, iCurrentKM, iNextKM, sOilname);
            } else {
                cursor.close();
                return null;
            }
        } catch (Exception e) {
            helper.showToast(application, "خطای دیتابیس");
            helper.logMessage("DBHelper Get_Service_By_iService error:" + Log.getStackTraceString(e), application);
            return null;
        }
    }
    //---------------------   Methods INSERT
    public final void insertAutoservice(int IAutoservice, String SAutoServiceName, String SAddress, String STel, String SLogoUrl, String SDesc, String sMapUrl) {

        // Stores one shop row and then asks downloadLogo to cache its logo. SQLiteDatabase.insert
        // returns -1 instead of throwing on a constraint conflict, so a repeated iAutoservice
        // keeps the earlier row yet still triggers the logo check.
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues regValues = new ContentValues();
            regValues.put("iAutoservice", IAutoservice);
            regValues.put("sAutoServiceName", SAutoServiceName);
            regValues.put("sAddress", SAddress);
            regValues.put("sTel", STel);
            regValues.put("sLogoUrl", SLogoUrl);
            regValues.put("sDesc", SDesc);
            regValues.put("GoogleMapLocation", sMapUrl);
            db.insert("Apk_Autoservice", null, regValues);
            downloadLogo(SLogoUrl);
        } catch (Exception e) {
            helper.showToast(application, "خطای دیتابیس");
            helper.logMessage("DBHelper Insert_Autoservice error:" + Log.getStackTraceString(e), application);
        }

    }
    /**
     * Stores one car row. A repeated iCustomerCar makes insert return -1 without an exception, so
     * the first row with that id is kept.
     */
    public final void insertCustomerCar(int ICustomerCar, String SCarName, String SPlaque, int ICustomer) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues regValues = new ContentValues();
            regValues.put("iCustomerCar", ICustomerCar);
            regValues.put("sCarName", SCarName);
            regValues.put("Plaque", SPlaque);
            regValues.put("iCustomer", ICustomer);
            db.insert("Apk_CustomerCar", null, regValues);
        } catch (Exception e) {
            helper.showToast(application, "خطای دیتابیس");
            helper.logMessage("DBHelper Insert_CustomerCar error:" + Log.getStackTraceString(e), application);
        }

    }
    /**
     * Stores one service row with all nine values, including sNextDate. A repeated iService is
     * rejected by insert's -1 return and leaves the earlier row.
     */
    public final void insertService(int IService, int IAutoservice, int ICustomerCar, String SServiceList, String SDate, int ICurrentKM, int INextKM, String SNextDate, String sOilName) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues regValues = new ContentValues();
            regValues.put("iService", IService);
            regValues.put("iAutoservice", IAutoservice);
            regValues.put("iCustomerCar", ICustomerCar);
            regValues.put("sServiceList", SServiceList);
            regValues.put("sDate", SDate);
            regValues.put("iCurrentKM", ICurrentKM);
            regValues.put("iNextKM", INextKM);
            regValues.put("sNextDate", SNextDate);
            regValues.put("sOilname", sOilName);
            db.insert("Apk_Service", null, regValues);
        } catch (Exception e) {
            helper.showToast(application, "خطای دیتابیس");
            helper.logMessage("DBHelper Insert_Service error:" + Log.getStackTraceString(e), application);

        }
    }
    /**
     * Upserts a configuration entry: it counts the rows with this key, updates Value when there is
     * at least one, and otherwise inserts a new Key/Value pair. Errors are rethrown after logging,
     * so saveFromJson's own catch receives them.
     */
    public final void setConfiguration(String key, String value) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from Configuration where  Key=?", new String[]{key});
            int rws = cursor.getCount();
            // Only the count is needed, so the cursor is closed before the write.
            cursor.close();
            if (rws > 0) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("Value", value);
                // @Key is a named SQLite parameter bound to the single selection argument, so
                // every row holding this key gets the new value.
                db.update("Configuration", contentValues, "Key = " + " @Key", new String[]{key});
            } else {
                ContentValues regValues = new ContentValues();
                regValues.put("Key", key);
                regValues.put("Value", value);
                db.insert("Configuration", null, regValues);
            }

        } catch (Exception e) {
            helper.showToast(application, "خطای دیتابیس");
            helper.logMessage("DBHelper SetConfiguration " + "error: " + Log.getStackTraceString(e), application);
            throw e;
        }
    }


    /**
     * Order matters here. iCustomer is required, and its absence throws before anything is
     * cleared. All three arrays are fetched before clearAll, so a payload missing any array leaves
     * the old data untouched. A missing field in a row throws from the JSON getter, stops the
     * remaining inserts and keeps the rows already written.
     */
    public final void saveFromJson(JSONObject jattribut) {

        try {
            String iCustomer = jattribut.getString("iCustomer");
            setConfiguration("iCustomer", iCustomer);
            // sCustomerCode is optional; when it is missing or cannot be stored, the failure is
            // ignored and the sync continues.
            try {
                String sCustomerCode = jattribut.getString("sCustomerCode");
                setConfiguration("sCustomerCode", sCustomerCode);
            } catch (Exception ex) {

            }

            JSONArray _jApk_CustomerCar = jattribut.getJSONArray("Apk_CustomerCar");
            JSONArray _jApk_Service = jattribut.getJSONArray("Apk_Service");
            JSONArray _jApk_Autoservice = jattribut.getJSONArray("Apk_Autoservice");

            // Placed after the three arrays are read, so the tables are emptied only once the
            // payload has its required structure.
            clearAll();
            JSONObject jo;
            // Cars are inserted first, then services, then shops. The tables have no foreign keys,
            // so this order only decides which rows exist if a later row fails.
            for (int j = 0; j < _jApk_CustomerCar.length(); j++) {
                jo = _jApk_CustomerCar.getJSONObject(j);
                insertCustomerCar(jo.getInt("iCustomerCar"), jo.getString("sCarName"), jo.getString("Plaque"), jo.getInt("iCustomer"));
            }
            for (int j = 0; j < _jApk_Service.length(); j++) {
                jo = _jApk_Service.getJSONObject(j);
                insertService(jo.getInt("iService"), jo.getInt("iAutoservice"), jo.getInt("iCustomerCar"), jo.getString("sServiceList"), jo.getString("sDate"), jo.getInt("iCurrentKM"), jo.getInt("iNextKM"), jo.getString("sNextDate"), jo.getString("sOilname"));
            }
            for (int j = 0; j < _jApk_Autoservice.length(); j++) {
                jo = _jApk_Autoservice.getJSONObject(j);
                insertAutoservice(jo.getInt("iAutoservice"), jo.getString("sAutoServiceName"), jo.getString("sAddress"), jo.getString("sTel"), jo.getString("sLogoUrl"), jo.getString("sDesc"), jo.getString("GoogleMapLocation"));
                try {
                    // Each shop id gets its own topic; for example id 17 subscribes to
                    // "Autoservice_17". A failure is only logged, and the loop moves on to the
                    // next shop.
                    FirebaseMessaging.getInstance().subscribeToTopic("Autoservice_" + jo.getInt("iAutoservice"));
                } catch (Exception ee) {
                    helper.logMessage("DBHelper" + " RetiveDataFromJson Errorrrrrrr:" + Log.getStackTraceString(ee), application);
                }
            }
        } catch (Exception e) {
            helper.showToast(application, "خطای دیتابیس");
            helper.logMessage("DBHelper RetiveDataFromJson error:" + Log.getStackTraceString(e), application);
        }
    }




    /**
     * Maps each Apk_Alarms row to a NewsItem with id, title, message, url and receive time, then
     * sorts the list. Unlike the service readers, an error returns an empty list rather than null.
     */
    public final ArrayList getAllAlarms() {
        try {
            ArrayList alarms = new ArrayList();
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor;
            cursor = db.rawQuery("select * from Apk_Alarms", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String message = cursor.getString(cursor.getColumnIndex("message"));
                String largiconurl = cursor.getString(cursor.getColumnIndex("largiconurl"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                Long recivetime = cursor.getLong(cursor.getColumnIndex("recivetime"));
                String ispopoup = cursor.getString(cursor.getColumnIndex("ispopoup"));
                String isdelete = cursor.getString(cursor.getColumnIndex("isdelete"));
                String isshow = cursor.getString(cursor.getColumnIndex("isshow"));
                // Flags are stored as text. null or "" gives false; otherwise Boolean.parseBoolean
                // yields true only for "true" in any letter case, so "TRUE" gives true and "yes"
                // or "1" give false.
                Boolean isP = false;
                if (ispopoup == null)
                    isP = false;
                else if (ispopoup.isEmpty())
                    isP = false;
                else
                    isP = Boolean.parseBoolean(ispopoup);
                Boolean isD = false;
                if (isdelete == null)
                    isD = false;
                else if (isdelete.isEmpty())
                    isD = false;
                else
                    isD = Boolean.parseBoolean(isdelete);
                Boolean isS = false;
                if (isshow == null)
                    isS = false;
                else if (isshow.isEmpty())
                    isS = false;
                else
                    isS = Boolean.parseBoolean(isshow);
                NewsItem alarmItem = new NewsItem(id, title, message, url, recivetime);
                alarms.add(alarmItem);
                cursor.moveToNext();
            }
            cursor.close();
                            // Mode 4 of ServiceComparator orders this NewsItem list; the
                            // comparison itself is defined in that class.
                            Collections.sort(alarms, new ServiceComparator(4));

            return alarms;
        } catch (Exception e) {
            helper.showToast(application, "خطای دیتابیس");
            helper.logMessage("DBHelper getListOfAlarm error:" + Log.getStackTraceString(e), application);
            return new ArrayList();
        }
    }
    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet, and it creates
     * all five tables in a single pass.
     */
    @Override
    public final void onCreate(SQLiteDatabase database) {
        try {
            helper.logMessage("DBHelper onCreate", application);
            // id is an integer primary key, so it aliases the rowid; insertAlarm omits it and
            // SQLite assigns the next id.
            String sql = "create table Apk_Alarms (id integer primary key, title text,message text,largiconurl text,url text,recivetime integer,ispopoup text,isdelete text,isshow text)";
            database.execSQL(sql);
            sql = "create table Apk_Autoservice (iAutoservice integer primary key, sAutoServiceName text,sAddress text,sTel text,sLogoUrl text,sDesc text,GoogleMapLocation text)";
            database.execSQL(sql);
            sql = "create table Apk_CustomerCar (iCustomerCar integer primary key, sCarName text,Plaque text,iCustomer integer)";
            database.execSQL(sql);
            sql = "create table Apk_Service (iService integer primary key, iAutoservice integer,iCustomerCar integer,sServiceList text,sDate text,iCurrentKM integer,iNextKM integer,sNextDate text,sOilname text)";
            database.execSQL(sql);
            // Configuration has no key constraint; setConfiguration's count-then-update step is
            // what keeps one row per key.
            sql = "create table Configuration (Key text,Value text)";
            database.execSQL(sql);


        } catch (Exception e) {
            helper.showToast(application, "خطای دیتابیس");
            helper.logMessage("DBHelper onCreate error:" + Log.getStackTraceString(e), application);
        }
    }
    // Replaces a legacy "Alarms" table, if present, with a fresh Apk_Alarms table.
    public final void upgradeAlarmsTable(SQLiteDatabase database) {
        try {
            // sqlite_master lists the schema's tables, so a non-zero count means the old Alarms
            // table is still present. When it is absent nothing changes, and the rows of an
            // existing Apk_Alarms table are kept.
            Cursor c = database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'Alarms'", null);
            if (c != null) {
                if (c.getCount() > 0) {
                    c.close();
                    database.execSQL("DROP TABLE IF EXISTS Alarms");
                    String sql = "create table Apk_Alarms (id integer primary key, title text,message text,largiconurl text,url text,recivetime integer,ispopoup text,isdelete text,isshow text)";
                    database.execSQL(sql);
                } else {
                    c.close();
                }
            }
        } catch (Exception e) {
            helper.showToast(application, "خطای دیتابیس");
            helper.logMessage("DBHelper MyUpgrade error:" + Log.getStackTraceString(e), application);
        }
    }
    /**
     * Runs when the stored version is below 7. Both version numbers are ignored, and the same
     * alarms migration runs whatever the starting version.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        try {
            helper.logMessage("DBHelper onUpgrade", application);
            upgradeAlarmsTable(database);
        } catch (Exception e) {
            helper.showToast(application, "خطای دیتابیس");
            helper.logMessage("DBHelper onUpgrade error:" + Log.getStackTraceString(e), application);

        }
    }



    /**
     * Stores an alert with its flags written as the text "true" or "false", which getAllAlarms
     * parses back; isdelete always starts as "false" and the id comes from SQLite. Errors are only
     * logged, with no toast.
     */
    public final void insertAlarm(String title, String message, String largiconurl, String urlToPublic, long recivetime, boolean isPopoup,boolean isShow) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues regValues = new ContentValues();
            regValues.put("title", title);
            regValues.put("message", message);
            regValues.put("largiconurl", largiconurl);
            regValues.put("url", urlToPublic);
            regValues.put("recivetime", recivetime);
            regValues.put("ispopoup", isPopoup ? "true" : "false");
            regValues.put("isdelete", "false");
            regValues.put("isshow", isShow ? "true" : "false");

            db.insert("Apk_Alarms", null, regValues);
        } catch (Exception e) {
            helper.logMessage("DBHelper insertAlarms error:" + Log.getStackTraceString(e), application);
        }
    }


}
