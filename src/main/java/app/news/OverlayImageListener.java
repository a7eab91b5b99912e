package app.news;

/**
 * Listener NewsPreparer.initHandlers attaches to the overlay image of each handler; it reacts to
 * no event.
 */
public class OverlayImageListener extends PreparerListenerAdapter {

    public OverlayImageListener(NewsPreparer newsPreparer) {
        super(newsPreparer);
    }
}
