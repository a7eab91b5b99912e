/*
 * Reports impressions for list rows as they become completely visible while scrolling. Each scroll
 * callback walks the fully visible adapter positions and skips those already in shownPositions.
 * For every loaded item in an IxbeniaViewHolder it logs an analytics event. CP offers are also
 * reported to the backend, either one at a time on a short-lived background thread or by queuing
 * them in the sender's pending list for a batch send three seconds later.
 */
package app.ixbenia.layout;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenix.ixbenia.configuration.GWConfiguration;
import com.ixtenix.ixbenia.data.GWBaseData;
import com.ixtenix.ixbenia.data.GWOfferData;

import app.component.ServiceLocator;
import app.ixbenia.layout.holder.IxbeniaViewHolder;
import app.ixbenia.events.IxbeNiaImpressionEvent;
import ixbenia.offer.BatchImpressionTask;
import ixbenia.offer.OfferBackend;
import ixbenia.offer.SingleImpressionTask;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScrollImpressionListener extends RecyclerView.OnScrollListener {

    public LinearLayoutManager layoutManager;
    public GWConfiguration configuration;
    public OfferBackend sender;
    /**
     * Positions already handled. This class only adds to the set, so a position is reported at
     * most once per listener, even if it scrolls out and back in.
     */
    public Set<Integer> shownPositions = new HashSet<>();

    public ScrollImpressionListener(LinearLayoutManager layoutManager,
                                    GWConfiguration configuration) {
        this.layoutManager = layoutManager;
        this.configuration = configuration;
        // One backend per listener. Its pendingImpressions list serves both as the batch queue and
        // as the lock guarding that queue.
        sender = new OfferBackend();
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();

        int secondVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();

        for (int i = firstVisiblePosition; i <= secondVisiblePosition; i++) {
            // A position is marked shown before its holder is checked. A position with no bound
            // holder, a non-Ixbenia holder or null items is therefore never retried on later
            // scrolls. -1 is what the layout manager returns when no item is completely visible.
            if (i != -1 && !shownPositions.contains(i)) {
                shownPositions.add(i);
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof IxbeniaViewHolder) {
                    IxbeniaViewHolder ixbeNiaHolder = (IxbeniaViewHolder) holder;
                    List<GWBaseData> items = ixbeNiaHolder.items;
                    if (items == null) {
                        continue;
                    }
                    for (GWBaseData item : items) {
                        if (item.getName() == null) {//stop at loading items
                            break;
                        }
                        //1. Send impression for analytics:
                        ServiceLocator.getAnalytics().logEvent(new IxbeNiaImpressionEvent(
                                item.getUnitTypeStr(),
                                item.getAppId(),
                                item.getRowIdx(),
                                item.getColIdx(),
                                item.prepareItemConf(),
                                item.prepareItemConf()));

                        //2. Send impression for backend tracking
                        if (item.getType() == GWBaseData.ItemType.CP && item instanceof GWOfferData) {
                            String impsUrl = configuration.getImpsUrl();
                            GWOfferData offer = (GWOfferData) item;
                            if ((impsUrl == null || impsUrl.length() == 0) && offer.getImpUrl() != null) {
                                // No batch endpoint: report this offer's own impression right away
                                HandlerThread thread = new HandlerThread("BackendComm", 10);
                                // Priority 10 is Android's background thread priority. getLooper
                                // waits until the started thread has prepared its looper.
                                thread.start();
                                Looper looper = thread.getLooper();
                                new Handler(looper).post(new SingleImpressionTask(sender, offer));
                                // Posted after the task on the same looper, so the thread quits
                                // only once the impression task has run.
                                new Handler(looper).post(thread::quitSafely);
                            } else if (impsUrl != null && !impsUrl.isEmpty()) {
                                // Queue the offer; the first queued one schedules the batch send
                                boolean firstPending;
                                synchronized (sender.pendingImpressions) {
                                    // The emptiness check and the add happen under the same lock.
                                    // Only the offer that finds the queue empty schedules a send;
                                    // offers arriving before the list is empty again join that
                                    // pending batch.
                                    firstPending = sender.pendingImpressions.size() == 0;
                                    sender.pendingImpressions.add(offer);
                                }
                                if (firstPending) {
                                    HandlerThread thread = new HandlerThread("BackendComm1", 10);
                                    thread.start();
                                    Looper looper = thread.getLooper();
                                    new Handler(looper).postDelayed(new BatchImpressionTask(sender, impsUrl), 3000L);
                                    // Same delay but posted later, so the quit runs after the
                                    // batch task. quitSafely still lets already-due messages
                                    // finish.
                                    new Handler(looper).postDelayed(thread::quitSafely, 3000L);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
