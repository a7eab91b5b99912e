package ixbenia;

/**
 * Gathered R.style IDs (game wall dialog style).
 */
public final class IxbeNiaStyleIds {
    public static final int IxbeNiaCustomDialog = R.style.IxbeNiaCustomDialog;
}
