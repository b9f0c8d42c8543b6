/*
 * Creates the AppWidgetManager and an AppWidgetHost once per process and starts the host
 * listening. Both are kept in static fields that the widget page reads.
 */
package appmania.launcher.orbitui.ui;

import android.app.Application;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;

/**
 * The launcher's application: it owns the AppWidgetHost that draws the widgets of the widget
 * page, listening for their updates for as long as the launcher runs.
 */
public class MyApplication extends Application {
    /**
     * Widget ids allocated through this host belong to this host id. A different id would not
     * reach widgets bound under the old one.
     */
    public static final int WIDGET_HOST_ID = 1024;

    public static AppWidgetManager appWidgetManager;
    public static AppWidgetHost appWidgetHost;

    @Override
    public void onCreate() {
        super.onCreate();
        appWidgetManager = AppWidgetManager.getInstance(this);
        appWidgetHost = new AppWidgetHost(this, WIDGET_HOST_ID);
        // Listening begins before any activity exists, so widgets added later receive updates from
        // the start.
        appWidgetHost.startListening();
    }
}
