package com.kwabenaberko.openweathermaplib.model.common;

import org.json.JSONObject;

/**
 * Stands in for the OpenWeatherMap client's Weather, written from WeatherHelper: one entry of
 * the answer's "weather" array.
 */
public class Weather {
    private final String description;
    private final String icon;

    public Weather(JSONObject json) {
        description = json.optString("description");
        icon = json.optString("icon");
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
