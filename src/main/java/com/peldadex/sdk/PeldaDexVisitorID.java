/*
 * Keeps one visitor identifier per install in the app's default SharedPreferences, together with a
 * boolean state flag. init must run first. It creates the single instance and the preferences
 * handle with double-checked locking, and getInstance throws until that has happened. getID reads
 * the stored id and flag, and it generates and commits a random UUID when the id is empty or the
 * flag is false. updateVisitorState overwrites both values, and reInit blanks the stored id so
 * that the next getID issues a new one. The last id read or written is cached in the static
 * sUnionId, which every caller shares.
 */
package com.peldadex.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.UUID;

public class PeldaDexVisitorID {

    /**
     * Mirrors the stored state flag. When getID reads false, it replaces the stored id and resets
     * this flag to true.
     */
    public boolean uState = true;

    public static final String TAG = "PeldaDexSDK";

    public static final String DEFAULT_DEVICE_ID = "peldadex_union_id";

    public static final String DEFAULT_VISITOR_STATE = "peldadex_union_state";

    /**
     * Volatile, so the double-checked locking in init publishes a fully constructed instance to
     * other threads.
     */
    public static volatile PeldaDexVisitorID sInstance;

    public static SharedPreferences preferences;

    /**
     * Cache shared by all callers. hasID returns true from this value without rereading
     * preferences.
     */
    public static String sUnionId = null;

    /**
     * Returns only the first line of the file. It returns null on any failure, such as a missing
     * or unreadable file, and the finally block closes the reader in both cases.
     */
    private String readFile(String pathName) {
        String str;
        BufferedReader bufferedReader = null;
        try {
            File file = new File(pathName);
            bufferedReader = new BufferedReader(new FileReader(file));
            str = bufferedReader.readLine();
        } catch (Exception e) {
            str = null;
        } finally {
            if(bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                }
            }

        }

        return str;
    }

    /**
     * Creates the file if it is absent, then overwrites its whole content. Errors are printed and
     * swallowed, so the caller cannot tell that a write failed.
     */
    private void saveFile(String pathName, String content) {
        try {
            File file = new File(pathName);
            if(!file.exists()) {
                file.createNewFile();
            }

            FileWriter fileWriter = new FileWriter(file);
            fileWriter.write(content);
            fileWriter.flush();
            fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static PeldaDexVisitorID getInstance() {
        if(sInstance == null) {
            throw new IllegalStateException("Please call VisitorID.init() first");
        } else {
            return sInstance;
        }
    }

    /**
     * Repeated calls change nothing once both fields are set. Only the application context is
     * kept, so the Activity passed in is not held.
     */
    public static void init(Context context) {
        if(sInstance == null) {
            synchronized(PeldaDexVisitorID.class) {
                if(sInstance == null) {
                    sInstance = new PeldaDexVisitorID();
                }
            }
        }

        if(preferences == null) {
            synchronized(PeldaDexVisitorID.class) {
                if(preferences == null) {
                    preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                }
            }
        }

    }

    /**
     * Unlike init, this always replaces both the instance and the preferences handle. The stored
     * id is set to "" rather than removed, and getID treats that as empty and issues a new UUID.
     * The state flag is left as stored.
     */
    public static void reInit(Context context) {
        synchronized(PeldaDexVisitorID.class) {
            sInstance = new PeldaDexVisitorID();
        }

        synchronized(PeldaDexVisitorID.class) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        }

        sUnionId = null;
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(DEFAULT_DEVICE_ID, "");
        edit.commit();
    }

    /**
     * Example: with a stored id of "" or a stored state of false, a new UUID is committed with
     * state true and returned. Otherwise the stored id is returned unchanged. Before init it
     * returns "".
     */
    public String getID() {
        if(preferences == null) {
            Log.d(TAG, "Please call VisitorID.init() first");
            return "";
        } else {
            sUnionId = preferences.getString(DEFAULT_DEVICE_ID, "");
            uState = preferences.getBoolean(DEFAULT_VISITOR_STATE, true);

            if(TextUtils.isEmpty(sUnionId) || !uState) {
                uState = true;
                sUnionId = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(DEFAULT_DEVICE_ID, sUnionId);
                editor.putBoolean(DEFAULT_VISITOR_STATE, uState);
                editor.commit();

                Log.d(TAG, "save mUnionId SharePref[GET]:" + sUnionId);
                Log.d(TAG, "save visitorState SharePref[GET]:" + uState);
            }

            return sUnionId;
        }
    }

    /**
     * Checks the cache first, then reads preferences with a null default. An empty string, as
     * written by reInit, counts as having no ID.
     */
    public boolean hasID() {
        if(!TextUtils.isEmpty(sUnionId)) {
            return true;
        } else {
            sUnionId = preferences.getString(DEFAULT_DEVICE_ID, null);
            return !TextUtils.isEmpty(sUnionId);
        }
    }

    /**
     * A null visitorId is only logged. An empty string is stored as given, and the next getID then
     * replaces it. Passing false for state makes the next getID issue a fresh UUID.
     */
    public void updateVisitorState(String visitorId, boolean state) {
        if(preferences == null) {
            Log.d(TAG, "Please call VisitorID.init() first");
        } else {
            if(visitorId == null) {
                Log.d(TAG, "The parameter visitorId is null,please check and try again");
            } else {
                sUnionId = visitorId;
                uState = state;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(DEFAULT_DEVICE_ID, visitorId);
                editor.putBoolean(DEFAULT_VISITOR_STATE, state);
                editor.commit();

                Log.d(TAG, "save mUnionId SharePref[UPDATE]:" + sUnionId);
                Log.d(TAG, "save mUnionState SharePref[UPDATE]:" + uState);
            }
        }
    }
}
