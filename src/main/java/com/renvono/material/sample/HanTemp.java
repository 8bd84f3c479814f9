/*
 * Shows water readings scraped from two web pages, over a blurred background that fades in with a
 * parallax effect as the user scrolls. onViewCreated sets up the scroll and swipe-to-refresh
 * listeners and the chart paint, picks the first chart animation settings, then calls
 * initiateRefresh. initiateRefresh starts two AsyncTasks: ParseURL fills the current-value text
 * views, and ParseURLHistory rebuilds the two static LineSets and redraws both charts through
 * updateLineChart. Each task hides the progress bar and stops the refresh indicator when it ends.
 * New locations come through handleNewLocation, which starts only ParseURL. The LineSets and the
 * chart animation settings are static, so every instance of this fragment shares them.
 */
package com.renvono.material.sample;

import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Fragment that acts as the LocationProvider callback; its views are found in onCreateView and
 * filled by the two parsing tasks below.
 */
public class HanTemp extends Fragment implements LocationProvider.LocationCallback{
    private static final String LOG_TAG = HanTemp.class.getSimpleName();
    /**
     * Number of names DummyBackgroundTask asks Cheeses.randomList for.
     */
    private static final int LIST_ITEM_COUNT = 40;

    /**
     * File name that updateView appends to the files directory when it decodes its blurred bitmap.
     */
    private static final String BLURRED_IMG_PATH = "blurred_seoul2.png";
    private MultiSwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView mBlurredImage;
    private ImageView mNormalImage;
    private ImageView mImagePm10Today;
    private ImageView mImagePm10Tomorrow;
    private ScrollView mScroll;
    private TextView mLocation;
    private LocationProvider mLocationProvider;
    private TextView mPM10_24hr;
    public static SharedPreferences settings;

   //EXPERIMENT
    private TextView mOzoneValue;
    private TextView mSO2Value;
    private TextView mNO2Value;
    private TextView mCOValue;
    private TextView mKAIValue;
    private TextView mMeasurementLocation;
    private TextView mMeasurementTime;
    private TextView ugm3;
    private TextView mWeatherIcon;

    //POLLUTANT
    private ImageView mOzoneGradeImage;


    //ProgressBar
    private ProgressBarCircular progressBarCircular;


    //Picture View
    private PhotoViewAttacher mAttacherImagePM10Today;
    private PhotoViewAttacher mAttacherImagePM10Tomorrow;

    private ListView mList;
    private ArrayAdapter<String> mListAdapter;
    private GridView mGridView;
    private View mEmptyView;
    private Switch mSwitch;

    /**
     * Seven x-axis labels, one for each column of lineValues; the blank first and last entries
     * leave unlabeled edge points.
     */
    private static final String[] lineLabels = 
        {"","ANT", "GNU", "OWL", "APE", "JAY", ""};
    /**
     * Two rows of seven sample values, one per label; updateValues writes row 1 into data set 0
     * and row 0 into data set 1.
     */
    private static final float[][] lineValues = 
        {{ -5.f, 6.f, 2.f, 9.f, 0.f, 1.f,  5.f},
         { -9.f, -2.f, -4.f, -3.f, -7.f, -5.f, -3.f}};
    /**
     * Written by the scroll listener: the opacity of the blurred image, from 0 at the top up to 1.
     */
    private float alpha;

    /**
     * Sample value bounds that go with lineValues, whose entries all lie between them.
     */
    private static final int LINE_MIN = -10;
    private static final int LINE_MAX = 10;
    /**
     * Static, so the data sets outlive this instance; ParseURLHistory replaces mDataSet and
     * mDataSet_Ozone with new sets on each result that carries temperatures.
     */
    public static LineSet mDataSet = new LineSet();
    public static LineSet mDataSet_Ozone = new LineSet();
    public static LineSet mDataSet_NO2 = new LineSet();
    public static LineSet mDataSet_CO = new LineSet();
    public static LineSet mDataSet_SO2 = new LineSet();
    /**
     * Order in which the chart points animate. Each array assigned to it is one of the seven-entry
     * orders below.
     */
    private static int[] mOldOverlapOrder, mCurrOverlapOrder;

    private TextView mLineTooltip;

    private Paint mLineGridPaint;

    /**
     * Each Old/Curr pair holds one animation setting; getAnimation reads the Curr values for a new
     * animation and the Old values otherwise.
     */
    private static BaseEasingMethod mOldEasing, mCurrEasing;

    private static int mOldAlpha, mCurrAlpha;

    private static float mOldOverlapFactor, mCurrOverlapFactor;

    private static float mOldStartX, mCurrStartX,  mOldStartY, mCurrStartY;

    /**
     * Orders are permutations of the seven point indexes: left to right, right to left, and from
     * the centre point 3 outward in turn.
     */
    private static final int[] beginOrder = {0, 1, 2, 3, 4, 5, 6};
    private static final int[] middleOrder = {3, 2, 4, 1, 5, 0, 6};
    private static final int[] endOrder = {6, 5, 4, 3, 2, 1, 0};
    private final TimeInterpolator enterInterpolator = new DecelerateInterpolator(1.5f);
    Typeface weatherFont;
    private final TimeInterpolator exitInterpolator = new AccelerateInterpolator();


    //MAIN VIEW
    private static final int TOP_HEIGHT = 700;
    private View headerView;
    private ScrollableImageView mBlurredImageHeader;
    private TextView mAddress;

    /**
     * The chart views are reassigned in initLineChart every time the view is created.
     */
    private LineChartView mLineChart;
    private LineChartView mLineChart_Ozone;

    private LineChartView mLineChart_NO2;
    private LineChartView mLineChart_CO;
    private LineChartView mLineChart_SO2;

    private static ImageButton mEaseBtn, mAlphaBtn, mEnterBtn, mOrderBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mark that we have options menu
        setHasOptionsMenu(true);

        // This fragment is passed as the callback, so location results arrive in
        // handleNewLocation.
        mLocationProvider = new LocationProvider(getActivity(), this);

        // The font is loaded here in onCreate because onCreateView, which runs after it, applies
        // it to the weather icon.
        weatherFont = Typeface.createFromAsset( getActivity().getAssets(), "weather.ttf" );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hantemp, container, false);

        mSwipeRefreshLayout = (MultiSwipeRefreshLayout) view.findViewById(R.id.swiperefresh);

        // Set the color scheme
        mSwipeRefreshLayout.setColorScheme(R.color.swipe_color_1, R.color.swipe_color_2,
                R.color.swipe_color_3, R.color.swipe_color_4);
        // Sets where the refresh spinner stops, 350 pixels from the top, without scaling.
        mSwipeRefreshLayout.setProgressViewEndTarget(false, 350);

        mBlurredImage = (ImageView) view.findViewById(R.id.blurred_image);
        mNormalImage = (ImageView) view.findViewById(R.id.normal_image);
        mScroll = (ScrollView) view.findViewById(R.id.scroll);
        mPM10_24hr = (TextView) view.findViewById(R.id.pm10_24hr);
        mImagePm10Today = (ImageView) view.findViewById(R.id.pm10_today_image);
        mImagePm10Tomorrow = (ImageView) view.findViewById(R.id.pm10_tomorrow_image);


        //Experiment
        mOzoneValue = (TextView) view.findViewById(R.id.ozone_value_text);
        mSO2Value = (TextView) view.findViewById(R.id.so2_value_text);
        mNO2Value = (TextView) view.findViewById(R.id.NO2_value_text);
        mCOValue = (TextView) view.findViewById(R.id.co_value_text);
        mKAIValue = (TextView) view.findViewById(R.id.kai_value_text);

        //Measurement
        mMeasurementLocation = (TextView) view.findViewById(R.id.measurement_location_text);
        mMeasurementTime = (TextView) view.findViewById(R.id.measurement_time_text);


        ugm3 = (TextView) view.findViewById(R.id.ugm3);
        mWeatherIcon = (TextView) view.findViewById(R.id.weather_icon);
        mWeatherIcon.setTypeface(weatherFont);


        progressBarCircular = (ProgressBarCircular) view.findViewById(R.id.progress);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets the background first, so the scroll listener below fades an image that has already
        // been set.
        updateBackgroundImage("1");

        headerView = new View(getActivity());
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TOP_HEIGHT));
        // Pushes the scroll view down by the header height, so the unblurred image shows at first.
        mScroll.setTop(TOP_HEIGHT);

        mScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = mScroll.getScrollY(); //for verticalScrollView
                // Opacity rises twice as fast as the scroll: at scrollY 175 it is 2*175/700 = 0.5,
                // and it reaches 1 at 350.
                alpha = 2.0f*scrollY / TOP_HEIGHT;

                // Clamps further scrolling so that the alpha never goes above 1.
                if (alpha > 1) {
                    alpha = 1.0f;
                }

                mBlurredImage.setAlpha(alpha);

                // Parallax: move the background images up at a third of the scroll speed
                if(scrollY<500){
                    mBlurredImage.setTop(-scrollY/3);
                    mNormalImage.setTop(-scrollY/3);
                }else{
                    // Past 500 the offset stays at -166, which is -499/3 in integer division, so
                    // the image does not jump when scrolling crosses that point.
                    mBlurredImage.setTop(-166);
                    mNormalImage.setTop(-166);
                }

                // The toolbar fades out as the blurred image fades in; with alpha at 0.5 both are
                // half visible.
                SampleActivity.toolbar.setAlpha(1.0f-alpha);
            }
        });

        // Only the scroll view is listed, so the swipe gesture triggers a refresh only when that
        // view is scrolled to its top.
        mSwipeRefreshLayout.setSwipeableChildren(R.id.scroll);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(LOG_TAG, "onRefresh called from SwipeRefreshLayout");

                // This method performs the actual data-refresh operation.
                // The tasks it starts call setRefreshing(false) when they are finished.
                initiateRefresh();
            }
        });


        // LineChart -------------------------------------------------------------------
        initLineChart();


        // Key 0 in each setter gives cubic easing, entry from the left edge, and left-to-right
        // order with no overlap.
        setEasing(0);
        setEnterPosition(0);
        setOverlap(0);

        // Starts both parsing tasks. The indicator and progress bar are shown here and are hidden
        // again by whichever task finishes.
        initiateRefresh();

        progressBarCircular.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * The blurred copy is made once and kept as a file; later calls decode that file instead of
     * blurring again.
     */
    void updateBackgroundImage(final String grade) {
        final int screenWidth = ImageUtils.getScreenWidth(getActivity());

        mNormalImage.setImageResource(R.drawable.han1);
        final File blurredImage = new File(getActivity().getFilesDir() + "han1.png");
        // On a cache miss the decode and blur run on a worker thread, and only the finished bitmap
        // is handed back to the UI thread.
        if (!blurredImage.exists()) {
            getActivity().setProgressBarIndeterminateVisibility(true);
            // The thread keeps its own reference, since the fragment can be detached before it ends.
            final Activity activity = getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 decodes the resource at half width and half height, a
                    // quarter of the pixels, before blurring with radius 12.
                    options.inSampleSize = 2;
                    Bitmap image = BitmapFactory.decodeResource(activity.getResources(), R.drawable.han1, options);
                    final Bitmap newImg = Blur.fastblur(activity, image, 12);
                    ImageUtils.storeImage(newImg, blurredImage);

                    // Views can only be changed on the UI thread, so the saved file is read back
                    // and shown there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bmpBlurred = BitmapFactory.decodeFile(activity.getFilesDir() + "han1.png");
                            // Scales to the screen width and keeps the aspect ratio: a 540x960
                            // bitmap on a 1080-pixel screen becomes 1080 by 960*1080/540 = 1920.
                            bmpBlurred = Bitmap.createScaledBitmap(bmpBlurred, screenWidth, (int) (bmpBlurred.getHeight() * (float) screenWidth / bmpBlurred.getWidth()), false);
                            mBlurredImage.setImageBitmap(bmpBlurred);
                            activity.setProgressBarIndeterminateVisibility(false);
                        }
                    });
                }
            }).start();
        }
        else{
            // The cached file is decoded on the calling thread here, with no worker thread.
            Bitmap bmpBlurred = BitmapFactory.decodeFile(getActivity().getFilesDir() + "han1.png");
            bmpBlurred = Bitmap.createScaledBitmap(bmpBlurred, screenWidth, (int) (bmpBlurred.getHeight() * (float) screenWidth / bmpBlurred.getWidth()), false);
            mBlurredImage.setImageBitmap(bmpBlurred);
        }
    }
    /**
     * Loads two map images, skipping Picasso's memory cache, and center-crops them to 990x1041. A
     * PhotoViewAttacher is then attached to each view to make it zoomable.
     */
    private void updateImagePM10View(){
        mImagePm10Today.setAlpha(0.8f);
        mImagePm10Tomorrow.setAlpha(0.8f);
        Picasso.with(getActivity()).load("http://www.webairwatch.com/kaq/modelimg/PM10_24H_AVG.09KM.Day1.gif").skipMemoryCache().resize(990, 1041).centerCrop().into(mImagePm10Today);
        Picasso.with(getActivity()).load("http://www.webairwatch.com/kaq/modelimg/PM10_24H_AVG.09KM.Day2.gif").skipMemoryCache().resize(990, 1041).centerCrop().into(mImagePm10Tomorrow);
        mAttacherImagePM10Today = new PhotoViewAttacher(mImagePm10Today);

        mAttacherImagePM10Tomorrow = new PhotoViewAttacher(mImagePm10Tomorrow);
    }

    /**
     * Reads BLURRED_IMG_PATH from the files directory and scales it to screenWidth, keeping the
     * aspect ratio, the same way updateBackgroundImage does.
     */
    private void updateView(int screenWidth) {
        Bitmap bmpBlurred = BitmapFactory.decodeFile(getActivity().getFilesDir() + BLURRED_IMG_PATH);
        bmpBlurred = Bitmap.createScaledBitmap(bmpBlurred, screenWidth, (int) (bmpBlurred.getHeight() * (float) screenWidth / bmpBlurred.getWidth()), false);
        mBlurredImage.setImageBitmap(bmpBlurred);
    }

    /**
     * By abstracting the refresh process to a single method, the app allows both the
     * SwipeRefreshLayout onRefresh() method and the fragment lifecycle to refresh the content.
     */
    private void initiateRefresh() {
        Log.i(LOG_TAG, "initiateRefresh");
        mSwipeRefreshLayout.setRefreshing(true);
        // Both tasks receive this address, but each doInBackground connects to its own fixed page
        // and does not read its argument.
        String url_air = "http://www.airkorea.or.kr/web/stationSearch?tm_x=";

        new ParseURL().execute(url_air);
        new ParseURLHistory().execute(url_air);

    }

    /**
     * When the AsyncTask finishes, it calls onRefreshComplete(), which turns off the
     * refreshing indicator.
     */
    private void onRefreshComplete(List<String> result) {
        // DummyBackgroundTask calls this method, and it ignores its list argument.
        Log.i(LOG_TAG, "onRefreshComplete");

        // Stop the refreshing indicator
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Result holder passed from a task's background step to its UI step. ParseURL fills the four
     * strings, and ParseURLHistory fills the three lists, which line up by row index.
     */
    public class HanTempClass{
        String Temperature;
        String RTWQI;
        String Time;
        String Location;
        ArrayList<String> Date;
        ArrayList<String> Temp;
        ArrayList<String> Grade;
    }

    public class Measurement{
        String Title;
        String SubTitle;
        String KAI;
        String KAI_GRADE;
        String pm10_24hr;
        String pm10_1hr;
        String Ozone_GRADE;
        String Ozone;
        String NO2;
        String NO2_GRADE;
        String CO;
        String CO_GRADE;
        String SO2;
        String SO2_GRADE;
        ArrayList<String> Dust;
        ArrayList<String> Dust_24;

        ArrayList<String> CAI;
        ArrayList<String> CAI_cause;
        ArrayList<String> date;
        String station_code;
        ArrayList<String> OzoneArray;
        String date_time;
        String District_Name;
        String pm10_grade;
    }


    /**
     * Fetches one row per day for a date range that ends yesterday, and turns the temperature and
     * grade columns into the two chart data sets.
     */
    private class ParseURLHistory extends AsyncTask<String, Void, HanTempClass> {
        @Override
        protected HanTempClass doInBackground(String... strings) {

            HanTempClass mHanTempClass = new HanTempClass();

            try {
                // The dates are formatted as yyyy-MM-dd. If today is day D, the range requested
                // runs from D-15 to D-1.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); // Set your date format
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.DAY_OF_YEAR, -1); // Yesterday
                Date newDate1 = calendar.getTime();
                calendar.add(Calendar.DAY_OF_YEAR, -14); // Another 14 days back
                Date newDate15 = calendar.getTime();

                String date15ago = sdf.format(newDate15);
                String date1ago = sdf.format(newDate1);

                Log.d("TEST_HAN", date1ago + ":" + date15ago);




                // The request waits up to 30 seconds before timing out. Any failure is caught
                // below and leaves all three lists null.
                Document doc_history = Jsoup.connect("http://www.koreawqi.go.kr/wQDDRealTotalDataList_D.wq?item_id=M69&action_type=L&action_type_seq=1&search_flag=list&auto_flag=&auto_site_id=S01001&auto_search_date=2015-05-20&isParam=null&row_cnt=2016&search_ct=&user_lv=9&search_flag2=1&river_id=R01&site_id=S01004&chk_data_gubun=1&search_interval=DAY&search_date_from="+ date15ago + "&search_date_to=" + date1ago).timeout(30000).get();
                Elements tr_elements = doc_history.select("TR");
                ArrayList<String> Array_Date = new ArrayList<>();
                ArrayList<String> Array_Temp = new ArrayList<>();
                ArrayList<String> Array_Grade = new ArrayList<>();

                // The first two rows are table headers
                for(int i=2 ; i< tr_elements.size() ; i++){
                    Elements td_elements = tr_elements.get(i).select("TD");
                    // Takes the first cell and drops its first five characters; a text in the
                    // yyyy-MM-dd form would keep only MM-dd. The other two columns read are cells
                    // 1 and 3.
                    String date_td = td_elements.get(0).text().substring(5);
                    String temp_td = td_elements.get(1).text();
                    String grade_td = td_elements.get(3).text();

                    Array_Date.add(date_td);
                    Array_Temp.add(temp_td);
                    Array_Grade.add(grade_td);

                    Log.d("TEST_HAN", date_td + temp_td + grade_td);
                }

                mHanTempClass.Date = Array_Date;
                mHanTempClass.Temp = Array_Temp;
                mHanTempClass.Grade = Array_Grade;

            } catch (Throwable t) {
                t.printStackTrace();
            }
            // Returned even after a failure. Then Temp stays null, and onPostExecute skips the
            // charts.
            return mHanTempClass;
        }

        @Override
        protected void onPostExecute(HanTempClass mHanTemp) {
            super.onPostExecute(mHanTemp);
            // A screen left while its fetch ran has no resources or views to update.
            if (!isAdded()) {
                return;
            }

            // Temp is set only if the whole row loop finished, and then Date and Grade are set as
            // well, with the same length.
            if(mHanTemp.Temp!=null) {

                // A new set replaces the static one each time, so points from earlier refreshes
                // are not carried over.
                mDataSet = new LineSet();

                // Only every third point gets a date label
                for (int j = 0; j < mHanTemp.Date.size(); j++) {
                    // Rows whose cell reads "null" are left out, but j still counts them, so
                    // labels follow row position: rows 0, 3 and 6 get dates even if row 1 was
                    // skipped.
                    if (mHanTemp.Temp.get(j).compareTo("null") != 0) {
                        if (j % 3 == 0) {
                            mDataSet.addPoint(mHanTemp.Date.get(j), Float.parseFloat(mHanTemp.Temp.get(j)));
                        } else {
                            mDataSet.addPoint("", Float.parseFloat(mHanTemp.Temp.get(j)));
                        }
                    }
                }

                // The second chart plots the grade column (cell 3) under the same labelling and
                // skipping rules.
                mDataSet_Ozone = new LineSet();

                for(int j =0; j < mHanTemp.Date.size() ; j++){
                    if(mHanTemp.Grade.get(j).compareTo("null")!=0) {
                        if (j % 3 == 0) {
                            mDataSet_Ozone.addPoint(mHanTemp.Date.get(j), Float.parseFloat(mHanTemp.Grade.get(j)));
                        }else{
                            mDataSet_Ozone.addPoint("", Float.parseFloat(mHanTemp.Grade.get(j)));
                        }
                    }
                }
                // Redraws both charts. It relies on initLineChart having already assigned the
                // chart views in onViewCreated.
                updateLineChart();
            }
            // Runs whether or not data arrived, so a failed fetch still stops the indicators.
            progressBarCircular.setVisibility(View.INVISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Reads the current station name, value, measurement time and index from fixed table rows and
     * script offsets of a single page.
     */
    private class ParseURL extends AsyncTask<String, Void, HanTempClass> {
        @Override
        protected HanTempClass doInBackground(String... strings) {

            HanTempClass mHanTempClass = new HanTempClass();

            try {
                // Only the row, cell and character positions used below select the values, so a
                // change in page layout will usually throw into the catch or pick up different
                // text.
                Document handoc = Jsoup.connect("http://www.koreawqi.go.kr/wQSCHomeLayout_D.wq?action_type=T").get();

                Elements doc_tr = handoc.select("TR");

                // Row 18 holds the location in cell 0 and the value in cell 1.
                Elements doc_td = doc_tr.get(18).select("TD");

                mHanTempClass.Location = doc_td.get(0).text();
                mHanTempClass.Temperature = doc_td.get(1).text();

                // The measurement time is embedded at fixed offsets in a script block
                String date = handoc.select("SCRIPT").get(7).toString();
                // Takes characters 57-60 as the year, 61-62 as the month, 63-64 as the day and
                // 70-71 as the hour, each followed by its Korean unit suffix.
                mHanTempClass.Time = date.substring(57,61) + "년 " + date.substring(61,63) + "월 " + date.substring(63,65) + "일 " + date.substring(70,72);

                // The markup of cells 2 and 3 of row 80 is joined, and characters 195 to 197 of
                // it, without quotes, are taken as the index.
                Elements doc_grade = doc_tr.get(80).select("TD");
                String grade = doc_grade.get(2).toString() + doc_grade.get(3).toString();
                String sub_grade = grade.substring(195,198).replaceAll("\"","");

                // Parsed here so that text other than plain digits ends in the catch below and
                // leaves RTWQI null.
                Integer.parseInt(sub_grade);
                mHanTempClass.RTWQI = sub_grade;
                Log.d("TEST_HAN", grade + ":" + sub_grade);

            } catch (Throwable t) {
                t.printStackTrace();
            }
            // Fields read before a failure keep their values, but RTWQI then stays null, and the
            // UI step shows nothing.
            return mHanTempClass;
        }

        @Override
        protected void onPostExecute(HanTempClass mHanTemp) {
            super.onPostExecute(mHanTemp);
            // A screen left while its fetch ran has no resources or views to update.
            if (!isAdded()) {
                return;
            }

            // RTWQI is read last, so it is set only when every field is.
            if(mHanTemp.RTWQI != null) {

                // The value goes into the view named for PM10, and the unit label is shown beside
                // it.
                mPM10_24hr.setText(mHanTemp.Temperature);
                mMeasurementTime.setText(mHanTemp.Time + "시");
                mMeasurementLocation.setText(mHanTemp.Location + " 측정소");

                ugm3.setVisibility(View.VISIBLE);



                mKAIValue.setText(mHanTemp.RTWQI);
                // RTWQI has already parsed as plain digits in doInBackground.
                int rtwqi = Integer.valueOf(mHanTemp.RTWQI);

                // Five color bands of 20: for example, 45 falls in 40-59 and gets water_normal.
                // Values of 80 or more, and negatives, get water_best.
                if(rtwqi>=0 && rtwqi<=19){
                    mKAIValue.setTextColor(getResources().getColor(R.color.water_bad));
                }else if(rtwqi>=20 && rtwqi<=39){
                    mKAIValue.setTextColor(getResources().getColor(R.color.water_warn));
                }else if(rtwqi>=40 && rtwqi<=59){
                    mKAIValue.setTextColor(getResources().getColor(R.color.water_normal));
                }else if(rtwqi>=60 && rtwqi<=79){
                    mKAIValue.setTextColor(getResources().getColor(R.color.water_ok));
                }else{
                    mKAIValue.setTextColor(getResources().getColor(R.color.water_best));
                }
            }

            // ParseURL is also started alone by handleNewLocation, and there it is the only task
            // that stops the indicator.
            progressBarCircular.setVisibility(View.INVISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Dummy {@link android.os.AsyncTask} which simulates a long running task to fetch new cheeses.
     */
    private class DummyBackgroundTask extends AsyncTask<Void, Void, List<String>> {

        /**
         * Sleeps 3000 ms, then returns LIST_ITEM_COUNT random names. An interrupt is logged, and
         * the list is still returned.
         */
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

            // Hands the list to onRefreshComplete, which only stops the refresh indicator.
            onRefreshComplete(result);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this runs right after onViewCreated has started a refresh, so each task
        // is started twice.
        initiateRefresh();
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Converts the fix to TM coordinates and rebuilds the station address, then starts only
     * ParseURL; the history charts are not refreshed.
     */
    @Override
    public void handleNewLocation(Location location) {
        Log.d(LOG_TAG, location.toString());
        mSwipeRefreshLayout.setRefreshing(true);
        double currentLatitude = location.getLatitude();
        double currentLongitude = location.getLongitude();
        // GeoPoint takes longitude first and latitude second.
        GeoPoint in_pt = new GeoPoint(currentLongitude, currentLatitude);
        // Convert geographic coordinates to TM coordinates
        GeoPoint tm_pt = GeoTrans.convert(GeoTrans.GEO, GeoTrans.TM, in_pt);

        // Coordinates are appended with String.valueOf, so they appear in Java's default double
        // format.
        String url_air = "http://www.airkorea.or.kr/web/stationSearch?tm_x=" + String.valueOf(tm_pt.getX()) + "&tm_y=" + String.valueOf(tm_pt.getY());
        new ParseURL().execute(url_air);
    }

    /**
     * Grades "1", "2" and "3" map to good, normal and bad. Any other text, such as "4" or "", gets
     * dust_worst, and null leaves the color as it was.
     */
    public void setTextColor(TextView textView, String grade){
        if(grade!=null) {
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
     * Uses getView(), so it must run once the view exists; onViewCreated calls it before any task
     * can call updateLineChart.
     */
    private void initLineChart() {
        mLineChart = (LineChartView) getView().findViewById(R.id.linechart);
        mLineChart_Ozone = (LineChartView) getView().findViewById(R.id.linechart_ozone);

        mLineGridPaint = new Paint();
        mLineGridPaint.setColor(getResources().getColor(R.color.line_grid));
        // Dashes and gaps of 5 pixels each, drawn as a 0.75 dp anti-aliased stroke for the
        // horizontal grid lines.
        mLineGridPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        mLineGridPaint.setStyle(Paint.Style.STROKE);
        mLineGridPaint.setAntiAlias(true);
        mLineGridPaint.setStrokeWidth(Tools.fromDpToPx(.75f));
    }

    private void updateLineChart() {
        // Reset first, so each refresh draws only the new set and not one on top of the previous
        // sets.
        mLineChart.reset();
        mLineChart_Ozone.reset();
        mDataSet.setLineColor(getResources().getColor(R.color.line))
                .setLineThickness(Tools.fromDpToPx(3))
                .setSmooth(true);

        mLineChart.addData(mDataSet);

        // The seeds are replaced by the first value outside them. Values are truncated toward
        // zero, e.g. 12.7 becomes 12 and -3.5 becomes -3. An empty set keeps min above max, so the
        // top of the axis is taken from the larger of the two.
        int min = 100;
        int max = -20;

        // Values are truncated to ints. For 12.7, 18.2 and 9.9 the ints are 12, 18 and 9, so min
        // is 9, max is 18, and the axis runs from 9 to 19 in steps of 1.
        for(int i =0; i<mDataSet.size() ; i++){
            int temp = (int) mDataSet.getValue(i);
            if(temp<min){
                min = temp;
            }
            if (temp>max){
                max = temp;
            }
        }




       // The top border is one above the larger of min and max, which keeps the highest truncated
       // point below the top. With the seeds left unchanged the axis is 100 to 101.
       mLineChart.setBorderSpacing(Tools.fromDpToPx(4))
                .setGrid(ChartView.GridType.HORIZONTAL, mLineGridPaint)
                .setXAxis(false)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYAxis(false)
                .setYLabels(AxisController.LabelPosition.OUTSIDE)
               .setAxisBorderValues(min, Math.max(min, max)+1,1)
               .show();


        // The grade chart uses the same styling and the same min/max search, but its axis step is
        // 10.
        mDataSet_Ozone.setLineColor(getResources().getColor(R.color.line))
                .setLineThickness(Tools.fromDpToPx(3))
                .setSmooth(true);

        mLineChart_Ozone.addData(mDataSet_Ozone);
        // The seeds are reset, because the temperature pass above left its own extremes in min and
        // max.
        min = 100;
        max = -20;

        for(int i =0; i<mDataSet_Ozone.size() ; i++){
            int temp = (int) mDataSet_Ozone.getValue(i);
            if(temp<min){
                min = temp;
            }
            if (temp>max){
                max = temp;
            }
        }


        mLineChart_Ozone.setBorderSpacing(Tools.fromDpToPx(4))
                .setGrid(ChartView.GridType.HORIZONTAL, mLineGridPaint)
                .setXAxis(false)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYAxis(false)
                .setYLabels(AxisController.LabelPosition.OUTSIDE)
                .setAxisBorderValues(min, Math.max(min, max)+1,10)
                .show();
    }

    /**
     * Swaps the sample rows, writing row 1 to set 0 and row 0 to set 1, then asks the chart to
     * animate to the new values. Each row has seven entries to match the seven points.
     */
    private void updateValues(LineChartView chartView) {
        chartView.updateValues(0, lineValues[1]);
        chartView.updateValues(1, lineValues[0]);
        chartView.notifyDataUpdate();
    }

    /**
     * Key 0 animates all points together in left-to-right order. Keys 1-3 use overlap 0.5 with
     * left-to-right, right-to-left or centre-out order, and any other key keeps the current
     * setting.
     */
    private void setOverlap(int key) {
        switch (key) {
            case 0 :
                mCurrOverlapFactor = 1f;
                mCurrOverlapOrder = beginOrder;
                break;
            case 1 :
                mCurrOverlapFactor = .5f;
                mCurrOverlapOrder = beginOrder;
                break;
            case 2 :
                mCurrOverlapFactor = .5f;
                mCurrOverlapOrder = endOrder;
                break;
            case 3 :
                mCurrOverlapFactor = .5f;
                mCurrOverlapOrder = middleOrder;
                break;
        }
    }

    /**
     * Selects one of four ease-out curves for new animations; any other key leaves mCurrEasing
     * unchanged.
     */
    private void setEasing(int key) {
        switch (key) {
            case 0 :
                mCurrEasing = new CubicEaseOut();
                break;
            case 1 :
                mCurrEasing = new QuintEaseOut();
                break;
            case 2 :
                mCurrEasing = new BounceEaseOut();
                break;
            case 3 :
                mCurrEasing = new ElasticEaseOut();
                break;
        }
    }

    /**
     * Start point in chart-relative units from -1 to 1. Key 0 enters from the left edge at y 0,
     * and key 8 from 0.5, 0.5; any other key keeps the current values.
     */
    private void setEnterPosition(int key) {
        switch (key) {
            case 0 :
                mCurrStartX = -1f;
                mCurrStartY = 0f;
                break;
            case 1 :
                mCurrStartX = 0f;
                mCurrStartY = 0f;
                break;
            case 2 :
                mCurrStartX = 0f;
                mCurrStartY = -1f;
                break;
            case 3 :
                mCurrStartX = 0f;
                mCurrStartY = 1f;
                break;
            case 4 :
                mCurrStartX = -1f;
                mCurrStartY = 1f;
                break;
            case 5 :
                mCurrStartX = 1f;
                mCurrStartY = 1f;
                break;
            case 6 :
                mCurrStartX = 1f;
                mCurrStartY = -1f;
                break;
            case 7 :
                mCurrStartX = 1f;
                mCurrStartY = 0f;
                break;
            case 8 :
                mCurrStartX = .5f;
                mCurrStartY = .5f;
                break;
        }
    }

    /**
     * Sets the alpha passed to the animation and dims the button to match: image alpha 255, 115 or
     * 55 from Jelly Bean on, view alpha 1, 0.6 or 0.3 from Honeycomb. Below Honeycomb only the
     * field changes.
     */
    @SuppressLint("NewApi")
    private void setAlpha(int key) {
        switch (key) {

            case 0 :
                mCurrAlpha = -1; {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    mAlphaBtn.setImageAlpha(255);
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    mAlphaBtn.setAlpha(1f); }
                break;
            case 1 :
                mCurrAlpha = 2; {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    mAlphaBtn.setImageAlpha(115);
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    mAlphaBtn.setAlpha(.6f); }
                break;
            case 2 :
                mCurrAlpha = 1; {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    mAlphaBtn.setImageAlpha(55);
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    mAlphaBtn.setAlpha(.3f); }
                break;
        }
    }

    /**
     * Builds an Animation from the Curr settings when newAnim is true and from the Old settings
     * otherwise.
     */
    private Animation getAnimation(boolean newAnim) {
        return (newAnim) ? new Animation().setAlpha(mCurrAlpha)
            .setEasing(mCurrEasing)
            .setOverlap(mCurrOverlapFactor, mCurrOverlapOrder)
            .setStartPoint(mCurrStartX, mCurrStartY)
            :
            new Animation().setAlpha(mOldAlpha)
            .setEasing(mOldEasing)
            .setOverlap(mOldOverlapFactor, mOldOverlapOrder)
            .setStartPoint(mOldStartX, mOldStartY);
    }

}
