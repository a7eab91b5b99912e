package app.news;

/**
 * News preparer observer
 */
public interface NewsPreparerObserver {

    /**
     * Report Observer
     *
     * @param interaction Interaction handler.
     * @param context     News context.
     * @param handler     The responsible news handler.
     */
    void report(NewsInteractionHandler interaction, NewsContext context, NewsHandler handler);

    /**
     * update receives the whole manager, while report is scoped to one handler.
     */
    void update(
            NewsManager manager
    );
}
