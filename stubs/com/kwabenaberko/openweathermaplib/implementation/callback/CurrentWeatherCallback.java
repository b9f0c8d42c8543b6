package com.kwabenaberko.openweathermaplib.implementation.callback;

import com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather;

/**
 * Stands in for the OpenWeatherMap client's CurrentWeatherCallback, written from WeatherHelper:
 * the answer to one current-weather request, on the main thread.
 */
public interface CurrentWeatherCallback {
    void onSuccess(CurrentWeather currentWeather);

    void onFailure(Throwable throwable);
}
