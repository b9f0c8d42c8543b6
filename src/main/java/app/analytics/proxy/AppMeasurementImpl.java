package app.analytics.proxy;

import delegate.AnalyticsDelegate;

import measurement.AnalyticsLogger;
import measurement.AppMeasurementService;
import measurement.EventController;
import measurement.GetConditionalPropertiesTask;
import measurement.GetUserPropertiesTask;
import measurement.MeasurementSession;
import measurement.ScreenInfo;
import measurement.ScreenTracker;
import measurement.TaskExecutor;
import measurement.ThreadGuard;
import measurement.UserPropertyHelper;
import measurement.UserPropertyRecord;

import android.os.Bundle;
import android.os.SystemClock;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import api.Preconditions;

/**
 * Exposes AppMeasurementService through the AppMeasurementBase API. Most calls go through
 * eventManager, which is the service's event controller, checked once at construction.
 */
public final class AppMeasurementImpl extends AppMeasurementBase {
    public final AppMeasurementService service;
    public final EventController eventManager;

    public AppMeasurementImpl(AppMeasurementService service) {
        Preconditions.checkNotNull(service);
        this.service = service;
        EventController eventManager = service.eventController;
        // The controller is checked before it is stored. Later methods use eventManager without
        // checking it again.
        AppMeasurementService.ensureInitialized(eventManager);
        this.eventManager = eventManager;
    }

    @Override
    public final void beginAdUnitExposure(String adUnitId) {
        MeasurementSession measurementSession = this.service.getMeasurementSession();
        // getClass() only throws if clock is null. The timestamp comes from elapsedRealtime, which
        // wall-clock changes do not move, and endAdUnitExposure uses the same source.
        this.service.clock.getClass();
        measurementSession.beginAdUnitExposure(adUnitId, SystemClock.elapsedRealtime());
    }

    @Override
    public final void setDefaultEventParams(Bundle bundle) {
        EventController eventController = this.eventManager;
        ((AppMeasurementService) eventController.host).clock.getClass();
        // Default parameters and logged events are stamped with wall-clock time, unlike ad
        // exposure.
        eventController.setDefaultEventParameters(bundle, System.currentTimeMillis());
    }

    @Override
    public final List getConditionalUserProperties(String origin, String propertyNamePrefix) {
        AnalyticsDelegate delegate = this.eventManager;
        ArrayList list;
        // Both blocked threads return an empty list instead of waiting. The worker thread would be
        // waiting on its own task, and the main thread would stall for up to five seconds.
        if (delegate.getExecutor().isOnWorkerThread()) {
            delegate.getLogger().error.log("Cannot get conditional user properties from analytics worker thread");
            list = new ArrayList<>(0);
        } else if (ThreadGuard.isMainThread()) {
            delegate.getLogger().error.log("Cannot get conditional user properties from main thread");
            list = new ArrayList<>(0);
        } else {
            AtomicReference reference = new AtomicReference<>();
            TaskExecutor executor = ((AppMeasurementService) delegate.host).executor;
            AppMeasurementService.ensureRunning(executor);
            // Blocks for up to five seconds until the worker fills the reference.
            executor.runAndWait(reference, 5000L, "get conditional user properties",
                    new GetConditionalPropertiesTask(delegate, reference, origin, propertyNamePrefix, 1));
            List result = (List) reference.get();
            // A null reference after the wait means the task never answered. An empty list is
            // returned, never null.
            if (result == null) {
                delegate.getLogger().error.logWithArg("Timed out waiting for get conditional user properties", null);
                list = new ArrayList<>();
            } else {
                list = UserPropertyHelper.copyProperties(result);
            }
        }
        return list;
    }

    @Override
    public final Map getUserProperties(String origin, String propertyNamePrefix, boolean includeInternal) {
        AnalyticsDelegate delegate = this.eventManager;
        Map map;
        if (delegate.getExecutor().isOnWorkerThread()) {
            delegate.getLogger().error.log("Cannot get user properties from analytics worker thread");
            map = Collections.emptyMap();
        } else if (ThreadGuard.isMainThread()) {
            delegate.getLogger().error.log("Cannot get user properties from main thread");
            map = Collections.emptyMap();
        } else {
            AtomicReference reference = new AtomicReference<>();
            TaskExecutor executor = ((AppMeasurementService) delegate.host).executor;
            AppMeasurementService.ensureRunning(executor);
            // Blocks for up to five seconds until the worker fills the reference.
            executor.runAndWait(reference, 5000L, "get user properties",
                    new GetUserPropertiesTask(delegate, reference, origin, propertyNamePrefix, includeInternal, 1));
            List list = (List) reference.get();
            if (list == null) {
                AnalyticsLogger logger = delegate.getLogger();
                // Boxed only so it can be passed as the log argument.
                Boolean includeInternalValue = includeInternal;
                logger.error.logWithArg("Timed out waiting for handle get user properties, includeInternal", includeInternalValue);
                map = Collections.emptyMap();
            } else {
                // Records whose value is null are skipped, so the map can hold fewer entries than
                // list.size().
                ArrayMap properties = new ArrayMap(list.size());
                for (UserPropertyRecord record : (List<UserPropertyRecord>) list) {
                    Object value = record.getValue();
                    if (value != null) {
                        properties.put(record.name, value);
                    }
                }
                map = properties;
            }
        }
        return map;
    }

    @Override
    public final long generateEventId() {
        UserPropertyHelper propertyHelper = this.service.propertyHelper;
        // The helper is checked on every call, because it is read from the service each time.
        AppMeasurementService.ensureNotNull(propertyHelper);
        return propertyHelper.nextEventId();
    }

    @Override
    public final void logEvent(String origin, String name, Bundle bundle) {
        EventController eventController = this.eventManager;
        ((AppMeasurementService) eventController.host).clock.getClass();
        eventController.logEvent(origin, name, bundle, true, true, System.currentTimeMillis());
    }

    @Override
    public final String getCurrentScreenClass() {
        ScreenTracker screenTracker = ((AppMeasurementService) this.eventManager.host).screenTracker;
        AppMeasurementService.ensureInitialized(screenTracker);
        ScreenInfo screenInfo = screenTracker.currentScreen;
        // Returns null when no screen has been recorded yet.
        if (screenInfo != null) {
            return screenInfo.screenClass;
        }
        return null;
    }

    @Override
    public final void logEventInternal(String origin, String name, Bundle bundle) {
        EventController eventController = this.service.eventController;
        AppMeasurementService.ensureInitialized(eventController);
        eventController.logEventInternal(origin, name, bundle);
    }

    @Override
    public final String getCurrentScreenName() {
        ScreenTracker screenTracker = ((AppMeasurementService) this.eventManager.host).screenTracker;
        AppMeasurementService.ensureInitialized(screenTracker);
        ScreenInfo screenInfo = screenTracker.currentScreen;
        if (screenInfo != null) {
            return screenInfo.screenName;
        }
        return null;
    }

    @Override
    public final String getAppInstanceId() {
        // Returns whatever is cached and never waits for the worker.
        return (String) this.eventManager.cachedId.get();
    }

    @Override
    public final String getSessionId() {
        return (String) this.eventManager.cachedId.get();
    }

    @Override
    public final int getMaxUserPropertyCount(String origin) {
        // The name must be non-empty, but the limit is 25 for every name.
        Preconditions.checkNotEmpty(origin);
        return 25;
    }

    @Override
    public final void endAdUnitExposure(String adUnitId) {
        MeasurementSession session = this.service.getMeasurementSession();
        this.service.clock.getClass();
        session.endAdUnitExposure(adUnitId, SystemClock.elapsedRealtime());
    }
}
