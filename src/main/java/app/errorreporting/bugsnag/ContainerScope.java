/*
 * Empty class with no fields or methods, taken by ServiceContainer's constructor.
 */
package app.errorreporting.bugsnag;

public class ContainerScope {
}
