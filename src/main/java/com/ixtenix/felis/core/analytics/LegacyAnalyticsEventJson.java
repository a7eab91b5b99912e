package com.ixtenix.felis.core.analytics;

/**
 * An event in the old raw JSON form the engine still sends; timestamp is null when not given.
 * A plain Java class, so Moshi reads it by its fields.
 */
public final class LegacyAnalyticsEventJson {
    public String groupId;
    public String name;
    public Long timestamp;
    public boolean logActive;
    public boolean nonCritical;
    public String paramsSerialized;
}
