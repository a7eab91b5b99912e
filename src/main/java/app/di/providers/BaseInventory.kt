package app.di.providers

/**
 * Declares no members, so subclasses inherit only the type itself.
 */
abstract class BaseInventory
