package app.news;

/**
 * Button colors for news.
 */
public enum NewsButtonColor {

    /**
     * Yellow button
     */
    YELLOW,

    /**
     * Lime button
     */
    LIME,

    /**
     * Grass button
     */
    GRASS,

    /**
     * Orange button
     */
    ORANGE,

    /**
     * Gold button
     */
    GOLD,

    /**
     * Rose button
     */
    ROSE,

    /**
     * Magenta button
     */
    MAGENTA,

    /**
     * Red button
     */
    RED,

    /**
     * Burgundy button
     */
    BURGUNDY,

    /**
     * Purple button
     */
    PURPLE,

    /**
     * Light Purple button
     */
    LIGHT_PURPLE,

    /**
     * Gray button
     */
    GRAY,

    /**
     * Black button
     */
    BLACK,

    /**
     * Cobalt button
     */
    COBALT,

    /**
     * Cyan button
     */
    CYAN,

    /**
     * Azure button
     */
    AZURE,

    /**
     * Lavender button
     */
    LAVENDER,

    /**
     * No Button
     */
    NO_BUTTON,
}
