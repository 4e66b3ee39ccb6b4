/*
 * Reads a single application meta-data value from the manifest as text.
 */
package com.fenlaria.quicksdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utils
{
    /**
     * The application meta-data of that name as a String, or null when there is none.
     */
    public static String getPackageData(Activity _activity, String _sKey)
    {
        try {
            Bundle meta = _activity.getPackageManager().getApplicationInfo(_activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A manifest without meta-data, an absent key or an unknown package each give null.
            // Non-string values such as numbers are converted with String.valueOf.
            Object value = meta == null ? null : meta.get(_sKey);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
