/*
 * Reads the server address from the manifest meta-data AIAI_URL, and tells whether a network
 * connection is up.
 */
package com.lornenia.nvpu.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SystemUtil {
    //服务器地址, 来自 AndroidManifest 的 meta-data AIAI_URL
    public static String AIAI_URL(Context context) {
        try {
            // getString returns null when AIAI_URL is not among the meta-data.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("AIAI_URL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when there is no active network, which AppTest sets to force the no-network path; a
        // network that exists but is not connected also counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
