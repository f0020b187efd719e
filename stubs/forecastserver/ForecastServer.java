// Stand-in for the met.no forecast server (api.met.no weatherapi/locationforecastlts/1.1): a JDK
// HttpServer on the loopback address that answers ?lat=..;lon=.. with a locationforecast 1.1
// document for those coordinates. Its times start at the current hour (UTC); the values come from
// forecast-hours.csv beside this class. Each hour has its instant values, the precipitation and
// symbol of the hour before it, and from hour 2 on also those of the three hours before it.
package forecastserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class ForecastServer
{
    public static final String PATH = "/weatherapi/locationforecastlts/1.1/";

    private final HttpServer server;

    private ForecastServer(HttpServer httpServer) {
        server = httpServer;
    }

    /**
     * Starts serving on 127.0.0.1 at the port, or at a free one when port is 0
     */
    public static ForecastServer start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        httpServer.start();
        return new ForecastServer(httpServer);
    }

    /**
     * The base address that ?lat=..;lon=.. is appended to
     */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        int status;
        byte[] body;
        try {
            String query = exchange.getRequestURI().getRawQuery();
            String latitude = null;
            String longitude = null;
            if (query != null) {
                for (String pair : query.split("[;&]")) {
                    if (pair.startsWith("lat=")) {
                        latitude = pair.substring(4);
                    } else if (pair.startsWith("lon=")) {
                        longitude = pair.substring(4);
                    }
                }
            }

            if (latitude == null || longitude == null) {
                throw new IllegalArgumentException("lat and lon are needed");
            }

            body = document(Double.parseDouble(latitude), Double.parseDouble(longitude))
                    .getBytes(StandardCharsets.UTF_8);
            status = HttpURLConnection.HTTP_OK;
            exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
        } catch (IllegalArgumentException exception) {
            body = String.valueOf(exception.getMessage()).getBytes(StandardCharsets.UTF_8);
            status = HttpURLConnection.HTTP_BAD_REQUEST;
        }

        exchange.sendResponseHeaders(status, body.length);
        OutputStream stream = exchange.getResponseBody();
        stream.write(body);
        stream.close();
    }

    private static String document(double latitude, double longitude) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long hour = System.currentTimeMillis() / 3600000L * 3600000L;
        // The altitude is always written as 0, and any other query parameter is ignored; the
        // public service takes the altitude from its terrain data or from an msl parameter.
        String location = "<location altitude=\"0\" latitude=\"" + latitude + "\" longitude=\"" + longitude + "\">\n";
        List<String[]> rows = readRows();
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<weatherdata created=\"").append(format.format(new Date())).append("\">\n");
        xml.append("<meta><model name=\"STAND-IN\" from=\"").append(format.format(new Date(hour)))
                .append("\" to=\"").append(format.format(new Date(hour + (rows.size() - 1) * 3600000L)))
                .append("\"/></meta>\n");
        xml.append("<product class=\"pointData\">\n");
        for (int index = 0; index < rows.size(); ++index) {
            String[] row = rows.get(index);
            String time = format.format(new Date(hour + Long.parseLong(row[0]) * 3600000L));
            xml.append("<time datatype=\"forecast\" from=\"").append(time).append("\" to=\"").append(time).append("\">\n");
            xml.append(location);
            xml.append("<temperature id=\"TTT\" unit=\"celsius\" value=\"").append(row[1]).append("\"/>\n");
            xml.append("<windDirection id=\"dd\" name=\"").append(row[2]).append("\"/>\n");
            xml.append("<windSpeed id=\"ff\" mps=\"").append(row[3]).append("\"/>\n");
            xml.append("<humidity value=\"").append(row[4]).append("\" unit=\"percent\"/>\n");
            xml.append("<pressure id=\"pr\" unit=\"hPa\" value=\"").append(row[5]).append("\"/>\n");
            xml.append("<cloudiness id=\"NN\" percent=\"").append(row[6]).append("\"/>\n");
            xml.append("</location>\n</time>\n");
            appendInterval(xml, format, location, hour + Long.parseLong(row[0]) * 3600000L, 1,
                    Float.parseFloat(row[7]), row);
            // Only 1-hour and 3-hour precipitation intervals are written, each with the symbol of
            // the row it ends on; the public service also gives 6-hour intervals.
            if (index >= 2) {
                float sum = Float.parseFloat(row[7]) + Float.parseFloat(rows.get(index - 1)[7])
                        + Float.parseFloat(rows.get(index - 2)[7]);
                appendInterval(xml, format, location, hour + Long.parseLong(row[0]) * 3600000L, 3, sum, row);
            }
        }

        xml.append("</product>\n</weatherdata>\n");
        return xml.toString();
    }

    private static void appendInterval(StringBuilder xml, SimpleDateFormat format, String location, long end,
            int hours, float precipitation, String[] row) {
        xml.append("<time datatype=\"forecast\" from=\"").append(format.format(new Date(end - hours * 3600000L)))
                .append("\" to=\"").append(format.format(new Date(end))).append("\">\n");
        xml.append(location);
        xml.append("<precipitation unit=\"mm\" value=\"").append(precipitation).append("\"/>\n");
        xml.append("<symbol id=\"").append(row[9]).append("\" number=\"").append(row[8]).append("\"/>\n");
        xml.append("</location>\n</time>\n");
    }

    private static List<String[]> readRows() throws IOException {
        InputStream stream = ForecastServer.class.getResourceAsStream("forecast-hours.csv");
        if (stream == null) {
            throw new IOException("forecast-hours.csv is not on the class path");
        }

        List<String[]> rows = new ArrayList<String[]>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() != 0 && !line.startsWith("#")) {
                    rows.add(line.split(";"));
                }
            }
        } finally {
            reader.close();
        }

        return rows;
    }
}
