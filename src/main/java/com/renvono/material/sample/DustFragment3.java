/*
 * Shows air-quality readings for the device's location. Location fixes arrive through
 * LocationProvider and are converted to TM coordinates for a station query. The ParseURL task then
 * fetches the station's current values and its hourly chart, and on the UI thread fills the text
 * views, the grade-dependent background and two line charts. Pull-to-refresh reconnects the
 * location provider and reloads the two PM10 map images. The scroll listener fades a blurred copy
 * of the background in over the sharp one while fading SampleActivity's toolbar out.
 * initLineChart, called from onViewCreated, must look up the chart views before any result reaches
 * updateLineChart, and the LineSets and animation settings are static, so every instance shares
 * them.
 */
package com.renvono.material.sample;

import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;
import com.db.chart.view.animation.Animation;
import com.db.chart.view.animation.easing.BaseEasingMethod;
import com.db.chart.view.animation.easing.bounce.BounceEaseOut;
import com.db.chart.view.animation.easing.cubic.CubicEaseOut;
import com.db.chart.view.animation.easing.elastic.ElasticEaseOut;
import com.db.chart.view.animation.easing.quint.QuintEaseOut;
import com.squareup.picasso.Picasso;
import com.renvono.material.sample.blureffect.Blur;
import com.renvono.material.sample.blureffect.ImageUtils;
import com.renvono.material.sample.blureffect.ScrollableImageView;
import com.renvono.material.sample.dummydata.Cheeses;
import com.renvono.material.sample.geotrans.GeoPoint;
import com.renvono.material.sample.geotrans.GeoTrans;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import uk.co.senab.photoview.PhotoViewAttacher;

public class DustFragment3 extends Fragment implements
        LocationProvider.LocationCallback {

    private static final String LOG_TAG = DustFragment3.class.getSimpleName();
    /**
     * File name that updateView joins to the files directory path string before it decodes and
     * scales the blurred header.
     */
    private static final String BLURRED_IMG_PATH = "blurred_seoul2.png";
    /**
     * Size of the random list that DummyBackgroundTask returns after its sleep.
     */
    private static final int LIST_ITEM_COUNT = 40;



    /**
     * Preference store named "DustWeather", reassigned by every onCreate, so the last instance
     * created decides which object is held; its "Agree" flag records acceptance of the location
     * terms.
     */
    public static SharedPreferences settings;

    /**
     * Delivers fixes to handleNewLocation; connected in onResume and on each refresh, disconnected
     * in onPause, so updates come only while the fragment is resumed.
     */
    private LocationProvider mLocationProvider;

    private ListView mList;
    private ArrayAdapter<String> mListAdapter;
    /**
     * Blank spacer built in onViewCreated, TOP_HEIGHT pixels tall and as wide as its parent.
     */
    private View headerView;
    /**
     * Sharp background, set to the drawable that matches the PM10 grade; mBlurredImage is drawn
     * over it and its alpha follows the scroll.
     */
    private ImageView mNormalImage;
    private ImageView mBlurredImage;
    // The blur file of the latest grade, which a slower blur of an earlier grade must not replace.
    private String mBlurrPath;
    private GridView mGridView;
    private ScrollView mScroll;
    private ScrollableImageView mBlurredImageHeader;
    private MultiSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Scroll distance in pixels that drives the fade: alpha is 2 * scrollY / 700, so the blurred
     * image is fully opaque at scrollY 350.
     */
    private static final int TOP_HEIGHT = 700;

    /**
     * Shows the 24-hour PM10 average, colored by its grade in onPostExecute.
     */
    private TextView mPM10_24hr;
    private TextView mOzoneValue;
    private TextView mKAIValue;
    private TextView mSO2Value;
    private TextView mNO2Value;
    private TextView mCOValue;
    private TextView mMeasurementTime;
    private TextView mMeasurementLocation;
    private TextView mAddress;
    private TextView mLocation;
    /**
     * Today's and tomorrow's PM10 map images, loaded by updateImagePM10View; the attachers below
     * give each one zoom and pan gestures.
     */
    private ImageView mImagePm10Today;
    private ImageView mImagePm10Tomorrow;
    private PhotoViewAttacher mAttacherImagePM10Today;
    private PhotoViewAttacher mAttacherImagePM10Tomorrow;
    /**
     * Draws its text with weatherFont, so the glyph set in onViewCreated comes from that asset
     * font.
     */
    private TextView mWeatherIcon;
    private View mEmptyView;
    private ImageView mOzoneGradeImage;
    private TextView mLineTooltip;
    private Switch mSwitch;
    /**
     * Unit label, made visible only once a PM10 grade has arrived.
     */
    private TextView ugm3;

    /**
     * Loaded once in onCreate, which the lifecycle runs before onCreateView applies it to
     * mWeatherIcon.
     */
    Typeface weatherFont;

    /**
     * Creates the location provider, loads the font and preferences, and asks for location consent
     * until the user has once agreed.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Passes this fragment as the callback, so fixes come back through handleNewLocation once
        // onResume connects.
        mLocationProvider = new LocationProvider(getActivity(), this);

        weatherFont = Typeface.createFromAsset(getActivity().getAssets(), "weather.ttf");

        settings = getActivity().getSharedPreferences("DustWeather", Context.MODE_PRIVATE);

        Log.d("TEST", "" + settings.getBoolean("Agree", false));

        // The dialog cannot be cancelled, so the user must pick a button: agreeing stores the flag
        // and later launches skip the dialog, while disagreeing closes the activity.
        if (!settings.getBoolean("Agree", false))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.term_of_service_location)
                    .setTitle(R.string.location_license)
                    .setCancelable(false);
            builder.setPositiveButton(R.string.agree,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putBoolean("Agree", true);
                            // commit writes synchronously, so the flag is on disk before the
                            // dialog closes.
                            editor.commit();
                        }
                    });
            builder.setNegativeButton(R.string.disagree,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                            getActivity().finish();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Inflates the layout and caches the views that later steps fill; no data is loaded here.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dust3, container, false);

        mSwipeRefreshLayout = (MultiSwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setColorScheme(R.color.swipe_color_1, R.color.swipe_color_2,
                R.color.swipe_color_3, R.color.swipe_color_4);
        // The refresh spinner comes to rest 350 px down, and false leaves it unscaled.
        mSwipeRefreshLayout.setProgressViewEndTarget(false, 350);
        mBlurredImage = (ImageView) view.findViewById(R.id.blurred_image);
        mNormalImage = (ImageView) view.findViewById(R.id.normal_image);

        mScroll = (ScrollView) view.findViewById(R.id.scroll);
        mPM10_24hr = (TextView) view.findViewById(R.id.pm10_24hr);
        mImagePm10Today = (ImageView) view.findViewById(R.id.pm10_today_image);
        mImagePm10Tomorrow = (ImageView) view.findViewById(R.id.pm10_tomorrow_image);

        mOzoneValue = (TextView) view.findViewById(R.id.ozone_value_text);
        mSO2Value = (TextView) view.findViewById(R.id.so2_value_text);
        mNO2Value = (TextView) view.findViewById(R.id.NO2_value_text);
        mCOValue = (TextView) view.findViewById(R.id.co_value_text);
        mKAIValue = (TextView) view.findViewById(R.id.kai_value_text);
        mMeasurementLocation = (TextView) view.findViewById(R.id.measurement_location_text);
        mMeasurementTime = (TextView) view.findViewById(R.id.measurement_time_text);
        ugm3 = (TextView) view.findViewById(R.id.ugm3);
        mWeatherIcon = (TextView) view.findViewById(R.id.weather_icon);
        mWeatherIcon.setTypeface(weatherFont);

        return view;
    }

    /**
     * Wires the scroll fade, the pull-to-refresh handler and the charts, then shows default
     * content until the first measurement arrives.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Grade "1" is the starting background until a real grade comes back from ParseURL.
        updateBackgroundImage("1");


        headerView = new View(getActivity());
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, TOP_HEIGHT));

        mScroll.setTop(TOP_HEIGHT);
        // Each scroll sets alpha to 2 * scrollY / TOP_HEIGHT, capped at 1: scrollY 175 gives 0.5,
        // and 350 or more gives 1. The toolbar gets 1 - alpha, so it fades out while the blurred
        // image fades in.
        mScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                                                                     @Override
                                                                     public void onScrollChanged() {
                                                                         int scrollY = mScroll.getScrollY();
                                                                         alpha = 2.0f * scrollY / TOP_HEIGHT;

                                                                         if(alpha >1.0f)
                                                                         {
                                                                             alpha= 1.0f;
                                                                         }
                                                                         mBlurredImage.setAlpha(alpha);

                                                                         // Below 500 px both images move up by a third of the
                                                                         // scroll, so scrollY 300 gives a top of -100; beyond
                                                                         // that they stay at -166, which is 500 / 3
                                                                         // truncated, so the parallax stops where it reached.
                                                                         if(scrollY <500) {
                                                                             mBlurredImage.setTop(-scrollY/3);
                                                                             mNormalImage.setTop(-scrollY/3);
                                                                         }
                                                                         else
                                                                         {
                                                                             mBlurredImage.setTop(-166);
                                                                             mNormalImage.setTop(-166);
                                                                         }

                                                                         SampleActivity.toolbar.setAlpha(1.0f - alpha);
                                                                     }
                                                                 }

        );

        // Registers the scroll view's id with the refresh layout through setSwipeableChildren.
        mSwipeRefreshLayout.setSwipeableChildren(R.id.scroll);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(LOG_TAG, "onRefresh called from SwipeRefreshLayout");

                // This method performs the actual data-refresh operation.
                // The method calls setRefreshing(false) when it's finished.
                initiateRefresh();
                updateImagePM10View();

            }
        });

        // Needs getView(), which is set only after onCreateView returns, so the chart lookup has
        // to happen here rather than in onCreate.
        initLineChart();
        // Sets the static animation choices that getAnimation(true) reads: cubic ease-out, entry
        // from the left, no overlap.
        setEasing(0);
        setEnterPosition(0);
        setOverlap(0);
        updateImagePM10View();

        mWeatherIcon.setText(" " + getString(R.string.weather_dust));



    }

    /**
     * Picks a drawable and a blurred-file name from the grade: "1", "2" and "3" map to their own
     * pair, and any other text, such as "4", falls through to the fourth pair. A cached blurred
     * file is decoded and shown at once. If there is none, a worker thread builds it.
     */
    void updateBackgroundImage(final String grade) {
        final int screenWidth = ImageUtils.getScreenWidth(getActivity());
        final String blurr_path;
        if(grade.compareTo("1") == 0)
        {
            blurr_path = "blurr1.png";
            mNormalImage.setImageResource(R.drawable.dust1);

        }
        else if(grade.compareTo("2") == 0)
        {
            blurr_path = "blurr2.png";
            mNormalImage.setImageResource(R.drawable.dust2);
        }
        else if(grade.compareTo("3") == 0)
        {
            blurr_path = "blurr33.png";
            mNormalImage.setImageResource(R.drawable.dust33);
        }
        else
        {
            blurr_path = "blurr44.png";
            mNormalImage.setImageResource(R.drawable.dust44);
        }
        // Recorded before any thread starts, so a later call with another grade replaces it and
        // the check inside the UI runnable can reject this call's bitmap.
        mBlurrPath = blurr_path;

        final File blurredImage = new File(getActivity().getFilesDir() + blurr_path);
        // Without a cached file a thread decodes, blurs and stores the image, then posts back to
        // the UI thread to show it and to hide the progress indicator shown here.
        if (!blurredImage.exists()) {
            getActivity().setProgressBarIndeterminateVisibility(true);
            // The thread keeps its own reference, since the fragment can be detached before it ends.
            final Activity activity = getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 halves both dimensions, so a 2000x1000 drawable decodes as
                    // 1000x500; this lowers memory use and blur time.
                    options.inSampleSize = 2;
                    final Bitmap image;
                    if(grade.compareTo("1") == 0)
                    {
                         image = BitmapFactory.decodeResource(activity.getResources(),
                                R.drawable.dust1, options);
                    }
                    else if(grade.compareTo("2") == 0)
                    {
                        image = BitmapFactory.decodeResource(activity.getResources(),
                                R.drawable.dust2, options);
                    }
                    else if(grade.compareTo("3") == 0)
                    {
                        image = BitmapFactory.decodeResource(activity.getResources(),
                                R.drawable.dust33, options);
                    }
                    else
                    {
                        image = BitmapFactory.decodeResource(activity.getResources(),
                                R.drawable.dust44, options);
                    }

                    // Blurs with radius 12, then writes the result to the file, so later calls for
                    // the same grade take the cached branch.
                    Bitmap newImg = Blur.fastblur(activity, image, 12);
                    ImageUtils.storeImage(newImg, blurredImage);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Decodes from the stored file, not from newImg, so this branch and
                            // the cached branch scale the same source.
                            Bitmap bmpBlurred = BitmapFactory.decodeFile(activity.getFilesDir() + blurr_path);
                            // Scales to the screen width and keeps the aspect ratio: a 540x960
                            // file on a 1080-pixel screen becomes 1080 by 960 * 1080 / 540 = 1920.
                            bmpBlurred = Bitmap.createScaledBitmap(bmpBlurred, screenWidth,
                                    (int) ((float) bmpBlurred.getHeight() * screenWidth / bmpBlurred.getWidth()), false);
                            // Shows the bitmap only if no newer grade has replaced mBlurrPath
                            // meanwhile; the indicator is hidden either way.
                            if (blurr_path.equals(mBlurrPath)) {
                                mBlurredImage.setImageBitmap(bmpBlurred);
                            }
                            activity.setProgressBarIndeterminateVisibility(false);
                        }
                    });
                }
            }).start();
        } else {
            // Cached branch runs on the calling thread and scales the same way as the worker's
            // result.
            Bitmap bmpBlurred = BitmapFactory.decodeFile(getActivity().getFilesDir() + blurr_path);
            bmpBlurred = Bitmap.createScaledBitmap(bmpBlurred, screenWidth,
                    (int) ((float) bmpBlurred.getHeight() * screenWidth / bmpBlurred.getWidth()), false);
            mBlurredImage.setImageBitmap(bmpBlurred);
        }

    }


    /**
     * Loads today's and tomorrow's PM10 map images asynchronously with Picasso, dimmed to 0.8
     * alpha, resized to 990x1041 and centre-cropped.
     */
    private void updateImagePM10View(){
        mImagePm10Today.setAlpha(0.8f);
        mImagePm10Tomorrow.setAlpha(0.8f);
        Picasso.with(getActivity())
                .load("http://www.webairwatch.com/kaq/modelimg/PM10_24H_AVG.09KM.Day1.gif")
                .skipMemoryCache()
                .resize(990,1041)
                .centerCrop()
                .into(mImagePm10Today);
        Picasso.with(getActivity())
                .load("http://www.webairwatch.com/kaq/modelimg/PM10_24H_AVG.09KM.Day2.gif")
                .skipMemoryCache()
                .resize(990,1041)
                .centerCrop()
                .into(mImagePm10Tomorrow);

        // New attachers replace the fields on every call; they are created right after the loads
        // start, before the images arrive.
        mAttacherImagePM10Today = new PhotoViewAttacher(mImagePm10Today);
        mAttacherImagePM10Tomorrow = new PhotoViewAttacher(mImagePm10Tomorrow);
    }

    /**
     * Decodes the file named by BLURRED_IMG_PATH, scales it to screenWidth with its aspect ratio
     * kept, and shows it as the blurred image.
     */
    private void updateView(int screenWidth) {

        // Get the new blurred image and set in to the header
        Bitmap bmpBlurred = BitmapFactory.decodeFile(getActivity().getFilesDir() + BLURRED_IMG_PATH);

        bmpBlurred = Bitmap.createScaledBitmap(bmpBlurred, screenWidth,
                (int) ((float) bmpBlurred.getHeight() * screenWidth / bmpBlurred.getWidth()), false);
        mBlurredImage.setImageBitmap(bmpBlurred);


    }

    /**
     * The spinner this starts is stopped by ParseURL's onPostExecute once the next fix's data has
     * been handled.
     */
    private void initiateRefresh() {
        Log.i(LOG_TAG, "initiateRefresh");

        // Reconnect to the location provider so a new location triggers a data reload.
        mLocationProvider.disconnect();
        mLocationProvider.connect();

        // Reloads both map images as part of the refresh.
        updateImagePM10View();
    }

    /**
     * Stops the refresh spinner; DummyBackgroundTask calls it when its sleep ends.
     */
    private void onRefreshComplete(List<String> result) {
        Log.i(LOG_TAG, "onRefreshComplete");

        // Stop the refreshing indicator
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the disconnect in onPause, so fixes are requested only while the fragment is
        // in the foreground.
        mLocationProvider.connect();
    }

    @Override
    public void onPause() {
        super.onPause();

        mLocationProvider.disconnect();
    }

    /**
     * Shows the refresh spinner, turns the fix into a station query and starts a new ParseURL task
     * for it; each fix starts its own task.
     */
    @Override
    public void handleNewLocation(Location location) {
        Log.d(LOG_TAG, location.toString());

        mSwipeRefreshLayout.setRefreshing(true);
        double currentLatitude = location.getLatitude();
        double currentLongitude = location.getLongitude();
        // GeoPoint takes longitude first as x and latitude as y, so the order here matters for the
        // conversion.
        GeoPoint in_pt = new GeoPoint(currentLongitude,currentLatitude);
        // Converts from geographic to TM coordinates. The X and Y of the result become
        // tm_x and tm_y in the station query.
        GeoPoint tm_pt = GeoTrans.convert(GeoTrans.GEO, GeoTrans.TM, in_pt);

        // Builds the station query with the converted X as tm_x and Y as tm_y.
        String url_air = "http://www.airkorea.or.kr/web/stationSearch?tm_x=" + String.valueOf(tm_pt.getX()) + "&tm_y=" + String.valueOf(tm_pt.getY());

        new ParseURL().execute(url_air);
    }

    /**
     * Holds one station's parsed result as strings, just as the service returned them. The lists
     * are index-aligned, one entry per chart row. Fields stay null when parsing stops before they
     * are assigned, and onPostExecute checks those nulls.
     */
    public class Measurement {
        String pm10_24hr;
        String Title;
        String SubTitle;
        String District_Name;

        String Ozone;
        String SO2;
        String CO;
        String NO2;
        String KAI;
        String Ozone_GRADE;
        String SO2_GRADE;
        String CO_GRADE;
        String NO2_GRADE;
        String KAI_GRADE;
        String pm10_1hr;
        String pm10_grade;
        String date_time;
        String station_code;
        ArrayList<String> Dust_24;
        ArrayList<String> date;
        ArrayList<String> OzoneArray;
        ArrayList<String> Dust;
        ArrayList<String> CAI;

        ArrayList<String> CAI_cause;
    }

    /**
     * Maps grade "1" to good, "2" to normal, "3" to bad and any other non-null text to worst; a
     * null grade leaves the color unchanged.
     */
    public void setTextColor(TextView textView, String grade) {
        if (grade != null) {
            if (grade.compareTo("1") == 0) {
                textView.setTextColor(getResources().getColor(R.color.dust_good));
            } else if (grade.compareTo("2") == 0) {
                textView.setTextColor(getResources().getColor(R.color.dust_normal));
            } else if (grade.compareTo("3") == 0) {
                textView.setTextColor(getResources().getColor(R.color.dust_bad));
            } else {
                textView.setTextColor(getResources().getColor(R.color.dust_worst));
            }
        }
    }

    /**
     * Written only by the scroll listener, with values from 0 to 1, and read back there for the
     * toolbar.
     */
    private float alpha;

    /**
     * Fetches the station record and then its hourly chart off the UI thread, and applies them to
     * the views in onPostExecute.
     */
    private class ParseURL extends AsyncTask<String, Void, Measurement> {

        @Override
        protected Measurement doInBackground(String... strings) {
            Measurement mMeasurement = new Measurement();

            try {
                Log.d("JSwa", "Connecting to [" + strings[0] + "]");
                // ignoreContentType lets Jsoup accept a JSON response; the body text is then
                // parsed as a JSON object.
                Document doc = Jsoup.connect(strings[0]).ignoreContentType(true).get();

                Log.d("JSwa", "Connected to [" + strings[0] + "]");
                String doc_string = doc.select("body").get(0).text();

                JSONObject wholedoc = new JSONObject(doc_string);
                JSONArray array_measurement = wholedoc.getJSONArray("vicinity");

                // Only the first entry of "vicinity" is read, and its CODE selects the chart
                // request below.
                JSONObject measurement = array_measurement.getJSONObject(0);

                mMeasurement.Title = measurement.getString("NAME");
                mMeasurement.SubTitle = measurement.getString("SUB_NAME");
                mMeasurement.District_Name = measurement.getString("DISTRICT_NAME");
                mMeasurement.pm10_1hr = measurement.getString("VALUE_10007");
                mMeasurement.pm10_24hr = measurement.getString("I10007_24AVG_VALUE");
                mMeasurement.date_time = measurement.getString("DATA_TIME");

                // Fields are assigned in this order, so if a read throws partway, the earlier
                // fields keep their values and the later ones stay null.
                mMeasurement.pm10_grade = measurement.getString("I10007_GRADE");

                String station_code = measurement.getString("CODE");
                mMeasurement.station_code = station_code;

                mMeasurement.Ozone = measurement.getString("VALUE_10003");
                mMeasurement.SO2 = measurement.getString("VALUE_10001");
                mMeasurement.CO = measurement.getString("VALUE_10002");
                mMeasurement.NO2 = measurement.getString("VALUE_10006");
                mMeasurement.KAI = measurement.getString("KHAI_VALUE");

                mMeasurement.Ozone_GRADE = measurement.getString("I10003_GRADE");
                mMeasurement.SO2_GRADE = measurement.getString("I10001_GRADE");
                mMeasurement.CO_GRADE = measurement.getString("I10002_GRADE");
                mMeasurement.NO2_GRADE = measurement.getString("I10006_GRADE");
                mMeasurement.KAI_GRADE = measurement.getString("KHAI_GRADE");

                // 24시간평균 미세먼지
                Document doc2 = Jsoup.connect("http://www.airkorea.or.kr/web/pollution/getRealChart?dateDiv=1&period=2&stationCode=" + station_code).ignoreContentType(true).get();
                String doc2_body = doc2.select("body").get(0).text();
                JSONObject charts_body = new JSONObject(doc2_body);
                JSONArray charts = charts_body.getJSONArray("charts");

                ArrayList<String> Array_CAI_cause = new ArrayList<String>();
                ArrayList<String> Array_DUST_24 = new ArrayList<String>();
                ArrayList<String> Array_Dust = new ArrayList<String>();
                ArrayList<String> Array_hour = new ArrayList<String>();
                ArrayList<String> Array_Ozone = new ArrayList<String>();
                ArrayList<String> Array_CAI = new ArrayList<String>();
                // Collects six parallel lists, one entry per chart row, so index i means the same
                // row in each list.
                for (int i = 0; i < charts.length(); i++) {
                    JSONObject measurement_data = charts.getJSONObject(i);
                    String dust_24 = measurement_data.getString("VALUE_24AVG_10007");
                    String CAI_cause = measurement_data.getString("KHAI_ITEM_CODE");
                    String date = measurement_data.getString("DATA_TIME");
                    String Ozone = measurement_data.getString("VALUE_10003");
                    String dust = measurement_data.getString("VALUE_10007");
                    String CAI = measurement_data.getString("KHAI_VALUE");

                    Array_CAI_cause.add(CAI_cause);
                    Array_DUST_24.add(dust_24);
                    Array_hour.add(date);
                    Array_Ozone.add(Ozone);
                    Array_Dust.add(dust);
                    Array_CAI.add(CAI);
                }
                // The lists are attached only after the loop completes, so a failure on any row
                // leaves all of them null and the chart step is skipped.
                mMeasurement.CAI_cause = Array_CAI_cause;
                mMeasurement.Dust_24 = Array_DUST_24;
                mMeasurement.date = Array_hour;
                mMeasurement.OzoneArray = Array_Ozone;
                mMeasurement.Dust = Array_Dust;
                mMeasurement.CAI = Array_CAI;

            } catch (Throwable e) {
                e.printStackTrace();
            }

            return mMeasurement;

        }

        @Override
        protected void onPostExecute(Measurement mMeasurement) {
            super.onPostExecute(mMeasurement);
            // A screen left while its fetch ran has no resources or views to update.
            if (!isAdded()) {
                return;
            }
            // pm10_grade is assigned after pm10_24hr, so a non-null grade means the average is
            // present too.
            if (mMeasurement.pm10_grade != null) {
                mPM10_24hr.setText(mMeasurement.pm10_24hr);
                ugm3.setVisibility(View.VISIBLE);
                // Swaps the background pair to match the grade; the colors below follow the same
                // 1, 2, 3, other mapping as setTextColor.
                updateBackgroundImage(mMeasurement.pm10_grade);
                if(mMeasurement.pm10_grade.compareTo("1") == 0)
                {
                    mPM10_24hr.setTextColor(getResources().getColor(R.color.dust_good));
                }
                else if(mMeasurement.pm10_grade.compareTo("2") == 0)
                {
                    mPM10_24hr.setTextColor(getResources().getColor(R.color.dust_normal));
                }
                else if(mMeasurement.pm10_grade.compareTo("3") == 0)
                {
                    mPM10_24hr.setTextColor(getResources().getColor(R.color.dust_bad));
                }
                else
                {
                    mPM10_24hr.setTextColor(getResources().getColor(R.color.dust_worst));
                }
            }

            // The loop reads indexes 23 down to 0, so it needs at least 24 chart rows, and it
            // plots index 23 first. Indexes 20, 15, 10, 5 and 0 get a label made of characters 6
            // to 8 of DATA_TIME plus a suffix; all others get an empty label. previous_value
            // starts at 0, so if index 23 is "null" it plots as 0.
            if (mMeasurement.Dust_24 != null) {
                // Missing ("null") readings repeat the last valid value
                float previous_value = 0;
                mDataSet = new LineSet();
                for (int i = 23; i >= 0; i--) {
                    if (mMeasurement.Dust_24.get(i).compareTo("null") != 0) {
                        previous_value = Float.parseFloat(mMeasurement.Dust_24.get(i));
                        if (i % 5 == 0)
                            mDataSet.addPoint(mMeasurement.date.get(i).substring(6, 8) + "시", Float.parseFloat(mMeasurement.Dust_24.get(i)));
                        else
                            mDataSet.addPoint("", Float.parseFloat(mMeasurement.Dust_24.get(i)));
                    } else {
                        if (i % 5 == 0)
                            mDataSet.addPoint(mMeasurement.date.get(i).substring(6, 8) + "시", previous_value);
                        else
                            mDataSet.addPoint("", previous_value);
                    }
                }
                // The second chart's set, mDataSet_Ozone, is filled from the CAI list, using the
                // same order, labels and "null" rule.
                mDataSet_Ozone = new LineSet();
                for (int i = 23; i >= 0; i--) {
                    if (mMeasurement.CAI.get(i).compareTo("null") != 0) {
                        previous_value = Float.parseFloat(mMeasurement.CAI.get(i));
                        if (i % 5 == 0)
                            mDataSet_Ozone.addPoint(mMeasurement.date.get(i).substring(6, 8) + "시", Float.parseFloat(mMeasurement.CAI.get(i)));
                        else
                            mDataSet_Ozone.addPoint("", Float.parseFloat(mMeasurement.CAI.get(i)));
                    } else {
                        if (i % 5 == 0)
                            mDataSet_Ozone.addPoint(mMeasurement.date.get(i).substring(6, 8) + "시", previous_value);
                        else
                            mDataSet_Ozone.addPoint("", previous_value);
                    }
                }
                // Rebuilds both charts with the new sets; mLineChart and mLineChart_Ozone were
                // looked up in onViewCreated.
                updateLineChart();
            }

            // KAI_GRADE is read last, so it is set only when every value and grade below is.
            if (mMeasurement.KAI_GRADE != null) {
                mOzoneValue.setText(mMeasurement.Ozone + " ppm");

                if(mMeasurement.Ozone_GRADE.compareTo("1") == 0)
                {
                    mOzoneValue.setTextColor(getResources().getColor(R.color.dust_good));
                }
                else if(mMeasurement.Ozone_GRADE.compareTo("2") == 0)
                {
                    mOzoneValue.setTextColor(getResources().getColor(R.color.dust_normal));
                }
                else if(mMeasurement.Ozone_GRADE.compareTo("3") == 0)
                {
                    mOzoneValue.setTextColor(getResources().getColor(R.color.dust_bad));
                }
                else
                {
                    mOzoneValue.setTextColor(getResources().getColor(R.color.dust_worst));
                }
                mSO2Value.setText(mMeasurement.SO2 + " ppm");
                setTextColor(mSO2Value, mMeasurement.SO2_GRADE);
                mKAIValue.setText(mMeasurement.KAI);
                setTextColor(mKAIValue, mMeasurement.KAI_GRADE);
                mNO2Value.setText(mMeasurement.NO2 + " ppm");
                setTextColor(mNO2Value, mMeasurement.NO2_GRADE);
                mCOValue.setText(mMeasurement.CO + " ppm");
                setTextColor(mCOValue, mMeasurement.CO_GRADE);
                // Removes every square bracket from the station subtitle, so "[A] B" is shown as
                // "A B".
                mMeasurementLocation.setText(mMeasurement.SubTitle.replaceAll("\\[", "").replaceAll("\\]", ""));
                mMeasurementTime.setText(mMeasurement.date_time + "시");
            }

            // Runs whether or not the fetch succeeded, so the spinner stops even when nothing was
            // shown.
            mSwipeRefreshLayout.setRefreshing(false);
        }


    }

    /**
     * Sleeps three seconds and then returns a random list of LIST_ITEM_COUNT names; onPostExecute
     * hands the list to onRefreshComplete, which stops the spinner.
     */
    private class DummyBackgroundTask extends AsyncTask<Void, Void, List<String>> {

        static final int TASK_DURATION = 3 * 1000; // 3 seconds

        @Override
        protected List<String> doInBackground(Void... params) {
            // Sleep for a small amount of time to simulate a background-task
            try {
                Thread.sleep(TASK_DURATION);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Return a new random list of cheeses
            return Cheeses.randomList(LIST_ITEM_COUNT);
        }

        @Override
        protected void onPostExecute(List<String> result) {
            super.onPostExecute(result);
            onRefreshComplete(result);
        }
    }

    private final TimeInterpolator enterInterpolator = new DecelerateInterpolator(1.5f);
    private final TimeInterpolator exitInterpolator = new AccelerateInterpolator();

    /**
     * Seven labels and two rows of seven values; updateValues copies the rows into the first two
     * sets of a chart.
     */
    private static final String[] lineLabels = {"", "ANT", "GNU", "OWL", "APE", "JAY", ""};
    private static final float[][] lineValues = {{-5f, 6f, 2f, 9f, 0f, 1f, 5f},
            {-9f, -2f, -4f, -3f, -7f, -5f, -3f}};
    private static final int LINE_MAX = 10;
    private static final int LINE_MIN = -10;
    /**
     * Static, so every instance shares them; onPostExecute replaces mDataSet and mDataSet_Ozone
     * with each result, while the other three are created once.
     */
    public static LineSet mDataSet = new LineSet();
    public static LineSet mDataSet_Ozone = new LineSet();
    public static LineSet mDataSet_NO2 = new LineSet();
    public static LineSet mDataSet_CO = new LineSet();
    public static LineSet mDataSet_SO2 = new LineSet();

    /**
     * Each instance's own chart views, set in initLineChart.
     */
    private LineChartView mLineChart;
    private LineChartView mLineChart_Ozone;
    private LineChartView mLineChart_SO2;
    private LineChartView mLineChart_CO;
    private LineChartView mLineChart_NO2;

    /**
     * Dashed grid stroke, 5 on and 5 off, 0.75 dp wide and anti-aliased, shared by both charts.
     */
    private Paint mLineGridPaint;

    /**
     * Static animation settings shared by all instances, written by setEasing, setOverlap,
     * setEnterPosition and setAlpha, and read by getAnimation(true).
     */
    private static BaseEasingMethod mCurrEasing;
    private static int[] mCurrOverlapOrder;
    private static float mCurrOverlapFactor;
    private static float mCurrStartX;
    private static float mCurrStartY;
    private static int mCurrAlpha;

    /**
     * The settings that getAnimation(false) reads in place of the current ones.
     */
    private static BaseEasingMethod mOldEasing;
    private static int[] mOldOverlapOrder;
    private static float mOldOverlapFactor;
    private static float mOldStartX;
    private static float mOldStartY;
    private static int mOldAlpha;

    /**
     * Entry orders for seven points: left to right, from the centre index 3 outward, and right to
     * left.
     */
    private static final int[] beginOrder = {0, 1, 2, 3, 4, 5, 6};
    private static final int[] middleOrder = {3, 2, 4, 1, 5, 0, 6};
    private static final int[] endOrder = {6, 5, 4, 3, 2, 1, 0};

    /**
     * Static buttons; setAlpha changes mAlphaBtn's image alpha to match the chosen alpha mode.
     */
    private static ImageButton mOrderBtn;
    private static ImageButton mEnterBtn;
    private static ImageButton mAlphaBtn;
    private static ImageButton mEaseBtn;

    /**
     * Looks up the two chart views and builds the dashed grid paint that updateLineChart applies
     * to both.
     */
    private void initLineChart() {

        mLineChart = (LineChartView) getView().findViewById(R.id.linechart);
        mLineChart_Ozone = (LineChartView) getView().findViewById(R.id.linechart_ozone);

        mLineGridPaint = new Paint();
        mLineGridPaint.setColor(getResources().getColor(R.color.line_grid));
        mLineGridPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        mLineGridPaint.setStyle(Paint.Style.STROKE);
        mLineGridPaint.setAntiAlias(true);
        mLineGridPaint.setStrokeWidth(Tools.fromDpToPx(.75f));
    }

    /**
     * Clears both charts and adds the current sets. Each axis spans the set's truncated integer
     * minimum and maximum. The search starts from min 100 and max -20, so if every value is 100 or
     * more, the lower bound stays 100.
     */
    private void updateLineChart() {

        mLineChart.reset();
        mLineChart_Ozone.reset();


        mDataSet.setLineColor(getResources().getColor(R.color.line))
                .setLineThickness(Tools.fromDpToPx(3f))
                .setSmooth(true);
        mLineChart.addData(mDataSet);
        int min = 100;
        int max = -20;
        for (int i = 0; i < mDataSet.size(); i++) {
            // The cast truncates: values 38.9, 45.7 and 62.3 count as 38, 45 and 62, giving an
            // axis from 38 to 63 with a step of 8.
            int temp = (int) mDataSet.getValue(i);
            if (temp < min)
                min = temp;
            if (temp > max)
                max = temp;
        }
        // The axis runs from min to max + 1 in steps of (max - min) / 3, at least 1: min 30 and
        // max 90 give 30 to 91 with a step of 20.
        mLineChart.setBorderSpacing(Tools.fromDpToPx(4))
                .setGrid(ChartView.GridType.HORIZONTAL, mLineGridPaint)
                .setXAxis(false)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYAxis(false)
                .setYLabels(AxisController.LabelPosition.OUTSIDE)
                .setAxisBorderValues(min, max + 1, Math.max((max - min) / 3, 1))
                .show();

        mDataSet_Ozone.setLineColor(getResources().getColor(R.color.line))
                .setLineThickness(Tools.fromDpToPx(3f))
                .setSmooth(true);
        mLineChart_Ozone.addData(mDataSet_Ozone);

        min = 100;
        max = -20;
        for (int i = 0; i < mDataSet_Ozone.size(); i++) {
            int temp = (int) mDataSet_Ozone.getValue(i);
            if (temp < min)
                min = temp;
            if (temp > max)
                max = temp;
        }
        // Same axis rule as the first chart, here applied to the CAI-filled set.
        mLineChart_Ozone.setBorderSpacing(Tools.fromDpToPx(4))
                .setGrid(ChartView.GridType.HORIZONTAL, mLineGridPaint)
                .setXAxis(false)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYAxis(false)
                .setYLabels(AxisController.LabelPosition.OUTSIDE)
                .setAxisBorderValues(min, max + 1, Math.max((max - min) / 3, 1))
                .show();

    }
    /**
     * Writes row 1 into set 0 and row 0 into set 1, then notifyDataUpdate redraws; the chart must
     * already hold two sets of seven points each.
     */
    private void updateValues(LineChartView chartView) {
        chartView.updateValues(0, lineValues[1]);
        chartView.updateValues(1, lineValues[0]);
        chartView.notifyDataUpdate();
    }

    /**
     * Factor 1 with beginOrder gives no overlap; indexes 1 to 3 use 0.5 with begin, end or middle
     * order, and any other index leaves the previous values.
     */
    private void setOverlap(int index) {

        switch (index) {
            case 0:
                //No overlap.
                mCurrOverlapFactor = 1f;
                mCurrOverlapOrder = beginOrder;

                break;
            case 1:
                mCurrOverlapFactor = 0.5f;
                mCurrOverlapOrder = beginOrder;

                break;
            case 2:
                mCurrOverlapFactor = 0.5f;
                mCurrOverlapOrder = endOrder;

                break;
            case 3:
                mCurrOverlapFactor = 0.5f;
                mCurrOverlapOrder = middleOrder;

                break;
        }
    }

    /**
     * Indexes 0 to 3 choose cubic, quint, bounce or elastic ease-out; any other index keeps the
     * previous easing.
     */
    private void setEasing(int index) {

        switch (index) {
            case 0:
                mCurrEasing = new CubicEaseOut();

                break;
            case 1:
                mCurrEasing = new QuintEaseOut();

                break;
            case 2:
                mCurrEasing = new BounceEaseOut();

                break;
            case 3:
                mCurrEasing = new ElasticEaseOut();

                break;
        }
    }

    /**
     * Start points are given as fractions of the chart, for example -1, 0 for left and 0.5, 0.5
     * for centre; any index outside 0 to 8 keeps the previous point.
     */
    private void setEnterPosition(int index) {

        switch (index) {
            case 0:
                //Left
                mCurrStartX = -1;
                mCurrStartY = 0;

                break;
            case 1:
                mCurrStartX = 0;
                mCurrStartY = 0;

                break;
            case 2:
                //Top
                mCurrStartX = 0;
                mCurrStartY = -1;

                break;
            case 3:
                //Bottom
                mCurrStartX = 0;
                mCurrStartY = 1;

                break;
            case 4:
                //Bottom left
                mCurrStartX = -1;
                mCurrStartY = 1;

                break;
            case 5:
                //Bottom right
                mCurrStartX = 1;
                mCurrStartY = 1;

                break;
            case 6:
                //Top right
                mCurrStartX = 1;
                mCurrStartY = -1;

                break;
            case 7:
                //Right
                mCurrStartX = 1;
                mCurrStartY = 0;

                break;
            case 8:
                //Center
                mCurrStartX = .5f;
                mCurrStartY = .5f;

                break;
        }
    }

    /**
     * Sets mCurrAlpha to -1, 2 or 1 for indexes 0 to 2 and dims the button to match: image alpha
     * 255, 115 or 55 from Jelly Bean, or view alpha 1, 0.6 or 0.3 from Honeycomb, and no change on
     * older versions. The lint suppression relies on these version checks.
     */
    @SuppressLint("NewApi")
    private void setAlpha(int index) {

        switch (index) {
            case 0:

                mCurrAlpha = -1;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    mAlphaBtn.setImageAlpha(255);
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    mAlphaBtn.setAlpha(1.f);
                break;
            case 1:

                mCurrAlpha = 2;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    mAlphaBtn.setImageAlpha(115);
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    mAlphaBtn.setAlpha(0.6f);

                break;
            case 2:

                mCurrAlpha = 1;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    mAlphaBtn.setImageAlpha(55);
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    mAlphaBtn.setAlpha(0.3f);

                break;
        }
    }

    /**
     * Builds a fresh Animation from either the current or the old static settings, chosen by
     * newAnim.
     */
    private Animation getAnimation(boolean newAnim) {
        return (newAnim)
                ? new Animation()
                .setAlpha(mCurrAlpha)
                .setEasing(mCurrEasing)
                .setOverlap(mCurrOverlapFactor, mCurrOverlapOrder)
                .setStartPoint(mCurrStartX, mCurrStartY)
                : new Animation()
                .setAlpha(mOldAlpha)
                .setEasing(mOldEasing)
                .setOverlap(mOldOverlapFactor, mOldOverlapOrder)
                .setStartPoint(mOldStartX, mOldStartY);
    }
}
