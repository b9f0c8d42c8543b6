package server;

import app.actions.LauncherUtils;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;

/**
 * Local stand-in for the weather service that the OpenWeatherMap client stand-in asks, listening
 * on the app's setting LauncherUtils.WEATHER_URL:
 * <pre>
 * GET /weather?q=CITY[&amp;units=metric|imperial|standard]
 *   200 {"coord":{lon,lat},"weather":[{id,main,description,icon}],"main":{temp,temp_max},"wind":{speed},"sys":{country},"name","cod":200}
 *   404 {"cod":"404","message":"city not found"} for a city missing from server-data/cities.tsv
 * GET /img/wn/CODE@2x.png
 *   200 the placeholder icon server-data/files/weather_icon.png, for any code
 * GET /city
 *   200 {"status":"success","city","countryCode"}: the first city of the file, for the city lookup
 * </pre>
 * Temperatures are Celsius for metric, Fahrenheit for imperial and Kelvin otherwise; wind is mph
 * for imperial and m/s otherwise.
 */
public final class WeatherServer {
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("weather server on " + LauncherUtils.WEATHER_URL);
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = ContentServer.listen(LauncherUtils.WEATHER_URL);
        server.createContext("/weather", exchange -> {
            Map<String, String> query = ContentServer.query(exchange);
            // An absent q matches no city and gets the 404 below, where the public service answers
            // 400; no appid key is asked for either, where the public service answers 401 without
            // one.
            String city = query.getOrDefault("q", "");
            String units = query.getOrDefault("units", "standard");
            for (String line : Files.readAllLines(new File(ContentServer.DATA, "cities.tsv").toPath(), StandardCharsets.UTF_8)) {
                String[] c = line.split("\t");
                if (line.startsWith("#") || !c[0].equalsIgnoreCase(city.trim())) {
                    continue;
                }
                String json = String.format(Locale.ROOT, "{\"coord\":{\"lon\":%s,\"lat\":%s},\"weather\":[{\"id\":%s,\"main\":%s,\"description\":%s,\"icon\":%s}],"
                                + "\"main\":{\"temp\":%.2f,\"temp_max\":%.2f},\"wind\":{\"speed\":%.2f},\"sys\":{\"country\":%s},\"name\":%s,\"cod\":200}",
                        c[3], c[2], c[7], ContentServer.quote(c[8]), ContentServer.quote(c[9]), ContentServer.quote(c[10]),
                        temperature(c[4], units), temperature(c[5], units),
                        Double.parseDouble(c[6]) * (units.equals("imperial") ? 2.23694 : 1), ContentServer.quote(c[1]), ContentServer.quote(c[0]));
                ContentServer.send(exchange, 200, "application/json", json);
                return;
            }
            ContentServer.send(exchange, 404, "application/json", "{\"cod\":\"404\",\"message\":\"city not found\"}");
        });
        // Every weather icon (/img/wn/CODE@2x.png) is the same placeholder picture.
        server.createContext("/img/wn/", exchange -> ContentServer.send(exchange, 200, "image/png",
                Files.readAllBytes(new File(ContentServer.DATA, "files/weather_icon.png").toPath())));
        // Where this machine is, as an address lookup would answer: the first city of the file.
        server.createContext("/city", exchange -> {
            for (String line : Files.readAllLines(new File(ContentServer.DATA, "cities.tsv").toPath(), StandardCharsets.UTF_8)) {
                if (!line.startsWith("#")) {
                    String[] c = line.split("\t");
                    ContentServer.send(exchange, 200, "application/json", "{\"status\":\"success\",\"city\":" + ContentServer.quote(c[0]) + ",\"countryCode\":" + ContentServer.quote(c[1]) + "}");
                    return;
                }
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static double temperature(String celsius, String units) {
        double value = Double.parseDouble(celsius);
        return units.equals("metric") ? value : units.equals("imperial") ? value * 9 / 5 + 32 : value + 273.15;
    }
}
