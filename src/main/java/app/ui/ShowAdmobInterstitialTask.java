/*
 * Holds the manager, activity and context for one Admob show. When the main-thread handler runs
 * this task, it hands a PostAdmobShowTask to the activity's UI thread, which calls
 * showAdmobInterstitial.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

class ShowAdmobInterstitialTask implements Runnable {
    final AdManager adManager;
    final Activity activity;
    final Context ctx;

    ShowAdmobInterstitialTask(AdManager adManager, Activity activity, Context ctx) {
        this.adManager = adManager;
        this.activity = activity;
        this.ctx = ctx;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new PostAdmobShowTask(this));
    }
}
