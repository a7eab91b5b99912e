/*
 * Interaction handler for the managed news item. Closing it clears its ready state. Opening it
 * records the current session id, the shown flag and the newest creative timestamp in
 * ZenmeViaManager and its preferences. Those values later make onNewsShown defer the item within
 * the same session and make onGridChanged drop it on stale data. The listener must be a
 * ZenmeViaManager, since both methods cast it.
 */
package app.news.auto;

import app.component.ServiceLocator;
import app.links.Logger2;
import app.news.NewsContext;
import app.news.NewsInteractionHandler;

import java.util.Date;

public class ZenmeViaSessionTracker extends NewsInteractionHandler {
    @Override
    public boolean handleClose(NewsContext newsContext) {
        boolean handleClose = super.handleClose(newsContext);
        ((ZenmeViaManager) this.listener).setReady(newsContext, false, true);
        return handleClose;
    }

    @Override
    public boolean handleOpen(NewsContext newsContext) {
        boolean handleOpen = super.handleOpen(newsContext);
        // The timestamp comes from the first creative handler, so the preparer must hold at least
        // one.
        Date date = newsContext.preparer.handlers.get(0).data.timestamp;
        ZenmeViaManager zenmeViaManager = (ZenmeViaManager) this.listener;
        int sessionId = (int) ServiceLocator.getSession().getSessionId();
        if (sessionId != zenmeViaManager.lastShownSessionId) {
            zenmeViaManager.lastShownSessionId = sessionId;
            zenmeViaManager.prefs.edit().putInt("ZenmeViaManager.News.LastShownSessionId", zenmeViaManager.lastShownSessionId).apply();
            Logger2.verbose("NewsManager", "Last news shown session ID set to: " + sessionId);
        }
        // Only the current item sets the persisted shown flag; an older context still updates the
        // session id and time.
        if (newsContext == zenmeViaManager.currentNews) {
            zenmeViaManager.prefs.edit().putBoolean("ZenmeViaManager.News.Shown", true).apply();
            Logger2.verbose("NewsManager", "News set as shown: true");
        }
        // Same as date.after(lastShownTime): an equal or older timestamp leaves the stored time
        // unchanged.
        if (!date.before(zenmeViaManager.lastShownTime) && !date.equals(zenmeViaManager.lastShownTime)) {
            zenmeViaManager.lastShownTime = date;
            zenmeViaManager.prefs.edit().putLong("ZenmeViaManager.News.LastShownTime", zenmeViaManager.lastShownTime.getTime()).apply();
            Logger2.verbose("NewsManager", "Last news shown time set to: " + date);
        }
        return handleOpen;
    }
}
