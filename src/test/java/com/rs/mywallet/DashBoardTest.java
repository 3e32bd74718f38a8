/*
 * Provides Robolectric helpers and a start-up test for the dashboard. launch builds DashBoard and
 * drains the main looper. save writes a Gson list of DashBoardModel into the settingFile
 * preferences under SaveList. rows reads the titles the list view shows. JobsTest imports these
 * helpers, so save must run before launch for the documents to appear.
 */
package com.rs.mywallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {

    static DashBoard launch() {
        DashBoard activity = Robolectric.buildActivity(DashBoard.class).setup().get();
        // Idling runs posted work, such as the fragment commit, so the fragment's views exist
        // before tests look them up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Saves documents the way Add does, each with a "Full Name" field holding its title. */
    static void save(String... titles) {
        List<DashBoardModel> list = new ArrayList<DashBoardModel>();
        for (String title : titles) {
            DataModel field = new DataModel();
            field.title = "Full Name";
            field.value = title;
            list.add(new DashBoardModel(new ArrayList<DataModel>(Arrays.asList(field)), title));
        }
        // commit writes synchronously, so a launch right after this reads the new list.
        prefs().edit().putString("SaveList", new Gson().toJson(list)).commit();
    }

    static android.content.SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences("settingFile", Context.MODE_PRIVATE);
    }

    /** The titles that the dashboard's list shows. */
    static List<String> rows(DashBoard activity) {
        ListView listView = (ListView) activity.findViewById(R.id.listView);
        // Here ListView makes no children without a layout pass. populateItems creates them so
        // that getChildAt returns rows.
        shadowOf(listView).populateItems();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < listView.getChildCount(); i++) {
            rows.add(((TextView) listView.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    @Test
    public void startShowsEmptyStateThenSavedTitles() {
        DashBoard activity = launch();
        assertEquals("MY WALLET", DashBoard.ab.getTitle().toString().trim());
        assertEquals(true, activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DashBoard_Fragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.listView).getVisibility());

        // The test relaunches after saving because only a fresh launch shows Bank and Visa in
        // place of the empty-state image.
        save("Bank", "Visa");
        activity = launch();
        assertEquals(View.GONE, activity.findViewById(R.id.imageView2).getVisibility());
        assertEquals(Arrays.asList("Bank", "Visa"), rows(activity));
    }
}
