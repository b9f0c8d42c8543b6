package com.kwabenaberko.openweathermaplib.model.currentweather;

import com.kwabenaberko.openweathermaplib.model.common.Weather;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the OpenWeatherMap client's CurrentWeather, written from WeatherHelper: the
 * parsed answer {name, coord{lat,lon}, weather[{description,icon}], main{temp_max},
 * wind{speed}, sys{country}}.
 */
public class CurrentWeather {
    private final String name;
    private final Coord coord;
    private final List<Weather> weather = new ArrayList<>();
    private final Main main;
    private final Wind wind;
    private final Sys sys;

    public CurrentWeather(JSONObject json) {
        name = json.optString("name");
        coord = new Coord(json.optJSONObject("coord"));
        JSONArray list = json.optJSONArray("weather");
        for (int i = 0; i < list.length(); i++) {
            weather.add(new Weather(list.optJSONObject(i)));
        }
        main = new Main(json.optJSONObject("main"));
        wind = new Wind(json.optJSONObject("wind"));
        sys = new Sys(json.optJSONObject("sys"));
    }

    public String getName() {
        return name;
    }

    public Coord getCoord() {
        return coord;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public Main getMain() {
        return main;
    }

    public Wind getWind() {
        return wind;
    }

    public Sys getSys() {
        return sys;
    }

    public static class Coord {
        private final double lat, lon;

        Coord(JSONObject json) {
            lat = json.optDouble("lat");
            lon = json.optDouble("lon");
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }

    public static class Main {
        private final double tempMax;

        Main(JSONObject json) {
            tempMax = json.optDouble("temp_max");
        }

        public double getTempMax() {
            return tempMax;
        }
    }

    public static class Wind {
        private final double speed;

        Wind(JSONObject json) {
            speed = json.optDouble("speed");
        }

        public double getSpeed() {
            return speed;
        }
    }

    public static class Sys {
        private final String country;

        Sys(JSONObject json) {
            country = json.optString("country");
        }

        public String getCountry() {
            return country;
        }
    }
}
