/*
 * Show options: NONE always starts at the first creative, and ROLL_RIGHT rotates through them.
 */
package app.news.manual;

public enum ShowPolicy {
    NONE, ROLL_RIGHT
}
