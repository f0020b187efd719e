// Stand-in for the weather feed library's client and its service: it answers a place name or
// coordinates from the places file on the class path (places.csv beside this class) instead of
// the remote service, on a background thread, through the listener com.a.a.a.a.a.c.i.
package com.remote.weather.feed.client;

import com.a.a.a.a.a.c.i;
import com.remote.weather.feed.client.api.model.WeatherCondition;
import com.remote.weather.feed.client.api.model.WeatherReport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class WeatherFeedClient
{
    /**
     * Coordinates farther than this from every place in the file are unknown
     */
    private static final double MAX_DISTANCE_KM = 100.0D;

    /**
     * Looks the place up by name; "London" and "london, GB" both find London. The places file has
     * English texts only, so every language index answers in English. The answer comes on a new
     * thread: listener.a(List of one WeatherReport, place), or listener.a(Exception) when the
     * place is unknown or the file can't be read
     */
    public void requestByName(final String place, int language, final i listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String name = place.split(",")[0].trim();
                    listener.a(answer(findByName(name), place), place);
                } catch (Exception exception) {
                    listener.a(exception);
                }
            }
        }, "weather-feed").start();
    }

    /**
     * Answers for the nearest place within 100 km of the coordinates, like requestByName
     */
    public void requestByCoordinates(final float latitude, final float longitude, int language, final i listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String source = latitude + "," + longitude;
                try {
                    listener.a(answer(findNearest(latitude, longitude), source), source);
                } catch (Exception exception) {
                    listener.a(exception);
                }
            }
        }, "weather-feed").start();
    }

    private static List<WeatherReport> answer(String[] place, String asked) throws IOException {
        if (place == null) {
            throw new IOException("Unknown place: " + asked);
        }

        List<WeatherReport> reports = new ArrayList<WeatherReport>();
        reports.add(buildReport(place));
        return reports;
    }

    private static String[] findByName(String name) throws IOException {
        for (String[] fields : readLines()) {
            if (fields[0].equals("place") && fields[1].equalsIgnoreCase(name)) {
                return fields;
            }
        }

        return null;
    }

    private static String[] findNearest(float latitude, float longitude) throws IOException {
        String[] nearest = null;
        double nearestDistance = MAX_DISTANCE_KM;
        for (String[] fields : readLines()) {
            if (fields[0].equals("place")) {
                double distance = distanceKm(latitude, longitude, Double.parseDouble(fields[3]),
                        Double.parseDouble(fields[4]));
                if (distance <= nearestDistance) {
                    nearest = fields;
                    nearestDistance = distance;
                }
            }
        }

        return nearest;
    }

    /**
     * Great-circle distance (haversine)
     */
    private static double distanceKm(double latitude1, double longitude1, double latitude2, double longitude2) {
        double dLatitude = Math.toRadians(latitude2 - latitude1);
        double dLongitude = Math.toRadians(longitude2 - longitude1);
        double a = Math.sin(dLatitude / 2) * Math.sin(dLatitude / 2)
                + Math.cos(Math.toRadians(latitude1)) * Math.cos(Math.toRadians(latitude2))
                * Math.sin(dLongitude / 2) * Math.sin(dLongitude / 2);
        return 6371.0D * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Current conditions and observations carry the time of the request; day n the local midnight
     * n days from today
     */
    private static WeatherReport buildReport(String[] place) throws IOException {
        long now = System.currentTimeMillis();
        WeatherCondition current = null;
        List<WeatherCondition> observations = new ArrayList<WeatherCondition>();
        List<WeatherCondition> days = new ArrayList<WeatherCondition>();
        for (String[] fields : readLines()) {
            if (!fields[1].equals(place[1])) {
                continue;
            }

            if (fields[0].equals("current") || fields[0].equals("observation")) {
                WeatherCondition condition = new WeatherCondition(now, Integer.parseInt(fields[2]), -999, -999,
                        fields[3], fields[4], Integer.parseInt(fields[5]), fields[6]);
                if (fields[0].equals("current")) {
                    current = condition;
                } else {
                    observations.add(condition);
                }
            } else if (fields[0].equals("day")) {
                Calendar day = Calendar.getInstance();
                day.set(Calendar.HOUR_OF_DAY, 0);
                day.set(Calendar.MINUTE, 0);
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(fields[2]));
                days.add(new WeatherCondition(day.getTimeInMillis(), -999, Integer.parseInt(fields[5]),
                        Integer.parseInt(fields[6]), fields[3], fields[4], 0, "--"));
            }
        }

        return new WeatherReport(place[1] + ", " + place[2], current, observations, days);
    }

    private static List<String[]> readLines() throws IOException {
        InputStream stream = WeatherFeedClient.class.getResourceAsStream("places.csv");
        if (stream == null) {
            throw new IOException("places.csv is not on the class path");
        }

        List<String[]> lines = new ArrayList<String[]>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() != 0 && !line.startsWith("#")) {
                    lines.add(line.split(";"));
                }
            }
        } finally {
            reader.close();
        }

        return lines;
    }
}
