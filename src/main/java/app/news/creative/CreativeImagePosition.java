/*
 * Three placement values for creative background and overlay images, written by name in
 * PromoCreativeData.toJson.
 */
package app.news.creative;

public enum CreativeImagePosition {
    TOP,
    CENTER,
    BOTTOM;

    private CreativeImagePosition() {
    }
}
