/*
 * Holds the manager, activity and context for one Adx show. When the main-thread handler runs this
 * task, it hands a PostAdxShowTask to the activity's UI thread, which calls showAdxInterstitial.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

class ShowAdxInterstitialTask implements Runnable {
    final AdManager adManager;
    final Activity activity;
    final Context ctx;

    ShowAdxInterstitialTask(AdManager adManager, Activity activity, Context ctx) {
        this.adManager = adManager;
        this.activity = activity;
        this.ctx = ctx;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new PostAdxShowTask(this));
    }
}
