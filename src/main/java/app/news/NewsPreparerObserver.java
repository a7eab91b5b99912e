package app.news;

/**
 * News preparer observer
 */
public interface NewsPreparerObserver {

    /**
     * Called when a creative is clicked.
     *
     * @param interaction Interaction handler.
     * @param context     News context.
     * @param handler     The responsible news handler.
     */
    void onNewsRequest(NewsInteractionHandler interaction, NewsContext context, NewsHandler handler);

    /**
     * onNewsClosed receives the whole manager, while onNewsRequest is scoped to one handler.
     */
    void onNewsClosed(
            NewsManager manager
    );
}
