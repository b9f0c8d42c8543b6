package com.kwabenaberko.openweathermaplib.implementation;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.actions.LauncherUtils;

import com.kwabenaberko.openweathermaplib.implementation.callback.CurrentWeatherCallback;
import com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stands in for the OpenWeatherMap client (com.kwabenaberko:openweathermaplib), written from its
 * callers (DashboardFragment.fetchWeather, WeatherHelper): asks the weather service for a city's
 * current weather on a background thread and answers the callback on the main thread. The
 * service's base URL is the app's setting LauncherUtils.WEATHER_URL.
 */
public class OpenWeatherMapHelper {
    private final String apiKey;
    private String units = "standard";

    public OpenWeatherMapHelper(String apiKey) {
        this.apiKey = apiKey;
    }

    /** "metric", "imperial" or "standard". */
    public void setUnits(String units) {
        this.units = units;
    }

    /** GET {base}weather?q=city&units=...&appid=key; a JSON body on 200, onFailure otherwise. */
    public void getCurrentWeatherByCityName(String city, CurrentWeatherCallback callback) {
        String base = LauncherUtils.WEATHER_URL;
        String url = Uri.parse(base).buildUpon().appendPath("weather").appendQueryParameter("q", city)
                .appendQueryParameter("units", units).appendQueryParameter("appid", apiKey).build().toString();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    connection.disconnect();
                    throw new IOException("HTTP " + code + " for " + city);
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
                CurrentWeather weather = new CurrentWeather(new JSONObject(body.toString("UTF-8")));
                main.post(() -> callback.onSuccess(weather));
            } catch (Exception e) {
                main.post(() -> callback.onFailure(e));
            }
        }).start();
    }
}
