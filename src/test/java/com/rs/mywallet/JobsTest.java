package com.rs.mywallet;

import static com.rs.mywallet.DashBoardTest.launch;
import static com.rs.mywallet.DashBoardTest.prefs;
import static com.rs.mywallet.DashBoardTest.rows;
import static com.rs.mywallet.DashBoardTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment shown(DashBoard activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens the add dialog with the add button and types the title; returns the dialog. */
    static Dialog addDialog(DashBoard activity, String title) {
        activity.findViewById(R.id.imageButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText1)).setText(title);
        return dialog;
    }

    /** The form rows of Add or DashBoard_Details: each a title and its EditText. */
    static LinearLayout form(DashBoard activity) {
        return (LinearLayout) shown(activity).getView().findViewById(R.id.superLayout);
    }

    static List<String> titles(LinearLayout form) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < form.getChildCount() - 1; i++) {
            titles.add(((TextView) ((ViewGroup) form.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return titles;
    }

    static EditText field(LinearLayout form, int row) {
        return (EditText) ((ViewGroup) form.getChildAt(row)).getChildAt(1);
    }

    static ImageButton button(LinearLayout form) {
        return (ImageButton) form.getChildAt(form.getChildCount() - 1);
    }

    static void click(DashBoard activity, int row) {
        ListView listView = (ListView) activity.findViewById(R.id.listView);
        shadowOf(listView).performItemClick(row);
        idle();
    }

    static AlertDialog longPress(DashBoard activity, int row) {
        ListView listView = (ListView) activity.findViewById(R.id.listView);
        shadowOf(listView).populateItems();
        listView.getOnItemLongClickListener().onItemLongClick(listView, listView.getChildAt(row), row, row);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure, you want to delete?", shadowOf(alert).getMessage().toString());
        return alert;
    }

    static String saved() {
        return prefs().getString("SaveList", "");
    }

    @Test
    public void addDocument() {
        DashBoard activity = launch();
        Dialog dialog = addDialog(activity, "Visa");
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(3);
        dialog.findViewById(R.id.imageButton1).performClick();
        idle();
        assertTrue(shown(activity) instanceof Add);
        LinearLayout form = form(activity);
        assertEquals(Arrays.asList("Full Name", "Father's Name", "Gender", "DOB", "Account No", "Bank Name",
                "City", "State/Province", "Country"), titles(form));
        for (int i = 0; i < form.getChildCount() - 1; i++) {
            field(form, i).setText("v" + i);
        }
        button(form).performClick();
        idle();
        assertEquals("Visa successfully saved !", ShadowToast.getTextOfLatestToast());
        assertTrue(saved().contains("\"title\":\"Visa\"") && saved().contains("\"value\":\"v8\""));
        assertEquals(Arrays.asList("Visa"), rows(activity));
    }

    @Test
    public void searchFiltersAndActsOnTheShownDocument() {
        save("Bank", "Visa", "visit");
        DashBoard activity = launch();
        EditText search = (EditText) activity.findViewById(R.id.editText);
        search.setText("VIS");
        assertEquals(Arrays.asList("Visa", "visit"), rows(activity));
        search.setText("");
        assertEquals(Arrays.asList("Bank", "Visa", "visit"), rows(activity));

        search.setText("v");
        click(activity, 1);
        assertEquals("visit", field(form(activity), 0).getText().toString());
        activity.getSupportFragmentManager().popBackStack();
        idle();
        search = (EditText) activity.findViewById(R.id.editText);
        search.setText("v");
        longPress(activity, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Bank", "visit"), rows(activity));
        assertTrue(saved().contains("Bank") && !saved().contains("Visa"));
    }
}
