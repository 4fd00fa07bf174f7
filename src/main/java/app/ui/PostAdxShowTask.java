/*
 * Calls showAdxInterstitial with the activity and context held by the task that posted this one.
 */
package app.ui;

class PostAdxShowTask implements Runnable {
    final ShowAdxInterstitialTask task;

    PostAdxShowTask(ShowAdxInterstitialTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.adManager.showAdxInterstitial(task.activity, task.ctx);
    }
}
