package app.news;

/**
 * Listener NewsPreparer.initHandlers attaches to the background image of each handler; it reacts to
 * no event.
 */
public class BackgroundImageListener extends PreparerListenerAdapter {

    public BackgroundImageListener(NewsPreparer newsPreparer) {
        super(newsPreparer);
    }
}
