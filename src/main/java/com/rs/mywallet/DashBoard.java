/*
 * Sets up the main screen. It styles the support action bar, places DashBoard_Fragment in
 * R.id.container on a fresh start, and opens Settings from the options menu's settings item.
 */
package com.rs.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

public class DashBoard extends ActionBarActivity {
    /**
     * This field is static, so it holds the action bar of whichever DashBoard was created last.
     * The tests read the title through it.
     */
    public static ActionBar ab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setIcon(R.drawable.ic_launcher);
        ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_bar));

        // A non-null state means the fragment manager restores the earlier fragment itself. Adding
        // here as well would stack a second DashBoard_Fragment in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new DashBoard_Fragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, Settings.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
