/*
 * Runnable that reaches the start task through the holder's outer reference and asks its manager
 * to show its news context.
 */
package app.news;

public class NewsReadyTask implements Runnable {

    public final NewsStartTask.ReadyCallbackHolder readyTask;

    public NewsReadyTask(NewsStartTask.ReadyCallbackHolder readyTask) {
        this.readyTask = readyTask;
    }

    @Override
    public void run() {
        readyTask.outer.manager.showNews(readyTask.outer.newsContext);
    }
}
