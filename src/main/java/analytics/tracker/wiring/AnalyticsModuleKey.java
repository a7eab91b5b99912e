package analytics.tracker.wiring;

/**
 * Has no fields or methods, so every instance is interchangeable.
 */
public class AnalyticsModuleKey {
    // Empty module instance handed to AnalyticsComponent
}
