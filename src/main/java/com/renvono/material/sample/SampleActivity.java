/*
 * Sets up the window and swaps fragments into R.id.container. onCreate installs the toolbar as the
 * action bar and publishes it in the static field. On API 23 and above it asks for fine location
 * if that is not yet granted. It shows the first screen only on a fresh start. Every menu choice
 * builds a new fragment instance, so returning to a screen starts it afresh.
 */
package com.renvono.material.sample;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toolbar;

/**
 * The launcher: a toolbar as the action bar above one screen at a time, the dust screen first.
 * The toolbar's menu switches between the three screens.
 */
public class SampleActivity extends FragmentActivity {

    /**
     * Static, so the screens' scroll listeners can fade it.
     */
    public static Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setActionBar(toolbar);

        // LocationProvider only connects once the location permission is granted.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
        // On recreation the fragment manager restores the screen that was showing. Adding one here
        // would replace it.
        if (savedInstanceState == null) {
            show(new DustFragment3());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sample, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_dust:
                show(new DustFragment3());
                return true;
            case R.id.menu_han:
                show(new HanTemp());
                return true;
            case R.id.menu_mers:
                show(new Mers());
                return true;
        }
        // Items other than the three fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void show(Fragment fragment) {
        // replace removes whatever screen is in the container. The transaction is not added to the
        // back stack, so Back leaves the activity instead of returning to the previous screen.
        // commit runs later on the main loop, not immediately.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
