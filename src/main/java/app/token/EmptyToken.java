/*
 * Has no state; AdapterHolder's constructor takes one and ignores it.
 */
package app.token;

public class EmptyToken {
}
