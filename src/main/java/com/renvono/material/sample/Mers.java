/*
 * Shows a fragment that scrapes daily patient counts and three hospital-list links from web pages
 * with Jsoup and writes them into a scrolling screen under a blurred, parallax header image.
 * onCreate and onCreateView prepare the location callback, the icon font and the view fields.
 * onViewCreated then wires the scroll fade, swipe-to-refresh, chart paint and default animation
 * settings, and calls initiateRefresh. initiateRefresh starts a ParseURL AsyncTask: its background
 * step fetches the pages, and its onPostExecute fills the TextViews and stops both spinners.
 * ParseURLHistory follows the same pattern for a fifteen-day series, replacing the static LineSets
 * and redrawing two line charts through updateLineChart; those datasets and the animation settings
 * are static, so every instance shares them.
 */
package com.renvono.material.sample;

import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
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
import android.webkit.WebView;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Receives location fixes through handleNewLocation, because onCreate registers this fragment as
 * the LocationProvider callback. Nearly every view field is bound once in onCreateView, and the
 * later methods assume that binding has already happened.
 */
public class Mers extends Fragment implements LocationProvider.LocationCallback {
    private ProgressBarCircular progressBarCircular;

    private static final int LINE_MIN = -10;
    private static final int LINE_MAX = 10;

    private static final String LOG_TAG = Mers.class.getSimpleName();
    /**
     * Number of names DummyBackgroundTask asks Cheeses.randomList to produce.
     */
    private static final int LIST_ITEM_COUNT = 40;
    /**
     * File name that updateView appends to the app files directory. updateBackgroundImage writes
     * and reads a differently named file, so the two methods do not share a cache.
     */
    private static final String BLURRED_IMG_PATH = "blurred_seoul2.png";

    private ScrollView mScroll;
    private ImageView mBlurredImage, mNormalImage;
    /**
     * Pixel height of the header spacer and the divisor of the scroll fade: since alpha is 2 * dy
     * / 700, the blurred image becomes fully opaque after 350 px of scrolling.
     */
    private static final int TOP_HEIGHT = 700;
    /**
     * Last fade value computed by the scroll listener, kept in 0..1; the blurred image takes it
     * directly and the toolbar takes 1 - alpha.
     */
    private float alpha;

    private ScrollableImageView mBlurredImageHeader;
    private View headerView;

    private ListView mList;
    private GridView mGridView;
    private ArrayAdapter<String> mListAdapter;
    private View mEmptyView;
    private TextView mLineTooltip;
    /**
     * mPM10_24hr is reused by ParseURL.onPostExecute to show the confirmed total with asterisks
     * stripped; the others are bound but not written by the shown refresh.
     */
    private TextView mPM10_24hr, mOzoneValue, mSO2Value, mNO2Value, mCOValue, mKAIValue;
    private TextView mMeasurementLocation, mMeasurementTime, mWeatherIcon;

    private LocationProvider mLocationProvider;

    /**
     * Loaded in onCreate and applied to mWeatherIcon in onCreateView, which relies on the
     * lifecycle running onCreate first.
     */
    Typeface weatherFont;

    /**
     * Each category has three TextViews; ParseURL.onPostExecute fills _today from list index 0,
     * _yester from index 1 and _total from index 2.
     */
    private TextView mConfirmed_P_total, mConfirmed_P_today, mConfirmed_P_yester;
    private TextView mProgress_P_total, mProgress_P_today, mProgress_P_yester;
    private TextView mRestrict_P_total, mRestrict_P_today, mRestrict_P_yester;
    private TextView mRestrict_P_home_total, mRestrict_P_home_today, mRestrict_P_home_yester;
    private TextView mRestrict_P_insti_total, mRestrict_P_insti_today, mRestrict_P_insti_yester;
    private TextView mRelease_P_total, mRelease_P_today, mRelease_P_yester;
    private TextView mSuspect_P_total, mSuspect_P_today, mSuspect_P_yester;
    private TextView mSuspect_P_positive_total, mSuspect_P_positive_today, mSuspect_P_positive_yester;
    private TextView mSuspect_P_negative_total, mSuspect_P_negative_today, mSuspect_P_negative_yester;

    /**
     * Show the text of each hospital-list link; tapping one opens the matching hwp_link of the
     * last parsed MERSClass.
     */
    private TextView mHospital_Address_link, mHospital_Address_link2, mHospital_Address_link3;


    private TextView ugm3;

    // Constants values for line chart
    private final static String[] lineLabels = {"", "ANT", "GNU", "OWL", "APE", "JAY", ""};
    /**
     * updateValues pushes row 1 into set 0 and row 0 into set 1; each row has seven values,
     * matching the seven entries in lineLabels and the orders below.
     */
    private final static float[][] lineValues = {{-5f, 6f, 2f, 9f, 0f, 1f, 5f},
            {-9f, -2f, -4f, -3f, -7f, -5f, -3f}};

    private LineChartView mLineChart, mLineChart_Ozone, mLineChart_NO2, mLineChart_SO2, mLineChart_CO;
    /**
     * Static, so the series outlives any one fragment instance. ParseURLHistory.onPostExecute
     * replaces them with new objects before updateLineChart adds them to the charts.
     */
    public static LineSet mDataSet = new LineSet();
    public static LineSet mDataSet_Ozone = new LineSet();
    public static LineSet mDataSet_NO2 = new LineSet();
    public static LineSet mDataSet_CO = new LineSet();
    public static LineSet mDataSet_SO2 = new LineSet();
    /**
     * Built in initLineChart and used as the horizontal grid paint, so initLineChart has to run
     * before updateLineChart.
     */
    private Paint mLineGridPaint;

    // Constants values and paramenters for animations
    private final TimeInterpolator enterInterpolator = new DecelerateInterpolator(1.5f);
    private final TimeInterpolator exitInterpolator = new AccelerateInterpolator();

    /**
     * Point indices for the overlap animation: beginOrder goes left to right, endOrder right to
     * left, and middleOrder starts at point 3 and spreads outward in pairs (2 and 4, then 1 and 5,
     * then 0 and 6).
     */
    private final static int[] beginOrder  = {0,1,2,3,4,5,6};
    private final static int[] middleOrder = {3,2,4,1,5,0,6};
    private final static int[] endOrder    = {6,5,4,3,2,1,0};

    /**
     * mCurr* values are set by setOverlap, setEasing, setEnterPosition and setAlpha and read by
     * getAnimation(true); the mOld* group below is what getAnimation(false) reads.
     */
    private static float mCurrStartX, mCurrStartY;
    private static BaseEasingMethod mCurrEasing;
    private static int mCurrAlpha;
    private static int[] mCurrOverlapOrder;
    private static float mCurrOverlapFactor;
    private static float mOldStartX, mOldStartY;
    private static BaseEasingMethod mOldEasing;
    private static int mOldAlpha;
    private static int[] mOldOverlapOrder;
    private static float mOldOverlapFactor;

    public static SharedPreferences settings;

    private MultiSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * setAlpha dims mAlphaBtn to show the chosen alpha mode, so that button must be assigned
     * before setAlpha runs.
     */
    private static ImageButton mEnterBtn, mOrderBtn, mEaseBtn, mAlphaBtn;

    private Switch mSwitch;
    private ImageView mOzoneGradeImage;
    private ImageView mImagePm10Today, mImagePm10Tomorrow;
    private WebView mWebView, mWebView2;
    private TextView mAddress;
    private TextView mLocation;
    /**
     * Created in updateImagePM10View to add pinch-zoom to the two forecast images.
     */
    private PhotoViewAttacher mAttacherImagePM10Today;
    private PhotoViewAttacher mAttacherImagePM10Tomorrow;


    /**
     * Runs before any view exists, so it only builds objects that need the Activity: the location
     * provider and the icon font.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Passing this as the callback is what routes each new fix to handleNewLocation.
        mLocationProvider = new LocationProvider(getActivity(), this);

        // getActivity() is non-null here because onCreate only runs once the fragment is attached.
        weatherFont = Typeface.createFromAsset(getActivity().getAssets(), "weather.ttf");
    }

    /**
     * Inflates the layout and caches every view the refresh tasks write to; no data is loaded
     * here, and onViewCreated starts the first fetch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mers, container, false);

        mSwipeRefreshLayout = (MultiSwipeRefreshLayout) view.findViewById(R.id.swiperefresh);

        // The spinner cycles through these four colours while refreshing.
        mSwipeRefreshLayout.setColorScheme(R.color.swipe_color_1, R.color.swipe_color_2,
                R.color.swipe_color_3, R.color.swipe_color_4);
        // false keeps the spinner from scaling, and 350 is the pixel offset where it stops when
        // pulled.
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
        // Without the custom typeface the icon text would render as plain characters instead of
        // glyphs.
        mWeatherIcon.setTypeface(weatherFont);

        progressBarCircular = (ProgressBarCircular) view.findViewById(R.id.progress);

        mConfirmed_P_total = (TextView) view.findViewById(R.id.confirmed_p);
        mConfirmed_P_today = (TextView) view.findViewById(R.id.confirmed_p1);
        mConfirmed_P_yester = (TextView) view.findViewById(R.id.confirmed_p2);

        mProgress_P_total = (TextView) view.findViewById(R.id.progress_test);
        mProgress_P_today = (TextView) view.findViewById(R.id.progress_test1);
        mProgress_P_yester = (TextView) view.findViewById(R.id.progress_test2);

        mRestrict_P_total = (TextView) view.findViewById(R.id.restrict_total);
        mRestrict_P_today = (TextView) view.findViewById(R.id.restrict_total1);
        mRestrict_P_yester = (TextView) view.findViewById(R.id.restrict_total2);

        mRestrict_P_home_total = (TextView) view.findViewById(R.id.restrict_home);
        mRestrict_P_home_today = (TextView) view.findViewById(R.id.restrict_home1);
        mRestrict_P_home_yester = (TextView) view.findViewById(R.id.restrict_home2);

        mRestrict_P_insti_total = (TextView) view.findViewById(R.id.restrict_inst);
        mRestrict_P_insti_today = (TextView) view.findViewById(R.id.restrict_inst1);
        mRestrict_P_insti_yester = (TextView) view.findViewById(R.id.restrict_inst2);

        mRelease_P_total = (TextView) view.findViewById(R.id.release_total);
        mRelease_P_today = (TextView) view.findViewById(R.id.release_total1);
        mRelease_P_yester = (TextView) view.findViewById(R.id.release_total2);

        mHospital_Address_link = (TextView) view.findViewById(R.id.hospital_html_link);
        mHospital_Address_link2 = (TextView) view.findViewById(R.id.hospital_html_link2);
        mHospital_Address_link3 = (TextView) view.findViewById(R.id.hospital_html_link3);



        return view;

    }

    /**
     * Runs after onCreateView, so getView() is non-null here; that is why initLineChart is called
     * here and not in onCreate. The order is fixed: the background image and listeners are set
     * first, then the chart paint, then the cubic ease, (-1, 0) start point and full overlap
     * defaults, and only then the first fetch.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // updateBackgroundImage does not read its grade argument, so any value loads the same
        // picture.
        updateBackgroundImage("1");


        // A blank full-width spacer TOP_HEIGHT pixels tall, built with list layout params.
        headerView = new View(getActivity());
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                TOP_HEIGHT));
        // Places the scroll view's top edge TOP_HEIGHT pixels down, leaving the header image
        // visible above the content.
        mScroll.setTop(TOP_HEIGHT);
        // Recomputes the fade and parallax on every scroll change, reading the scroll position
        // fresh each time.
        mScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Example: dy = 175 gives alpha 2*175/700 = 0.5; dy = 350 gives 1, and anything
                // beyond is clamped to 1 below.
                int dy = mScroll.getScrollY();
                alpha = (2 * (float) dy) / TOP_HEIGHT;

                if (alpha > 1) {
                    alpha = 1;
                }
                // The blurred copy is stacked over the sharp image, so raising its alpha makes the
                // header look progressively blurred.
                mBlurredImage.setAlpha(alpha);
                // Parallax: both images move up by a third of the scroll, e.g. dy = 300 moves them
                // to -100. At dy = 999 the top is -333 by integer division, so the fixed -333 used
                // from 1000 on continues without a jump.
                if (dy < 1000) {
                    mBlurredImage.setTop(-dy / 3);
                    mNormalImage.setTop(-dy / 3);
                } else {
                    mBlurredImage.setTop(-333);
                    mNormalImage.setTop(-333);
                }


                // The toolbar fades opposite to the blur (alpha 0.5 gives toolbar 0.5). It is
                // reached through a static field on SampleActivity, so that field must be set
                // before the user scrolls.
                SampleActivity.toolbar.setAlpha(1 - alpha);
            }
        });


        // Set this Fragment to handle the swipe-to-refresh gestures
        mSwipeRefreshLayout.setSwipeableChildren(R.id.scroll);
        // A pull on the scroll view, the only swipeable child registered above, starts the same
        // fetch as the first load.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(LOG_TAG, "onRefresh called from SwipeRefreshLayout");

                // This method performs the actual data-refresh operation.
                initiateRefresh();
            }
        });

        // Line Chart
        initLineChart();
        // Set the Animations
        setEasing(0);
        // Index 0 sets the start point to (-1, 0); out-of-range indices would leave the previous
        // static value in place.
        setEnterPosition(0);
        // Index 0 sets overlap factor 1 with left-to-right order.
        setOverlap(0);
        // Starts the first ParseURL fetch; its onPostExecute hides the circular progress bar shown
        // on the next line.
        initiateRefresh();
        progressBarCircular.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(true);


    }

    /**
     * Shows the sharp header at once and fills the blurred layer from a cached file. When the file
     * is missing, it is built on a worker thread: decode at half size, blur, store, then decode
     * the stored file on the UI thread. When the file exists, it is decoded and scaled right away.
     * In both paths the bitmap is scaled to screen width with its aspect ratio kept.
     */
    void updateBackgroundImage(String grade) {
        final int screenWidth = ImageUtils.getScreenWidth(getActivity());

        mNormalImage.setImageResource(R.drawable.mers);
        // The same path expression is rebuilt at both decode sites, so each reads exactly the file
        // that is written here.
        final File blurredImage = new File(getActivity().getFilesDir() + "mers.png");

        if (!blurredImage.exists()) {
            // Turns on the activity's title-bar spinner for the duration of the blur; the
            // UI-thread runnable turns it off.
            getActivity().setProgressBarIndeterminateVisibility(true);
            // The thread keeps its own reference, since the fragment can be detached before it ends.
            final Activity activity = getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 halves each dimension, so the blur works on a quarter of the
                    // pixels.
                    options.inSampleSize = 2;
                    Bitmap image = BitmapFactory.decodeResource(activity.getResources(), R.drawable.mers, options);

                    Bitmap newImg = Blur.fastblur(activity, image, 12);
                    // Storing the result means later calls take the else branch and skip the
                    // decode and blur work.
                    ImageUtils.storeImage(newImg, blurredImage);
                    // Views may only be changed on the main thread, so the decode and
                    // setImageBitmap are posted back to it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bmpBlurred = BitmapFactory.decodeFile(activity.getFilesDir() + "mers.png");
                            // Height follows the width ratio in float math before truncation, e.g.
                            // a 540x960 bitmap on a 1080 px screen becomes 1080x1920.
                            bmpBlurred = Bitmap.createScaledBitmap(bmpBlurred, screenWidth, (int) ((float) bmpBlurred.getHeight() * screenWidth / bmpBlurred.getWidth()), false);
                            mBlurredImage.setImageBitmap(bmpBlurred);
                            activity.setProgressBarIndeterminateVisibility(false);
                        }
                    });
                }
            }).start();
        } else {
            // Cached path: the same decode and scale as the worker path, but done synchronously on
            // the calling thread.
            Bitmap bmpBlurred = BitmapFactory.decodeFile(getActivity().getFilesDir() + "mers.png");
            bmpBlurred = Bitmap.createScaledBitmap(bmpBlurred, screenWidth, (int) ((float) bmpBlurred.getHeight() * screenWidth / bmpBlurred.getWidth()), false);
            mBlurredImage.setImageBitmap(bmpBlurred);
        }
    }

    /**
     * Loads two forecast map images with Picasso at 80% opacity and makes them zoomable.
     * skipMemoryCache makes each call bypass Picasso's memory cache. resize plus centerCrop scales
     * each image to cover 990x1041 and crops the overflow. Picasso loads asynchronously, so the
     * PhotoViewAttachers are attached before the bitmaps arrive.
     */
    private void updateImagePM10View() {
        mImagePm10Today.setAlpha(0.8f);
        mImagePm10Tomorrow.setAlpha(0.8f);
        Picasso.with(getActivity())
                .load("http://www.webairwatch.com/kaq/modelimg/PM10_24H_AVG.09KM.Day1.gif")
                .skipMemoryCache()
                .resize(990, 1041)
                .centerCrop()
                .into(mImagePm10Today);

        Picasso.with(getActivity())
                .load("http://www.webairwatch.com/kaq/modelimg/PM10_24H_AVG.09KM.Day2.gif")
                .skipMemoryCache()
                .resize(990, 1041)
                .centerCrop()
                .into(mImagePm10Tomorrow);
        mAttacherImagePM10Today = new PhotoViewAttacher(mImagePm10Today);
        mAttacherImagePM10Tomorrow = new PhotoViewAttacher(mImagePm10Tomorrow);

    }

    /**
     * Decodes the BLURRED_IMG_PATH file and scales it to screenWidth with the aspect ratio kept.
     * The file must already exist and decode, because BitmapFactory.decodeFile returns null
     * otherwise and the next line reads its size.
     */
    private void updateView(int screenWidth) {
        Bitmap bmpBlurred = BitmapFactory.decodeFile(getActivity().getFilesDir() + BLURRED_IMG_PATH);
        bmpBlurred = Bitmap.createScaledBitmap(bmpBlurred, screenWidth, (int) ((float) bmpBlurred.getHeight() * screenWidth / bmpBlurred.getWidth()), false);
        mBlurredImage.setImageBitmap(bmpBlurred);
    }


    /**
     * Shows the swipe spinner and starts a new ParseURL task. Each call starts a separate task, so
     * overlapping refreshes each write the views when they finish.
     */
    private void initiateRefresh() {
        Log.i(LOG_TAG, "initiateRefresh");

        /*
         * Execute an AsyncTask to fetch the current figures from the network.
         */

        mSwipeRefreshLayout.setRefreshing(true);
        // ParseURL.doInBackground never reads its argument, so this address has no effect on what
        // gets fetched.
        String url_air = "http://www.airkorea.or.kr/web/stationSearch?tm_x=";
        new ParseURL().execute(url_air);
    }


    /**
     * Method to be called to update our UI after a refresh.
     */
    private void onRefreshComplete(List<String> result) {
        // Called by DummyBackgroundTask; it ignores the result list and only stops the swipe
        // spinner.
        Log.i(LOG_TAG, "onRefreshComplete");


        // Tell the SwipeRefreshLayout that we have finished refreshing
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Runs after onViewCreated on first display, so that first show starts two fetches; on every
     * later resume it starts one fetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        initiateRefresh();
        mSwipeRefreshLayout.setRefreshing(true);

    }

    /**
     * Nothing is cancelled here; a task still running after the fragment leaves is handled by the
     * isAdded check in ParseURL.onPostExecute.
     */
    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * LocationProvider calls this with a fix, and location.toString() assumes that fix is
     * non-null. The longitude and latitude are converted to TM coordinates and put into a query
     * address. That address goes to ParseURL, which does not read it.
     */
    @Override
    public void handleNewLocation(Location location) {
        Log.d(LOG_TAG, location.toString());


        mSwipeRefreshLayout.setRefreshing(true);


        double currentLatitude = location.getLatitude();
        double currentLongitude = location.getLongitude();

        // GeoPoint takes x first, so longitude comes before latitude here.
        GeoPoint in_pt = new GeoPoint(currentLongitude, currentLatitude);
        // Converts from geographic degrees (GEO) to the TM projection that the query's tm_x and
        // tm_y parameters expect.
        GeoPoint tm_pt = GeoTrans.convert(GeoTrans.GEO, GeoTrans.TM, in_pt);

        String url_air = "http://www.airkorea.or.kr/web/stationSearch?tm_x=" + String.valueOf(tm_pt.getX()) + "&tm_y=" + String.valueOf(tm_pt.getY());

        new ParseURL().execute(url_air);


    }

    /**
     * Maps a grade string to a colour: "1", "2" and "3" give good, normal and bad, and any other
     * non-null string (for example "4" or "") gives worst. A null grade leaves the current colour
     * unchanged. compareTo == 0 here behaves like equals.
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
     * Looks up only the main and ozone charts through getView(), so it must run after onCreateView
     * returns; the NO2, SO2 and CO chart fields stay null. It also builds the dashed grid paint
     * that updateLineChart uses.
     */
    private void initLineChart() {
        mLineChart = (LineChartView) getView().findViewById(R.id.linechart);
        mLineChart_Ozone = (LineChartView) getView().findViewById(R.id.linechart_ozone);

        mLineGridPaint = new Paint();
        mLineGridPaint.setColor(getResources().getColor(R.color.line_grid));
        // Dash pattern of 5 px drawn then 5 px skipped, starting at phase 0.
        mLineGridPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        mLineGridPaint.setStyle(Paint.Style.STROKE);
        mLineGridPaint.setAntiAlias(true);
        // 0.75 dp is converted to pixels so the grid line keeps the same physical width on every
        // screen density.
        mLineGridPaint.setStrokeWidth(Tools.fromDpToPx(.75f));

    }

    /**
     * Clears both charts, styles and adds the current static datasets, and derives each Y-axis
     * range from the integer parts of the values. For example, values 12.7, 15.2 and 14.0 truncate
     * to 12, 15 and 14, giving min 12, max 15 and an axis from 12 to 16 in steps of 1.
     */
    private void updateLineChart() {
        mLineChart.reset();
        mLineChart_Ozone.reset();

        mDataSet.setLineColor(getResources().getColor(R.color.line))
                .setLineThickness(Tools.fromDpToPx(3))
                .setSmooth(true);

        mLineChart.addData(mDataSet);

        // Start-values for the min/max search. With an empty dataset they are never replaced, and
        // the axis would run from 100 to -19.
        int min = 100;
        int max = -20;

        for (int i = 0; i < mDataSet.size(); i++) {
            int temp = (int) mDataSet.getValue(i);
            if (temp < min) {
                min = temp;
            }
            if (temp > max) {
                max = temp;
            }
        }

        mLineChart.setBorderSpacing(Tools.fromDpToPx(4))
                .setGrid(ChartView.GridType.HORIZONTAL, mLineGridPaint)
                .setXAxis(false)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYAxis(false)
                .setYLabels(AxisController.LabelPosition.OUTSIDE)
                .setAxisBorderValues(min, max + 1, 1)
                .show();

        // Line Chart for Ozone
        mDataSet_Ozone.setLineColor(getResources().getColor(R.color.line))
                .setLineThickness(Tools.fromDpToPx(3))
                .setSmooth(true);
        // Same steps as the first chart, applied to the ozone series with its own min and max.
        mLineChart_Ozone.addData(mDataSet_Ozone);

        min = 100;
        max = -20;
        for (int i = 0; i < mDataSet_Ozone.size(); i++) {
            int temp = (int) mDataSet_Ozone.getValue(i);
            if (temp < min) {
                min = temp;
            }
            if (temp > max) {
                max = temp;
            }
        }

        mLineChart_Ozone.setBorderSpacing(Tools.fromDpToPx(4))
                .setGrid(ChartView.GridType.HORIZONTAL, mLineGridPaint)
                .setXAxis(false)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYAxis(false)
                .setYLabels(AxisController.LabelPosition.OUTSIDE)
                .setAxisBorderValues(min, max + 1, 10)
                .show();

    }


    /**
     * Swaps the two constant rows into sets 0 and 1 and triggers a redraw. The chart must already
     * hold at least two sets of seven points for updateValues to match.
     */
    private void updateValues(LineChartView chartView) {
        chartView.updateValues(0, lineValues[1]);
        chartView.updateValues(1, lineValues[0]);
        chartView.notifyDataUpdate();
    }

    /**
     * Index 0 gives full overlap (factor 1) left to right. Indices 1 to 3 use half overlap with
     * left-to-right, right-to-left or centre-out order. Any other index leaves the previous static
     * values unchanged.
     */
    private void setOverlap(int index) {
        switch (index) {
            case 0: mCurrOverlapFactor = 1;
                mCurrOverlapOrder = beginOrder;
                break;

            case 1: mCurrOverlapFactor = 0.5f;
                mCurrOverlapOrder = beginOrder;
                break;

            case 2: mCurrOverlapFactor = 0.5f;
                mCurrOverlapOrder = endOrder;
                break;

            case 3: mCurrOverlapFactor = 0.5f;
                mCurrOverlapOrder = middleOrder;
                break;
        }
    }

    /**
     * Picks one of four ease-out curves; an index outside 0..3 keeps the current easing.
     */
    private void setEasing(int index) {
        switch (index) {
            case 0: mCurrEasing = new CubicEaseOut();
                break;

            case 1: mCurrEasing = new QuintEaseOut();
                break;

            case 2: mCurrEasing = new BounceEaseOut();
                break;

            case 3: mCurrEasing = new ElasticEaseOut();
                break;
        }
    }

    /**
     * Sets the (x, y) pair later passed to Animation.setStartPoint, e.g. index 2 gives (0, -1) and
     * index 8 gives (0.5, 0.5). Indices outside 0..8 keep the previous pair.
     */
    private void setEnterPosition(int index) {

        switch (index) {
            case 0: mCurrStartX = -1f;
                mCurrStartY = 0f;
                break;

            case 1: mCurrStartX = 0f;
                mCurrStartY = 0f;
                break;

            case 2: mCurrStartX = 0f;
                mCurrStartY = -1f;
                break;

            case 3: mCurrStartX = 0f;
                mCurrStartY = 1f;
                break;

            case 4: mCurrStartX = -1f;
                mCurrStartY = 1f;
                break;

            case 5: mCurrStartX = 1f;
                mCurrStartY = 1f;
                break;

            case 6: mCurrStartX = 1f;
                mCurrStartY = -1f;
                break;

            case 7: mCurrStartX = 1f;
                mCurrStartY = 0f;
                break;

            case 8: mCurrStartX = 0.5f;
                mCurrStartY = 0.5f;
                break;
        }
    }

    /**
     * Sets mCurrAlpha to -1, 2 or 1 for indices 0, 1 and 2, and dims the button to match. On API
     * 16 and up it uses setImageAlpha on a 0..255 scale (255, 115, 55). On API 11 to 15 it uses
     * view alpha (1, 0.6, 0.3). Below API 11 only mCurrAlpha changes. The lint suppression is
     * covered by these version checks.
     */
    @SuppressLint("NewApi")
    private void setAlpha(int index) {
        switch (index) {
            case 0: mCurrAlpha = -1;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    mAlphaBtn.setImageAlpha(255);
                }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                    mAlphaBtn.setAlpha(1f);
                }
                break;

            case 1: mCurrAlpha = 2;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    mAlphaBtn.setImageAlpha(115);
                }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                    mAlphaBtn.setAlpha(0.6f);
                }
                break;

            case 2: mCurrAlpha = 1;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    mAlphaBtn.setImageAlpha(55);
                }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                    mAlphaBtn.setAlpha(0.3f);
                }
                break;
        }
    }

    /**
     * Builds a fresh Animation from either the mCurr* set (true) or the mOld* set (false). Each
     * call returns a new object, so the static settings are copied in at call time.
     */
    private Animation getAnimation(boolean newAnim) {
        return (newAnim) ? new Animation()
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

    /**
     * Plain holder for one set of readings, all kept as strings; its fields are package-private
     * and assigned directly.
     */
    public class Measurement {
        String station_code;
        String date_time;
        String pm10_grade;
        String SO2_GRADE;
        String NO2_GRADE;
        String CO_GRADE;
        String Ozone;
        String SO2;
        String NO2;
        String CO;
        String KAI_GRADE;
        String KAI;
        String District_Name;
        String pm10_24hr;
        String pm10_1hr;

        String Title;
        String SubTitle;

        ArrayList<String> date;
        ArrayList<String> OzoneArray;
        ArrayList<String> Dust_24;
        ArrayList<String> Dust;
        ArrayList<String> CAI;
        ArrayList<String> CAI_cause;

        String Ozone_GRADE;
    }

    /**
     * Filled by ParseURLHistory: Date, Temp and Grade are parallel lists, so one index is one
     * table row. The lists stay null if parsing fails before they are assigned.
     */
    public class HanTempClass {
        String Temperature;
        String RTWQI;
        String Location;
        String Time;

        ArrayList<String> Date;
        ArrayList<String> Temp;
        ArrayList<String> Grade;
    }

    /**
     * Result of ParseURL. Each statistics list ends up ordered as [today, yesterday, total],
     * except Progress_P, which holds only a total at index 0, and the three Suspect lists, which
     * are always empty. Fields assigned before a scraping failure keep their values, and the rest
     * stay null.
     */
    public class MERSClass {
        String time;

        String hwp_link1;
        String hwp_link2;
        String hwp_link3;

        String hospital_address;
        String hospital_address2;
        String hospital_address3;

        ArrayList<String> Confirmed_P;

        ArrayList<String> Progress_P;
        ArrayList<String> Release_P;
        ArrayList<String> Restrict_P_total;
        ArrayList<String> Restrict_P_positive;
        ArrayList<String> Restrict_P_negative;

        ArrayList<String> Suspect_P_total;
        ArrayList<String> Suspect_P_positive;
        ArrayList<String> Suspect_P_negative;
    }

    // Water quality history parsing for the line charts
    private class ParseURLHistory extends AsyncTask<String, Void, HanTempClass> {

        /**
         * Fetches a daily table covering the fifteen days before today and collects date, value
         * and grade columns. Any failure is caught, and the holder is returned with null lists,
         * which onPostExecute treats as no data.
         */
        @Override
        protected HanTempClass doInBackground(String... strings) {
            Document doc_history;
            final HanTempClass mHanTempClass = new HanTempClass();
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                // The first shift gives yesterday, the end of the range.
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                Date newDate1 = calendar.getTime();

                // Shifts the same calendar another 14 days, so if today is day N, the range runs
                // from N-15 to N-1.
                calendar.add(Calendar.DAY_OF_YEAR, -14);
                Date newDate15 = calendar.getTime();
                String date15ago = sdf.format(newDate15);
                String date1ago = sdf.format(newDate1);
                Log.d("TEST_HAN", date1ago + ":" + date15ago);

                String url_request_history = "http://www.koreawqi.go.kr/wQDDRealTotalDataList_D.wq?item_id=M69&action_type=L&action_type_seq=1&search_flag=list&auto_flag=&auto_site_id=S01001&auto_search_date=2015-05-20&isParam=null&row_cnt=2016&search_ct=&user_lv=9&search_flag2=1&river_id=R01&site_id=S01004&chk_data_gubun=1&search_interval=DAY&search_date_from=" + date15ago + "&search_date_to=" + date1ago;

                // Waits up to 30000 ms for the response before Jsoup throws, which lands in the
                // catch below.
                doc_history = Jsoup.connect(url_request_history).timeout(30000).get();


                Elements tr_elements = doc_history.select("TR");
                ArrayList<String> Array_Date = new ArrayList<>();
                ArrayList<String> Array_Temp = new ArrayList<>();
                ArrayList<String> Array_Grade = new ArrayList<>();

                // Starts at row 2 to skip the two header rows. Each row needs at least four cells,
                // and substring(5) drops the first five characters of the date cell. A shorter row
                // or cell throws, which skips the list assignment below.
                for (int i = 2; i < tr_elements.size(); i++) {
                    Elements td_elements = tr_elements.get(i).select("TD");
                    String date_td = td_elements.get(0).text().substring(5);

                    String temp_td = td_elements.get(1).text();
                    String grade_td = td_elements.get(3).text();

                    Array_Date.add(date_td);
                    Array_Temp.add(temp_td);
                    Array_Grade.add(grade_td);
                    Log.d("TEST_HAN", date_td + temp_td + grade_td);
                }

                // The lists are assigned only after the whole loop succeeds, so a failure partway
                // through leaves all three fields null.
                mHanTempClass.Date = Array_Date;
                mHanTempClass.Temp = Array_Temp;
                mHanTempClass.Grade = Array_Grade;


            } catch (Throwable t) {
                // Catches any Throwable (network, parse or index error), so the task always
                // reaches onPostExecute with a holder.
                t.printStackTrace();
            }
            return mHanTempClass;
        }

        /**
         * Rebuilds both static datasets from the parsed lists and redraws the charts, but only
         * when Temp was parsed. Cells whose text is "null" are skipped, and every other cell must
         * parse as a float. Only indices 0, 3, 6 and so on carry a date label; the rest get "".
         * Because j counts rows, skipped rows still affect label spacing.
         */
        @Override
        protected void onPostExecute(HanTempClass mHanTemp) {
            super.onPostExecute(mHanTemp);

            if (mHanTemp.Temp != null) {
                mDataSet = new LineSet();

                for (int j = 0; j < mHanTemp.Date.size(); j++) {
                    if (mHanTemp.Temp.get(j).compareTo("null") != 0) {
                        if (j % 3 == 0) {
                            mDataSet.addPoint(mHanTemp.Date.get(j), Float.parseFloat(mHanTemp.Temp.get(j)));
                        } else {
                            mDataSet.addPoint("", Float.parseFloat(mHanTemp.Temp.get(j)));
                        }
                    }
                }

                mDataSet_Ozone = new LineSet();
                for (int j = 0; j < mHanTemp.Date.size(); j++) {
                    // The second chart plots the Grade column values parsed as floats, using the
                    // same skip and labelling rules.
                    if (mHanTemp.Grade.get(j).compareTo("null") != 0) {
                        if (j % 3 == 0) {
                            mDataSet_Ozone.addPoint(mHanTemp.Date.get(j), Float.parseFloat(mHanTemp.Grade.get(j)));
                        } else {
                            mDataSet_Ozone.addPoint("", Float.parseFloat(mHanTemp.Grade.get(j)));
                        }
                    }
                }
                // Relies on initLineChart having bound both charts and built the grid paint.
                updateLineChart();
            }

            // Spinners are hidden whether or not any data was parsed.
            progressBarCircular.setVisibility(View.INVISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    private class ParseURL extends AsyncTask<String, Void, MERSClass> {

        /**
         * Follows a fixed chain of pages: the statistics page, then its first iframe, then the
         * time from the first SPAN and three TR rows. Rows 2, 3 and 4 are the total, today and
         * yesterday rows. It then fetches a main page and follows anchors 17, 18 and 19 to three
         * hospital pages. Each of those leads through its first iframe to its first link, whose
         * text and prefixed href are stored. The address passed to execute is not read.
         */
        @Override
        protected MERSClass doInBackground(String... strings) {
            final MERSClass mMERSClass = new MERSClass();
            try {
                String url_mers = "http://www.mers.go.kr/mers/html/jsp/Menu_B/content_B1.jsp";
                Document handoc = Jsoup.connect(url_mers).get();

                Elements doc_iframes = handoc.select("IFRAME");
                Document patient_doc = Jsoup.connect(doc_iframes.get(0).attr("src").toString()).get();
                String time = patient_doc.select("SPAN").get(0).text();
                Log.d("TEST", "기준일: " + time);

                // List 1
                Elements statistics = patient_doc.select("TR");

                Element total_count = statistics.get(2);
                Elements total_list = total_count.select("TD");
                Log.d("TEST", "전체: " + total_list.text());

                Element today_count = statistics.get(3);
                Elements today_list = today_count.select("TD");
                Log.d("TEST", "오늘: " + today_list.text());

                Element yester_count = statistics.get(4);
                Elements yester_list = yester_count.select("TD");
                Log.d("TEST", "어제: " + yester_list.text());


                // Patient
                ArrayList<String> Array_Confirmed_P = new ArrayList<>();
                ArrayList<String> Array_Release_P = new ArrayList<>();
                ArrayList<String> Array_Progress_P = new ArrayList<>();

                ArrayList<String> Array_Restrict_P_total = new ArrayList<>();
                ArrayList<String> Array_Restrict_P_positive = new ArrayList<>();
                ArrayList<String> Array_Restrict_P_negative = new ArrayList<>();

                ArrayList<String> Array_Suspect_P_total = new ArrayList<>();
                ArrayList<String> Array_Suspect_P_positive = new ArrayList<>();
                ArrayList<String> Array_Suspect_P_negative = new ArrayList<>();


                // Column 0 is skipped. Column 1 fills Confirmed_P. From column 2 on, each column's
                // total ends one list, and its today and yesterday values start the next one. For
                // example, column 2's total goes to Progress_P, its today and yesterday begin
                // Restrict_P_total, and column 3's total completes that list. This repeats until
                // column 6 completes Release_P.
                for (int i = 1; i < total_list.size(); i++) {
                    String total_td = total_list.get(i).text();
                    String today_td = "";
                    String yester_td = "";

                    // The today and yesterday rows are read only for columns 1 to 5; column 6
                    // supplies just a total, with empty strings for the other two.
                    if (i < 6) {
                        today_td = today_list.get(i).text();
                        // Replaces the triangle character with a minus sign, so a value like "△3"
                        // displays as "-3".
                        today_td = today_td.replaceAll("△", "-");

                        yester_td = yester_list.get(i).text();
                    }

                    if (i == 1) {
                        Array_Confirmed_P.add(today_td);
                        Array_Confirmed_P.add(yester_td);
                        Array_Confirmed_P.add(total_td);
                    } else if (i == 2) {
                        Array_Progress_P.add(total_td);

                        Array_Restrict_P_total.add(today_td);
                        Array_Restrict_P_total.add(yester_td);

                    } else if (i == 3) {
                        Array_Restrict_P_total.add(total_td);

                        Array_Restrict_P_positive.add(today_td);
                        Array_Restrict_P_positive.add(yester_td);
                    } else if (i == 4) {
                        Array_Restrict_P_positive.add(total_td);

                        Array_Restrict_P_negative.add(today_td);
                        Array_Restrict_P_negative.add(yester_td);
                    } else if (i == 5) {
                        Array_Restrict_P_negative.add(total_td);

                        Array_Release_P.add(today_td);
                        Array_Release_P.add(yester_td);
                    } else if (i == 6) {
                        Array_Release_P.add(total_td);
                    }

                    // Columns past 6 match no branch and are only logged.
                    Log.d("TEST_HAN", i + ": " + total_td + today_td + yester_td);
                }

                // All statistics lists are assigned together, so if Confirmed_P is non-null, the
                // other lists are too.
                mMERSClass.Confirmed_P = Array_Confirmed_P;

                mMERSClass.Progress_P = Array_Progress_P;
                mMERSClass.Release_P = Array_Release_P;
                mMERSClass.Restrict_P_total = Array_Restrict_P_total;
                mMERSClass.Restrict_P_positive = Array_Restrict_P_positive;
                mMERSClass.Restrict_P_negative = Array_Restrict_P_negative;

                mMERSClass.Suspect_P_total = Array_Suspect_P_total;
                mMERSClass.Suspect_P_positive = Array_Suspect_P_positive;
                mMERSClass.Suspect_P_negative = Array_Suspect_P_negative;

                mMERSClass.time = time;

                // Link of Hospitals
                String url_mers_main = "http://www.mers.go.kr/mers/html/jsp/main.jsp";
                Document hospital_doc = Jsoup.connect(url_mers_main).get();
                // Takes the href of anchor 17 on the main page as a site-relative path and
                // prefixes the host below. Anchors 18 and 19 are used the same way for the second
                // and third lists.
                String hospital_list = hospital_doc.select("A").get(17).attr("href").toString();

                Document hospital_doc11 = Jsoup.connect("http://www.mers.go.kr" + hospital_list).get();
                Document hospital_doc12 = Jsoup.connect(hospital_doc11.select("IFRAME").get(0).attr("SRC").toString()).get();
                // The document link is the first anchor of the iframe page, made absolute by
                // prefixing a host; its text becomes the displayed label.
                String hwp_link1 = "http://www.cdc.go.kr" + hospital_doc12.select("A").get(0).attr("href").toString();
                String hospital_a1 = hospital_doc12.select("A").get(0).text().toString();

                mMERSClass.hospital_address = hospital_a1;
                mMERSClass.hwp_link1 = hwp_link1;

                String hospital_list2 = hospital_doc.select("A").get(18).attr("href").toString();
                Document hospital_doc21 = Jsoup.connect("http://www.mers.go.kr" + hospital_list2).get();
                Document hospital_doc22 = Jsoup.connect(hospital_doc21.select("IFRAME").get(0).attr("SRC").toString()).get();
                String hwp_link2 = "http://www.cdc.go.kr" + hospital_doc22.select("A").get(0).attr("href").toString();
                String hospital_a2 = hospital_doc22.select("A").get(0).text().toString();

                mMERSClass.hospital_address2 = hospital_a2;
                mMERSClass.hwp_link2 = hwp_link2;

                String hospital_list3 = hospital_doc.select("A").get(19).attr("href").toString();
                Document hospital_doc31 = Jsoup.connect("http://www.mers.go.kr" + hospital_list3).get();
                Document hospital_doc32 = Jsoup.connect(hospital_doc31.select("IFRAME").get(0).attr("SRC").toString()).get();
                String hwp_link3 = "http://www.cdc.go.kr" + hospital_doc32.select("A").get(0).attr("href").toString();
                String hospital_a3 = hospital_doc32.select("A").get(0).text().toString();

                mMERSClass.hospital_address3 = hospital_a3;
                mMERSClass.hwp_link3 = hwp_link3;


                // If any earlier step throws, the catch below skips the remaining hospital
                // lookups, leaving those fields null.
                Log.d("TEST", hospital_a1 + "\n" + hwp_link1 + "\n" + hospital_a2 + "\n" + hwp_link2 + hospital_a3 + "\n" + hwp_link3);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // May hold only part of the data, since the catch absorbs the failure and the fields
            // filled before it remain.
            return mMERSClass;
        }

        /**
         * Writes the parsed data into the views and attaches click handlers to the three hospital
         * links. The get(0..2) calls need each list to hold three entries, which happens only when
         * the total row has at least seven cells.
         */
        @Override
        protected void onPostExecute(final MERSClass mMERSClass) {
            super.onPostExecute(mMERSClass);
            // A screen left while its fetch ran has no resources or views to update.
            if (!isAdded()) {
                return;
            }
            // MERSClass has no toString override in the shown code, so this logs the default
            // object string.
            Log.d("TEST", mMERSClass.toString());

            // Skip the UI update when the statistics could not be parsed
            if (mMERSClass != null && mMERSClass.Confirmed_P != null) {
                // Shows the time text read from the first SPAN of the statistics page.
                mMeasurementTime.setText(mMERSClass.time);

                // The confirmed total is shown with every asterisk removed; the regex escapes *,
                // so "150*" becomes "150".
                mPM10_24hr.setText(mMERSClass.Confirmed_P.get(2).toString().replaceAll("\\*", ""));
                mConfirmed_P_today.setText(mMERSClass.Confirmed_P.get(0).toString());
                mConfirmed_P_yester.setText(mMERSClass.Confirmed_P.get(1).toString());
                mConfirmed_P_total.setText(mMERSClass.Confirmed_P.get(2).toString());

                // Progress_P holds only column 2's total, so it goes into the today slot and the
                // other two slots are cleared.
                mProgress_P_today.setText(mMERSClass.Progress_P.get(0).toString());
                mProgress_P_yester.setText("");
                mProgress_P_total.setText("");

                mRestrict_P_today.setText(mMERSClass.Restrict_P_total.get(0).toString());
                mRestrict_P_yester.setText(mMERSClass.Restrict_P_total.get(1).toString());
                mRestrict_P_total.setText(mMERSClass.Restrict_P_total.get(2).toString());

                mRestrict_P_home_today.setText(mMERSClass.Restrict_P_positive.get(0).toString());
                mRestrict_P_home_yester.setText(mMERSClass.Restrict_P_positive.get(1).toString());
                mRestrict_P_home_total.setText(mMERSClass.Restrict_P_positive.get(2).toString());

                mRestrict_P_insti_today.setText(mMERSClass.Restrict_P_negative.get(0).toString());
                mRestrict_P_insti_yester.setText(mMERSClass.Restrict_P_negative.get(1).toString());
                mRestrict_P_insti_total.setText(mMERSClass.Restrict_P_negative.get(2).toString());

                mRelease_P_today.setText(mMERSClass.Release_P.get(0).toString());
                mRelease_P_yester.setText(mMERSClass.Release_P.get(1).toString());
                mRelease_P_total.setText(mMERSClass.Release_P.get(2).toString());

                // Reveals the unit label only after a successful parse.
                ugm3.setVisibility(View.VISIBLE);

                mHospital_Address_link.setText(mMERSClass.hospital_address);
                mHospital_Address_link2.setText(mMERSClass.hospital_address2);
                mHospital_Address_link3.setText(mMERSClass.hospital_address3);

                // The listener captures this result object, so a tap opens the link from the
                // refresh that attached it, through an ACTION_VIEW intent.
                mHospital_Address_link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = mMERSClass.hwp_link1;
                        // A list whose page could not be read has no link to open.
                        if (url == null) {
                            return;
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                });

                // Same as the first link handler, but for the second hospital list.
                mHospital_Address_link2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = mMERSClass.hwp_link2;
                        // A list whose page could not be read has no link to open.
                        if (url == null) {
                            return;
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                });

                // Same as the first link handler, but for the third hospital list.
                mHospital_Address_link3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = mMERSClass.hwp_link3;
                        // A list whose page could not be read has no link to open.
                        if (url == null) {
                            return;
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                });
            }


            // Reached both when the statistics were parsed and when they were not, but not after
            // the early return when the fragment is detached.
            progressBarCircular.setVisibility(View.INVISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Dummy {@link android.os.AsyncTask} which simulates a long running task to fetch new cheeses.
     */
    private class DummyBackgroundTask extends AsyncTask<Void, Void, List<String>> {

        static final int TASK_DURATION = 3 * 1000; // 3 seconds

        /**
         * Sleeps for TASK_DURATION on the worker thread and then returns a fresh random list. An
         * interrupt only prints the stack trace and still returns the list.
         */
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

        /**
         * Hands the list to onRefreshComplete on the main thread, which only stops the swipe
         * spinner.
         */
        @Override
        protected void onPostExecute(List<String> result) {
            super.onPostExecute(result);
            onRefreshComplete(result);
        }

    }

}
