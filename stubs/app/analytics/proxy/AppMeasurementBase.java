package app.analytics.proxy;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * Stands in for the measurement API base of Play services measurement that AppMeasurementImpl
 * extends, written from AppMeasurementImpl: events, default event parameters, user properties, the
 * current screen and ad-unit exposure.
 */
public abstract class AppMeasurementBase {
    public abstract void beginAdUnitExposure(String adUnitId);

    public abstract void endAdUnitExposure(String adUnitId);

    public abstract void setDefaultEventParams(Bundle params);

    public abstract List getConditionalUserProperties(String userPropertyName, String clearEventName);

    public abstract Map getUserProperties(String origin, String propertyNamePrefix, boolean includeInternal);

    public abstract long generateEventId();

    public abstract void logEvent(String origin, String name, Bundle params);

    public abstract void logEventInternal(String origin, String name, Bundle params);

    public abstract String getCurrentScreenClass();

    public abstract String getCurrentScreenName();

    public abstract String getAppInstanceId();

    public abstract String getSessionId();

    public abstract int getMaxUserPropertyCount(String userPropertyName);
}
