/*
 * Reports whether the device has an active network that is available and connected, through one
 * shared instance. getInstance stores the caller's application context in a static field and
 * returns that instance. isOnline queries the ConnectivityManager of the context passed to it. If
 * the query throws, the exception is logged and the previous result is returned, which is false
 * before any success.
 */
package app.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChecker {
    boolean connected = false;

    private static NetworkChecker instance = new NetworkChecker();
    ConnectivityManager connectivityManager;
    static Context appContext;

    public static NetworkChecker getInstance(Context ctx) {
        appContext = ctx.getApplicationContext();
        return instance;
    }

    public boolean isOnline(Context ctx) {
        try {
            connectivityManager = (ConnectivityManager) ctx
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager
                        .getActiveNetworkInfo();
                connected = networkInfo != null && networkInfo.isAvailable()
                        && networkInfo.isConnected();
                return connected;

        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return connected;
    }
}
