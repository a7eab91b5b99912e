/*
 * Interaction policy for manual news. Under ROLL_RIGHT, the handler after the saved last-shown
 * position is offered first, and showing that handler saves its position, so the rotation advances
 * and persists across launches; past the end it falls back to the first handler. Opens are counted
 * and saved to preferences, and closing re-prepares the button of the creative that would open
 * next. Outgoing URLs get an "o" parameter when a pending value is set and dirty is true.
 */
package app.news.manual;

import static app.utils.CommonUtilsKt.checkArgument;

import app.links.Logger2;
import app.news.NewsContext;
import app.news.NewsHandler;
import app.news.NewsInteractionHandler;
import app.news.creative.PromoCreativeHandler;

import java.util.List;

public class ManualPolicy extends NewsInteractionHandler {

    @Override
    public String passThrough(String url) {
        // Appends the "o" query parameter
        if(dirty && pendingUrl != null) {
            // The value is lowercased and joined with & or ?, so "path?b=1" with "ABC" becomes
            // "path?b=1&o=abc".
            boolean hasQuestionMark = url.contains("?");
            String join = hasQuestionMark ? "&" : "?";
            url = new StringBuilder(url).append(join).append("o=").append(pendingUrl.toLowerCase()).toString();
        }
        return url;
    }

    @Override
    public boolean handleClose(NewsContext context) {
        boolean handled = super.handleClose(context);
        if(!handled) {
            return false;
        }

        // Prepare the button of the current creative again
        ManualNewsButtonHandler button = findButtonForCreative(context);
        if(button != null) {
            ((ManualContext) context).preparer2.prepare(button, null, true);
        }

        return handled;
    }

    @Override
    public NewsHandler getFirstHandler(NewsContext context) {
        ManualNewsData data = (ManualNewsData) context.newsData;
        List<NewsHandler> handlers = context.preparer.handlers;

        // NONE always starts at the first handler; otherwise the rotation's choice is used,
        // falling back to the first handler past the end of the list.
        if(data.showPolicy == ShowPolicy.NONE) {
            return handlers.get(0);
        }

        NewsHandler nextHandler = findNextPlacement((ManualContext) context);
        if(nextHandler == null) {
            return handlers.get(0);
        }
        return nextHandler;
    }

    @Override
    public boolean handleOpen(NewsContext context) {
        boolean handled = super.handleOpen(context);
        if(!handled) {
            return false;
        }
        ManualNewsManager manager = (ManualNewsManager) listener;
        ManualContext cachingContext = (ManualContext) context;

        // The count is incremented in memory and stored on each open; checkArgument rejects the
        // negative value that incrementing Integer.MAX_VALUE would produce.
        int openCount = cachingContext.openCount + 1;
        checkArgument(openCount >= 0, "openCount must be >= 0");
        if(cachingContext.openCount != openCount) {
            cachingContext.openCount = openCount;
            manager.prefs.edit().putInt("ManualNewsManager.Context.OpenCount", openCount).apply();
        }

        return handled;
    }

    @Override
    public boolean handleShown(NewsContext mContext, NewsHandler nh) {
        boolean handled = super.handleShown(mContext, nh);
        if(!handled) {
            return false;
        }

        // Only ROLL_RIGHT advances the rotation.
        if(((ManualNewsData) mContext.newsData).showPolicy == ShowPolicy.NONE) {
            return handled;
        }
        ManualContext context = (ManualContext) mContext;

        NewsHandler next = findNextPlacement(context);
        // That creative was the last one in list
        if(next == nh || next == null) {
            ManualNewsManager manager = (ManualNewsManager) listener;
            // Saving the shown position moves findNextPlacement to the following handler. With
            // positions 1, 2, 3, showing 2 saves 2 and offers 3 next. After 3 the lookup returns
            // null, getFirstHandler falls back to position 1, and showing it saves 1.
            int position = nh.data.position;
            checkArgument(position >= 0, "lastNextShownCreativePosition must be >= 0");
            if(context.lastShownPosition != position) {
                context.lastShownPosition = position;
                manager.prefs.edit().putInt("ManualNewsManager.Context.LastNextShownCreative.Position", position).apply();
            }
        }

        return handled;
    }

    public boolean onImageLoadFailed(NewsContext mContext, ManualNewsButtonHandler nbh) {
        Logger2.info("NewsInteraction", "News UI button texture loading failed handler: " + nbh);

        // checkArgument throws when the handler is not one of this context's buttons; otherwise
        // the result is whether the context is still current.
        boolean isBelongTo = ((ManualContext) mContext).preparer2.buttons.indexOf(nbh) != -1;
        checkArgument(isBelongTo, String.format("Handler %s not found in context %s", nbh, mContext));

        return listener.isCurrent(mContext);
    }

    public NewsHandler findNextPlacement(ManualContext mContext) {
        List<NewsHandler> handlers = mContext.preparer.handlers;

        // Zero means no position has been saved yet, so rotation starts at the first handler.
        if(mContext.lastShownPosition == 0) {
            return handlers.get(0);
        }

        NewsHandler next = null;
        // Find the last shown handler
        for(int i = 0; i < handlers.size(); i++) {
            NewsHandler each = handlers.get(i);
            if(each.data.position != mContext.lastShownPosition) {
                continue;
            }

            // If this is the last element in list
            if(i == handlers.size() - 1) {
                return null;
            }

            // Actually return next placement
            next = handlers.get(i + 1);
            break;
        }

        // A saved position that matches no handler, for example after the data changed, restarts
        // at the first handler.
        if(next == null) {
            next = handlers.get(0);
        }
        return next;
    }

    public ManualNewsButtonHandler findButtonForCreative(NewsContext mContext) {
        ManualContext context = (ManualContext) mContext;
        // Uses the same choice as opening, so the button found belongs to the creative that would
        // be shown first; creatives are matched by identity.
        NewsHandler first = getFirstHandler(context);

        ManualNewsButtonsPreparer p = context.preparer2;
        ManualCreative creative = (ManualCreative) first.data;
        for(int i = 0; i < p.buttons.size(); i++) {
            ManualNewsButtonHandler each = p.buttons.get(i);
            if(each.creative != creative) {
                continue;
            } else {
                return each;
            }
        }
        // Null when that creative's advertised app was installed, since the manager built no
        // button for it.
        return null;
    }
}
