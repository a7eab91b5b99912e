package app.news;

/**
 * Declares no methods. dispatchPending requires instances to also be ReadyCallbackHolder.
 */
public interface NewsLoadHandler {
}
