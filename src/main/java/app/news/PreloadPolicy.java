package app.news;

/**
 * How far NewsPreparer prepares creatives ahead of opening. NewsPreparer switches on the ordinal.
 */
public enum PreloadPolicy {
    NONE,
    ALL_ON_OPEN,
    FIRST,
    FIRST_THEN_OPEN,
    FIRST_THEN_ALL,
    ALL
}
