/*
 * Moves the controller's pager to its starting page. It starts from the middle index items.size()
 * * 250 and offsets it to the first handler chosen by the host. It then marks
 * NewsPagerAdapter.initialized and jumps without animation. It does nothing once dismiss has
 * cleared the adapter.
 */
package f.e.h.a.news;

import app.news.NewsHandler;
import app.news.ui.pager.NewsPagerAdapter;

import java.util.List;

public class UnseenScrollTask implements Runnable {

    public final NewsPromoController controller;

    public UnseenScrollTask(NewsPromoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        NewsPagerAdapter adapter = controller.adapter;
        if (adapter == null || adapter.items == null)
            return;

        // center of list
        int index = controller.adapter.items.size() * 500 / 2;

        // handler to start with
        NewsHandler first = controller.host.getFirstHandler(controller.newsItem);

        // move start index to the page of that handler
        int i = 0;
        final List<NewsHandler> handlers = controller.adapter.items;
        // The centre is a multiple of the item count, so adding the handler's position i keeps the
        // index modulo the size equal to i. For example, 3 items give 750, and a first handler at
        // position 2 gives 752. If no match fits below getCount, the index stays at the centre,
        // which is item 0.
        for (NewsHandler handler : handlers) {
            if (handler.equals(first)) {
                int candidate = index + i;
                if (candidate < controller.adapter.getCount()) {
                    index = candidate;
                    break;
                }
            }
            i++;
        }

        // navigating is done
        NewsPagerAdapter.initialized = true;

        // scroll the view pager
        controller.viewPager.setCurrentItem(index, false);
    }
}
