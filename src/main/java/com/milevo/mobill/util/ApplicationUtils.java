/* Reads the application's manifest meta-data, or null when it can't be read. */
package com.milevo.mobill.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ApplicationUtils {
    public static Bundle getAndroidManifestMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
