/*
 * Interface that declares no members, so implementing it adds no obligations.
 */
package app.news;

public interface NewsEventHook {
}
