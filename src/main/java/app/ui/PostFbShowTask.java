/*
 * Calls showFbInterstitial with the context held by the task that posted this one.
 */
package app.ui;

class PostFbShowTask implements Runnable {
    final ShowFbInterstitialTask task;

    PostFbShowTask(ShowFbInterstitialTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.adManager.showFbInterstitial(task.ctx);
    }
}
