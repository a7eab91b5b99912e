package ixbenia;

/**
 * The host of the game wall (the engine plugin); the wall's parts hold it under this type.
 */
public interface IxbeNiaCallbacks {
}
