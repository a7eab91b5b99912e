/*
 * An empty class with no members; AuthenticationProvider's constructor takes an instance of it.
 */
package app.auth.loader;

public class Placeholder {
}
