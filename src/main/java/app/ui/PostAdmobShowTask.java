/*
 * Calls showAdmobInterstitial with the activity and context held by the task that posted this one.
 */
package app.ui;

class PostAdmobShowTask implements Runnable {
    final ShowAdmobInterstitialTask task;

    PostAdmobShowTask(ShowAdmobInterstitialTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.adManager.showAdmobInterstitial(task.activity, task.ctx);
    }
}
