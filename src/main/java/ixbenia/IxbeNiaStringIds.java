package ixbenia;

/**
 * Gathered R.string IDs (game wall strings).
 */
public final class IxbeNiaStringIds {
    public static final int gw_video_gallery_tile = R.string.gw_video_gallery_tile;
}
