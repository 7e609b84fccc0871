/*
 * Reports whether the device has a connected active network, using the connectivity service from
 * the shared application context.
 */
package net.selvovex.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * Returns false when there is no active network, when it is not connected, or when any step
     * throws, for example when appContext is not yet set.
     */
    public static boolean isNetworkAvailable() {
        boolean isNetWorkConnected = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) GameSettings.appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            isNetWorkConnected = activeNetwork != null && activeNetwork.isConnected();
        } catch (Throwable e) {
            Logger.logException(e, "Exception in RUtils.Network.isNetworkAvailable");
            return false;
        }

        return isNetWorkConnected;
    }

}
