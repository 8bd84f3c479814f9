/*
 * Stand-in for the air quality, forecast map, river water and MERS servers that the app reads,
 * none of which can be reached here. It answers on 127.0.0.1 as the JVM's HTTP proxy, so the
 * app's own URLs stay as they are, and builds every answer from the files of a data folder:
 *   stations.csv        stations with TM_X, TM_Y and the fields of the station search
 *   readings.csv        hourly readings: CODE, DATA_TIME and the chart fields
 *   *.gif               the forecast maps, served by file name
 *   water.properties    station, temperature, time (yyyyMMddHH) and rtwqi of the river now
 *   water_history.csv   DAYS_AGO (before today), TEMPERATURE, GRADE
 *   mers.properties     time, the total/today/yesterday rows (six cells each) and three
 *                       hospital lists (hospitalN.label, hospitalN.path)
 * A missing file or an unknown page answers 404.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Answers the app's HTTP requests as a loopback proxy. It picks a page by the Host header and the
 * path, and builds JSON, HTML or GIF bodies from the data folder's files, which it reads again on
 * every request, so edits to them show on the next call. An unknown page, a failed file read or a
 * MERS hospital number with no path entry answers 404 with no body.
 */
public class StandInServer implements HttpHandler {

    private static final String MERS = "http://www.mers.go.kr/mers/html/jsp/";

    private final File mData;
    private final HttpServer mServer;

    /**
     * Starts serving the data folder and makes the JVM's HTTP connections go through it.
     */
    public StandInServer(File data) throws IOException {
        mData = data;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this);
        mServer.start();
        // Only the http.* properties are set, so HTTPS connections from the JVM still go straight
        // out and never reach these pages.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mServer.getAddress().getPort()));
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body;
        String type = "text/html; charset=UTF-8";
        try {
            if (host.equals("www.airkorea.or.kr") && path.equals("/web/stationSearch")) {
                body = stations(Double.parseDouble(query.get("tm_x")), Double.parseDouble(query.get("tm_y")));
                type = "application/json; charset=UTF-8";
            } else if (host.equals("www.airkorea.or.kr") && path.equals("/web/pollution/getRealChart")) {
                body = charts(query.get("stationCode"));
                type = "application/json; charset=UTF-8";
            } else if (host.equals("www.webairwatch.com") && path.startsWith("/kaq/modelimg/")) {
                // Only the last name of the path is used, so whatever folders follow
                // /kaq/modelimg/ are ignored and every map is looked up directly in the data
                // folder.
                body = Files.readAllBytes(new File(mData, new File(path).getName()).toPath());
                type = "image/gif";
            } else if (host.equals("www.koreawqi.go.kr") && path.equals("/wQSCHomeLayout_D.wq")) {
                body = waterNow();
            } else if (host.equals("www.koreawqi.go.kr") && path.equals("/wQDDRealTotalDataList_D.wq")) {
                body = waterHistory(query.get("search_date_from"), query.get("search_date_to"));
            } else if (host.equals("www.mers.go.kr") && path.startsWith("/mers/html/jsp/")) {
                body = mers(path.substring("/mers/html/jsp/".length()), query.get("n"));
            } else {
                body = null;
            }
        } catch (IOException e) {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /**
     * The stations nearest the point first.
     */
    private byte[] stations(final double x, final double y) throws IOException {
        List<Map<String, String>> stations = csv("stations.csv");
        stations.sort(Comparator.comparingDouble(s -> Math.hypot(Double.parseDouble(s.get("TM_X")) - x,
                Double.parseDouble(s.get("TM_Y")) - y)));
        return json("vicinity", stations);
    }

    /**
     * The station's hourly readings, newest first.
     */
    private byte[] charts(String code) throws IOException {
        List<Map<String, String>> readings = new ArrayList<>();
        for (Map<String, String> reading : csv("readings.csv")) {
            if (reading.get("CODE").equals(code)) {
                readings.add(reading);
            }
        }
        readings.sort(Comparator.comparing((Map<String, String> r) -> r.get("DATA_TIME")).reversed());
        return json("charts", readings);
    }

    /**
     * Table row 18 holds the station and the temperature, the 8th script the time at characters
     * 57 to 64 (yyyyMMdd) and 70 to 71 (HH), and cells 2 and 3 of row 80 the RTWQI value at
     * character 195 of their joined HTML.
     */
    private byte[] waterNow() throws IOException {
        Properties water = properties("water.properties");
        String time = water.getProperty("time");
        StringBuilder html = new StringBuilder("<html><head>");
        for (int i = 0; i < 7; i++) {
            html.append("<script>var s").append(i).append(";</script>");
        }
        String head = String.format("%-49s", "var obs = {site: 'S01004', date: '");
        html.append("<script>").append(head).append(time, 0, 8).append("',h:'").append(time, 8, 10)
                .append("'};</script></head><body><table>");
        for (int row = 0; row <= 80; row++) {
            html.append("<tr>");
            if (row == 18) {
                html.append("<td>").append(escape(water.getProperty("station"))).append("</td><td>")
                        .append(escape(water.getProperty("temperature"))).append("</td>");
            } else if (row == 80) {
                // Cell 2 takes 163 characters, so the value starts 32 characters into cell 3.
                html.append("<td>RTWQI</td><td></td><td>").append("-".repeat(163 - 9))
                        .append("</td><td><input type=\"hidden\" value=\"").append(escape(water.getProperty("rtwqi")))
                        .append("\"></td>");
            } else {
                html.append("<td></td>");
            }
            html.append("</tr>");
        }
        return html.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Two header rows, then a row a day from the first date to the last: date, temperature, -,
     * grade.
     */
    private byte[] waterHistory(String from, String to) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Map<String, Map<String, String>> days = new TreeMap<>();
        for (Map<String, String> row : csv("water_history.csv")) {
            Calendar day = Calendar.getInstance();
            // Days are counted back from the clock when the request arrives, so the same file
            // always gives recent dates: a row with DAYS_AGO 2, asked for on day D, becomes D
            // minus two days in yyyy-MM-dd.
            day.add(Calendar.DAY_OF_YEAR, -Integer.parseInt(row.get("DAYS_AGO")));
            String date = format.format(day.getTime());
            if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                days.put(date, row);
            }
        }
        StringBuilder html = new StringBuilder("<html><body><table>"
                + "<tr><th>Date</th><th>Temperature</th><th></th><th>Grade</th></tr><tr><th></th><th>C</th><th></th><th></th></tr>");
        for (Map.Entry<String, Map<String, String>> day : days.entrySet()) {
            html.append("<tr><td>").append(day.getKey()).append("</td><td>")
                    .append(escape(day.getValue().get("TEMPERATURE"))).append("</td><td>-</td><td>")
                    .append(escape(day.getValue().get("GRADE"))).append("</td></tr>");
        }
        return html.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] mers(String page, String n) throws IOException {
        Properties mers = properties("mers.properties");
        StringBuilder html = new StringBuilder("<html><body>");
        if (page.equals("Menu_B/content_B1.jsp")) {
            html.append("<iframe src=\"" + MERS + "Menu_B/figures.jsp\"></iframe>");
        } else if (page.equals("Menu_B/figures.jsp")) {
            html.append("<span>").append(escape(mers.getProperty("time"))).append("</span><table>")
                    .append("<tr><th></th><th colspan=\"6\">Patients</th></tr><tr><th></th>");
            for (int i = 1; i <= 6; i++) {
                html.append("<th>").append(i).append("</th>");
            }
            html.append("</tr>");
            for (String row : new String[]{"total", "today", "yesterday"}) {
                html.append("<tr><td>").append(row).append("</td>");
                for (String cell : mers.getProperty(row).split(",")) {
                    html.append("<td>").append(escape(cell.trim())).append("</td>");
                }
                html.append("</tr>");
            }
            html.append("</table>");
        } else if (page.equals("main.jsp")) {
            for (int i = 0; i < 17; i++) {
                html.append("<a href=\"/mers/html/jsp/main.jsp\">").append(i).append("</a>");
            }
            for (int i = 1; i <= 3; i++) {
                html.append("<a href=\"/mers/html/jsp/hospital.jsp?n=").append(i).append("\">").append(i).append("</a>");
            }
        } else if (page.equals("hospital.jsp")) {
            html.append("<iframe src=\"" + MERS + "hospital_list.jsp?n=").append(escape(n)).append("\"></iframe>");
        } else if (page.equals("hospital_list.jsp") && mers.getProperty("hospital" + n + ".path") != null) {
            html.append("<a href=\"").append(escape(mers.getProperty("hospital" + n + ".path"))).append("\">")
                    .append(escape(mers.getProperty("hospital" + n + ".label"))).append("</a>");
        } else {
            return null;
        }
        return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The rows of a CSV file without quoting, each a map from the header's names.
     */
    private List<Map<String, String>> csv(String name) throws IOException {
        List<String> lines = Files.readAllLines(new File(mData, name).toPath(), StandardCharsets.UTF_8);
        String[] header = lines.get(0).split(",");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] cells = line.split(",", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i].trim(), cells[i].trim());
            }
            rows.add(row);
        }
        return rows;
    }

    private Properties properties(String name) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(new File(mData, name).toPath(), StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }

    /**
     * {"name": [{"field": "value", ...}, ...]}, every value a string.
     */
    private static byte[] json(String name, List<Map<String, String>> rows) {
        StringBuilder json = new StringBuilder("{\"").append(name).append("\": [");
        for (int i = 0; i < rows.size(); i++) {
            json.append(i == 0 ? "{" : ", {");
            int field = 0;
            for (Map.Entry<String, String> entry : rows.get(i).entrySet()) {
                json.append(field++ == 0 ? "" : ", ").append(quote(entry.getKey())).append(": ")
                        .append(quote(entry.getValue()));
            }
            json.append("}");
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }
}
