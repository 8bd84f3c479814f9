/*
 * Shared setup for the screen tests: each test gets a fresh data folder, filled with the station,
 * hourly reading, forecast map, river and MERS files that StandInServer answers from, and a server
 * started on it before the test and stopped after. startAgreed launches SampleActivity as a user
 * past the consent dialog and keeps it in activity, which text, textColor and the subclasses read.
 * A test may call write again before a fetch to change an answer, since the server rereads its
 * files on each request.
 */
package com.renvono.material.sample;

import android.content.Context;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StandInServer;

/**
 * The app against the stand-in server, with a data folder of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class ScreenTestBase {

    static final double CITY_HALL_LAT = 37.5665;
    static final double CITY_HALL_LON = 126.9780;
    /**
     * Both the server's CSV reader and its JSON replies use these header names; every station row
     * must give its fields in this order.
     */
    static final String STATION_HEADER = "TM_X,TM_Y,NAME,SUB_NAME,DISTRICT_NAME,CODE,DATA_TIME,VALUE_10007,"
            + "I10007_24AVG_VALUE,I10007_GRADE,VALUE_10003,VALUE_10001,VALUE_10002,VALUE_10006,KHAI_VALUE,"
            + "I10003_GRADE,I10001_GRADE,I10002_GRADE,I10006_GRADE,KHAI_GRADE";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    File data;
    StandInServer server;
    SampleActivity activity;

    @Before
    public void startServer() throws IOException {
        // The rule makes a new temporary folder per test, so files written by one test never reach
        // another.
        data = folder.newFolder("data");
        // City Hall's TM point is (198245, 451587): the first station is nearest.
        write("stations.csv", STATION_HEADER,
                "198300,451600,중구,[중구 덕수궁길 15],서울,111121,2015-06-12 14,58,62,2,0.041,0.004,0.4,0.028,74,2,1,3,4,2",
                "198245,460000,종로구,[종로구 종로35가길 19],서울,111123,2015-06-12 14,35,31,1,0.030,0.003,0.3,0.022,52,1,1,1,1,1");
        List<String> readings = new ArrayList<>();
        readings.add("CODE,DATA_TIME,VALUE_10007,VALUE_24AVG_10007,VALUE_10003,KHAI_VALUE,KHAI_ITEM_CODE");
        // Hour h of June 12 has PM10 24-hour average 60 - h, missing at hour 5, and CAI 80 - h.
        for (int h = 0; h < 24; h++) {
            // Hour 3, for example, gives a row with 24-hour value 57 and KHAI_VALUE 77; hour 5
            // writes the text null in that column.
            readings.add(String.format("111121,06-12 %02d:00,1,%s,0.03,%d,10007", h, h == 5 ? "null" : String.valueOf(60 - h), 80 - h));
        }
        // One reading of the second station, whose 99s would surface in the dust charts if
        // readings were not filtered by station code.
        readings.add("111123,06-12 00:00,1,99,0.03,99,10007");
        write("readings.csv", readings.toArray(new String[0]));
        gif("PM10_24H_AVG.09KM.Day1.gif", 0xFF0000);
        gif("PM10_24H_AVG.09KM.Day2.gif", 0x00FF00);
        write("water.properties", "station=노량진", "temperature=19.2", "time=2015061214", "rtwqi=45");
        List<String> history = new ArrayList<>();
        history.add("DAYS_AGO,TEMPERATURE,GRADE");
        // Day d before today: temperature 10 + d, grade 50 + d; day 16 is outside the 15 days.
        for (int d = 1; d <= 16; d++) {
            // Day 1 gives 1,11,51 and day 16 gives 16,26,66.
            history.add(d + "," + (10 + d) + "," + (50 + d));
        }
        write("water_history.csv", history.toArray(new String[0]));
        write("mers.properties", "time=2015.06.12 07:00",
                "total=126*,2,3680,3439,241,1249", "today=4,△150,△120,△30,301,0", "yesterday=5,11,12,13,14,15",
                "hospital1.label=List A", "hospital1.path=/a.hwp", "hospital2.label=List B", "hospital2.path=/b.hwp",
                "hospital3.label=List C", "hospital3.path=/c.hwp");
        // The constructor points the JVM's http.proxyHost and http.proxyPort at the server, so the
        // app's plain HTTP requests reach it.
        server = new StandInServer(data);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void write(String name, String... lines) throws IOException {
        // Lines are joined with \n and no final newline, and the file is replaced whole, so a
        // later write swaps out the earlier data.
        Files.write(new File(data, name).toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
    }

    private void gif(String name, int rgb) throws IOException {
        // A 20 by 21 RGB image starts black; only pixel (0, 0) gets the colour the tests read
        // back.
        BufferedImage image = new BufferedImage(20, 21, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        ImageIO.write(image, "gif", new File(data, name));
    }

    /**
     * The app started as a user who agreed to the location terms and granted the permission.
     */
    SampleActivity startAgreed() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is stored before the activity is built.
        context.getSharedPreferences("DustWeather", Context.MODE_PRIVATE).edit().putBoolean("Agree", true).commit();
        AppRun.grantLocation();
        // setup takes the activity through create, start and resume, so its views exist when it
        // returns.
        activity = Robolectric.buildActivity(SampleActivity.class).setup().get();
        return activity;
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int textColor(int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    static int color(int id) {
        // Resolves the colour with no theme, for comparing with getCurrentTextColor.
        return RuntimeEnvironment.getApplication().getResources().getColor(id, null);
    }
}
