/*
 * Serves province, city and district lists from an SQLite database bundled as a raw resource and
 * copied into the app's databases directory. Each public query first calls initDatabase. That uses
 * checkDatabase to open the existing copy and compare its stored user version with the app's
 * version code. When checkDatabase reports no usable copy, copyDatabase overwrites the file and
 * stamps it with the current version code. The query then reopens the file read-only, turns cursor
 * rows into name/code pairs and closes everything. Every step reassigns the shared mDb field, and
 * exceptions are only logged, so callers get an empty or partial list, or null, instead of an
 * error.
 */
package com.ralsatix.jiuyuan.ui.address;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.utils.AppUtils;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AddressDatabase {

    /**
     * File name joined to DATABASE_PATH by every open and by copyDatabase; it is public and
     * static, so changing it moves the file for all instances.
     */
    public static String dbName = "address2.db";
    private Context mContext;
    private SQLiteDatabase mDb;
    /**
     * Static and rewritten by each constructor. It is built by replacing every occurrence of
     * "files" in the files directory path, so "/data/user/0/pkg/files" becomes
     * "/data/user/0/pkg/databases/".
     */
    private static String DATABASE_PATH;

    public AddressDatabase(Context context) {
        mContext = context;
        DATABASE_PATH = mContext.getFilesDir().getAbsolutePath().replace("files", "databases")
                + File.separator;
    }

    /**
     * Returns every TB_PROVINCE row ordered by province_code. Cursor column 0 is the code and
     * column 1 the name, so each AddressObject is built as (name, code).
     */
    public List<AddressObject> getProvince() {
        List<AddressObject> arr = new ArrayList<>();
        try {
            if (initDatabase()) {
                mDb = SQLiteDatabase.openDatabase(DATABASE_PATH + dbName, null,
                        SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                String table_name = "TB_PROVINCE";
                String province_code = "province_code";
                String province_name = "province_name";
                String[] columns = new String[]{
                        province_code, province_name
                };
                Cursor myCursor = mDb.query(table_name, columns, null, null,
                        null, null, province_code);
                // On an empty cursor isAfterLast is already true, so the loop adds nothing and an
                // empty list is returned.
                myCursor.moveToFirst();
                while (!myCursor.isAfterLast()) {
                    arr.add(new AddressObject(myCursor.getString(1), myCursor.getString(0)));
                    myCursor.moveToNext();
                }
                myCursor.close();
                mDb.close();
            }
        } catch (Exception e) {
            LogUtils.i("AddressDatabase", "get province list error = " + e.getMessage());
        }
        return arr;
    }

    /**
     * Returns the TB_CITY rows whose parent_code matches, ordered by city_code. provinceCode is
     * pasted unquoted into the WHERE clause, so it must be a bare code as produced by getProvince.
     */
    public List<AddressObject> getCity(String provinceCode) {
        List<AddressObject> arr = new ArrayList<>();
        try {
            if (initDatabase()) {
                mDb = SQLiteDatabase.openDatabase(DATABASE_PATH + dbName, null,
                        SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                String city_code = "city_code";
                String city_name = "city_name";
                String table_name = "TB_CITY";
                String[] columns = new String[]{
                        city_code, city_name
                };
                Cursor myCursor = mDb.query(table_name, columns, "parent_code=" + provinceCode,
                        null, null, null, city_code);
                myCursor.moveToFirst();

                while (!myCursor.isAfterLast()) {
                    arr.add(new AddressObject(myCursor.getString(1), myCursor.getString(0)));
                    myCursor.moveToNext();
                }

                myCursor.close();
                mDb.close();
            }
        } catch (Exception e) {
            LogUtils.i("AddressDatabase", "get city list error");
        }
        return arr;
    }

    /**
     * Unlike getCity, this returns null rather than an empty list when cityCode is blank.
     * Otherwise it reads TB_DISTRICT, whose district_code and district_name columns fill each
     * AddressObject's code and name.
     */
    public List<AddressObject> getRegion(String cityCode) {
        List<AddressObject> arr = null;
        if (!StringUtils.isBlank(cityCode)) {
            arr = new ArrayList<>();
            try {
                if (initDatabase()) {
                    mDb = SQLiteDatabase.openDatabase(DATABASE_PATH + dbName, null,
                            SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    String region_code = "district_code";
                    String region_name = "district_name";
                    String table_name = "TB_DISTRICT";
                    String[] columns = new String[]{
                            region_code, region_name
                    };
                    Cursor myCursor = mDb.query(table_name, columns, "parent_code=" + cityCode,
                            null, null, null, region_code);
                    myCursor.moveToFirst();

                    while (!myCursor.isAfterLast()) {
                        arr.add(new AddressObject(myCursor.getString(1), myCursor.getString(0)));
                        myCursor.moveToNext();
                    }

                    myCursor.close();
                    mDb.close();
                }
            } catch (Exception e) {
                LogUtils.i("AddressDatabase", "get region list error");
            }
        }
        return arr;
    }

    /**
     * Looks up a city by exact name through a bound argument and returns the code of the first
     * match in city_code order. When nothing matches, arr.get(0) throws after the cursor and
     * database are closed; the catch logs it and null is returned.
     */
    public String getCityCode(String cityName) {
        String cityCode = null;
        if (!StringUtils.isBlank(cityName)) {
            List<AddressObject> arr = new ArrayList<>();
            try {
                if (initDatabase()) {
                    mDb = SQLiteDatabase.openDatabase(DATABASE_PATH + dbName, null,
                            SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    String city_code = "city_code";
                    String city_name = "city_name";
                    String table_name = "TB_CITY";
                    String[] columns = new String[]{
                            city_code, city_name
                    };
                    Cursor myCursor = mDb.query(table_name, columns, "city_name=?",
                            new String[]{cityName}, null, null, city_code);
                    myCursor.moveToFirst();

                    while (!myCursor.isAfterLast()) {
                        arr.add(new AddressObject(myCursor.getString(1), myCursor.getString(0)));
                        myCursor.moveToNext();
                    }

                    myCursor.close();
                    mDb.close();
                    cityCode = arr.get(0).code;
                }
            } catch (Exception e) {
                LogUtils.i("AddressDatabase", "get city code error");
            }
        }
        return cityCode;
    }

    /**
     * Returns true when checkDatabase accepts the existing file or a fresh copy succeeds, and
     * false when any step throws. Writing the version code right after copying is what stops the
     * next call from copying again: with version code 12, setVersion(12) makes the later
     * getVersion() < 12 test fail.
     */
    private boolean initDatabase() {
        boolean bRes;
        try {

            boolean dbExist = checkDatabase();
            if (!dbExist) {
                copyDatabase();
                mDb = SQLiteDatabase.openDatabase(DATABASE_PATH + dbName, null,
                        SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                mDb.setVersion(AppUtils.getVersionCode(mContext));
                mDb.close();
            }
            bRes = true;
        } catch (Exception e) {
            LogUtils.d("AddressDatabase", "AddressDatabase error =" + e.getMessage());
            bRes = false;
        }
        return bRes;
    }


    /**
     * Reports true only when the file opens read-only and its stored version is at least the app's
     * version code. An open failure is caught here, and the database is closed on both version
     * branches, so no handle stays open.
     */
    private boolean checkDatabase() {
        boolean result = false;
        try {
            mDb = SQLiteDatabase.openDatabase(DATABASE_PATH + dbName, null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLiteException e) {
            e.printStackTrace();

        }
        if (mDb != null) {
            if (mDb.getVersion() < AppUtils.getVersionCode(mContext)) {
                mDb.close();
            } else {
                mDb.close();
                result = true;
            }
        }

        return result;
    }


    /**
     * Creates the databases directory if needed and overwrites the target file. The raw resource
     * is copied in 8192-byte chunks until read returns no more bytes, and any IOException
     * propagates so that initDatabase returns false.
     */
    private void copyDatabase() throws IOException {
        String outFileName = DATABASE_PATH + dbName;
        File f = new File(DATABASE_PATH);
        if (!f.exists()) {
            f.mkdirs();
        }
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(outFileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
        InputStream myInput = mContext.getResources().openRawResource(R.raw.address2);
        byte[] buffer = new byte[8192];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            output.write(buffer, 0, length);
            output.flush();
        }
        myInput.close();
        output.close();
    }


    /**
     * Inner name/code pair returned by the queries. Getters take the name from cursor column 1 and
     * the code from column 0.
     */
    class AddressObject {
        public String name;
        public String code;

        public AddressObject(String name, String code) {
            this.name = name;
            this.code = code;
        }
    }

}
