/*
 * Sends debug and error messages to Android's log under one fixed tag and returns Log's result.
 */
package logging;

import android.util.Log;

public final class AppOpenLog
{
    public static final int logDebug( String string ) {
        return Log.d( "AppOpenManager", string );
    }

    public static final int logError( String string ) {
        return Log.e( "AppOpenManager", string );
    }
}
