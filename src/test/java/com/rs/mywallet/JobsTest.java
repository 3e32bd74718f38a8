/*
 * Robolectric tests of the user flows: adding a document through the add dialog and the Add form,
 * searching the list, and opening, copying and editing a saved document. They also cover deleting
 * with a confirmation and setting the pincode in Settings. The helpers reach views by position: a
 * form is a LinearLayout whose rows each hold a title TextView and then an EditText, and the
 * action ImageButton is its last child. Saved state is checked through the raw SaveList JSON. idle
 * must follow any click that commits a fragment before the next lookup.
 */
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
import android.text.InputType;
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

    /**
     * Returns whichever fragment now fills the container: DashBoard_Fragment, Add or
     * DashBoard_Details.
     */
    static Fragment shown(DashBoard activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens the add dialog with the add button and types the title; returns the dialog. */
    static Dialog addDialog(DashBoard activity, String title) {
        activity.findViewById(R.id.imageButton).performClick();
        // getLatestDialog returns the last dialog shown, so the button click above must have
        // opened the add dialog.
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
        // The loop stops one short of the child count because the last child is the button, not a
        // row.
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
        // The row is a position in the adapter, so while a filter is active it counts only the
        // rows that are shown.
        shadowOf(listView).performItemClick(row);
        idle();
    }

    static AlertDialog longPress(DashBoard activity, int row) {
        ListView listView = (ListView) activity.findViewById(R.id.listView);
        shadowOf(listView).populateItems();
        // The long-click listener is called directly, with row as both position and id. The row
        // must therefore be among the children populated above.
        listView.getOnItemLongClickListener().onItemLongClick(listView, listView.getChildAt(row), row, row);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checking the message makes sure the latest dialog is the delete confirmation and not an
        // earlier one.
        assertEquals("Are you sure, you want to delete?", shadowOf(alert).getMessage().toString());
        return alert;
    }

    static String saved() {
        // Gives an empty string when nothing has been saved, which emptyFieldSavesNothing relies
        // on.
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
            // A non-zero class shows that every field was given an input type rather than left as
            // none.
            assertTrue((field(form, i).getInputType() & InputType.TYPE_MASK_CLASS) != 0);
            field(form, i).setText("v" + i);
        }
        button(form).performClick();
        idle();
        assertEquals("Visa successfully saved !", ShadowToast.getTextOfLatestToast());
        // v8 is the ninth field's text, so this also checks that the last row was saved.
        assertTrue(saved().contains("\"title\":\"Visa\"") && saved().contains("\"value\":\"v8\""));
        assertEquals(Arrays.asList("Visa"), rows(activity));
    }

    @Test
    public void identityFormTakesDatesNumbersAndAddress() {
        DashBoard activity = launch();
        Dialog dialog = addDialog(activity, "ID");
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(1);
        dialog.findViewById(R.id.imageButton1).performClick();
        idle();
        LinearLayout form = form(activity);
        List<Integer> classes = new ArrayList<Integer>();
        for (int i = 0; i < form.getChildCount() - 1; i++) {
            // Only the class bits of each input type are kept, dropping flags and variations.
            classes.add(field(form, i).getInputType() & InputType.TYPE_MASK_CLASS);
            field(form, i).setText("12 Main Street");
        }
        // Expected: date at rows 3 and 5, number at row 4, and text elsewhere, ten rows in all.
        int text = InputType.TYPE_CLASS_TEXT, date = InputType.TYPE_CLASS_DATETIME;
        assertEquals(Arrays.asList(text, text, text, date, InputType.TYPE_CLASS_NUMBER, date, text, text, text, text),
                classes);
        assertEquals("Address", titles(form).get(6));
        button(form).performClick();
        // The exact JSON pair shows the Address row was saved with the text typed into it.
        assertTrue(saved().contains("{\"title\":\"Address\",\"value\":\"12 Main Street\"}"));
    }

    @Test
    public void searchFiltersAndActsOnTheShownDocument() {
        save("Bank", "Visa", "visit");
        DashBoard activity = launch();
        EditText search = (EditText) activity.findViewById(R.id.editText);
        // VIS matches Visa and visit but not Bank, so filtering ignores case.
        search.setText("VIS");
        assertEquals(Arrays.asList("Visa", "visit"), rows(activity));
        // Clearing the text brings back all three titles in their saved order.
        search.setText("");
        assertEquals(Arrays.asList("Bank", "Visa", "visit"), rows(activity));

        search.setText("v");
        // With the filter v, row 1 is visit, not the stored second item Visa, so the click must
        // open the document that is shown.
        click(activity, 1);
        assertEquals("visit", field(form(activity), 0).getText().toString());
        activity.getSupportFragmentManager().popBackStack();
        idle();
        // The view is looked up again because popping the back stack can give the dashboard a new
        // view.
        search = (EditText) activity.findViewById(R.id.editText);
        search.setText("v");
        // Row 0 of the filtered list is Visa, so Visa is deleted and Bank and visit remain, both
        // in the list and in storage.
        longPress(activity, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Bank", "visit"), rows(activity));
        assertTrue(saved().contains("Bank") && !saved().contains("Visa"));
    }

    @Test
    public void detailsShowAndCopy() {
        save("Bank", "Visa");
        DashBoard activity = launch();
        click(activity, 1);
        assertTrue(shown(activity) instanceof DashBoard_Details);
        LinearLayout form = form(activity);
        // Details shows only the fields that were saved, here the single Full Name entry that save
        // wrote.
        assertEquals(Arrays.asList("Full Name"), titles(form));
        assertEquals("Visa", field(form, 0).getText().toString());
        button(form).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy writes each row as its title, " : ", its value and a newline.
        assertEquals("Full Name : Visa\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Details Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editSavesInPlace() {
        save("Bank", "Visa");
        DashBoard activity = launch();
        click(activity, 0);
        LinearLayout form = form(activity);
        // The button starts as copy and becomes submit once a field is edited. The background's
        // resource id shows which state it is in.
        assertEquals(R.drawable.copy_btn, shadowOf(button(form).getBackground()).getCreatedFromResId());
        field(form, 0).setText("Bank of Ann");
        assertEquals(R.drawable.submit_btn, shadowOf(button(form).getBackground()).getCreatedFromResId());
        button(form).performClick();
        assertEquals("Bank successfully saved !", ShadowToast.getTextOfLatestToast());
        // startsWith shows that the edited document kept its first place and its title; only the
        // field value changed.
        assertTrue(saved().startsWith("[{\"dModelList\":[{\"title\":\"Full Name\",\"value\":\"Bank of Ann\"}],\"title\":\"Bank\"}"));
        assertTrue(saved().contains("Visa"));
    }

    @Test
    public void deleteAsksThenRemoves() {
        save("Bank");
        DashBoard activity = launch();
        // The negative button must leave both the list and the stored JSON unchanged.
        longPress(activity, 0).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Bank"), rows(activity));
        assertTrue(saved().contains("Bank"));

        longPress(activity, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Successfully Deleted!", ShadowToast.getTextOfLatestToast());
        // Deleting the last document leaves an empty JSON array and brings back the empty-state
        // image.
        assertEquals("[]", saved());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.listView).getVisibility());
    }

    static Settings settings() {
        DashBoard activity = launch();
        // Robolectric does not start the activity the intent names. The test builds Settings
        // itself from the captured intent.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Settings.class, intent).setup().get();
    }

    /** Types into Settings' three fields and taps submit. */
    static void submit(Settings settings, String current, String pincode, String confirmation) {
        // The fields are written directly, so they must stay reachable from the test package.
        settings.currentPincode.setText(current);
        settings.newPincode.setText(pincode);
        settings.confirmPincode.setText(confirmation);
        settings.findViewById(R.id.btn_submits).performClick();
    }

    @Test
    public void pincodeSaved() {
        Settings settings = settings();
        // layout1 stays hidden until a pincode is saved, and an empty current pincode is accepted
        // while it is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.layout1).getVisibility());
        submit(settings, "", "1234", "1234");
        assertEquals("Pincode saved successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", prefs().getString("pincode", ""));

        // A fresh Settings is built so that it sees the pincode saved a moment ago.
        settings = settings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layout1).getVisibility());
        submit(settings, "1234", "5678", "5678");
        assertEquals("5678", prefs().getString("pincode", ""));
    }

    @Test
    public void emptyTitleOpensNoForm() {
        DashBoard activity = launch();
        // A single space counts as empty, so the title is trimmed before the check.
        Dialog dialog = addDialog(activity, " ");
        dialog.findViewById(R.id.imageButton1).performClick();
        idle();
        assertNotNull(((EditText) dialog.findViewById(R.id.editText1)).getError());
        // The dialog stays open and no form replaces the dashboard.
        assertTrue(dialog.isShowing());
        assertTrue(shown(activity) instanceof DashBoard_Fragment);
    }

    @Test
    public void emptyFieldSavesNothing() {
        DashBoard activity = launch();
        addDialog(activity, "Visa").findViewById(R.id.imageButton1).performClick();
        idle();
        LinearLayout form = form(activity);
        // The loop starts at 1, so only the first field stays empty.
        for (int i = 1; i < form.getChildCount() - 1; i++) {
            field(form, i).setText("v");
        }
        button(form).performClick();
        idle();
        assertEquals("Field should not be empty", field(form, 0).getError().toString());
        assertNull(field(form, 1).getError());
        // Nothing was written, so the key is still missing and saved returns its default.
        assertEquals("", saved());
        assertTrue(shown(activity) instanceof Add);

        save("Bank");
        activity = launch();
        click(activity, 0);
        form = form(activity);
        field(form, 0).setText("");
        button(form).performClick();
        assertEquals("Field should not be empty", field(form, 0).getError().toString());
        // The stored value is still Bank, so the failed edit wrote nothing.
        assertTrue(saved().contains("\"value\":\"Bank\""));
    }

    @Test
    public void pincodeRules() {
        Settings settings = settings();
        // Each submit fixes the previous fault, so the errors come in turn: empty new pincode,
        // empty confirmation, mismatch, then a length of 5.
        submit(settings, "", "", "");
        assertEquals("Field should not be empty", settings.newPincode.getError().toString());
        submit(settings, "", "1234", "");
        assertEquals("Field should not be empty", settings.confirmPincode.getError().toString());
        submit(settings, "", "1234", "1243");
        assertEquals("Password not match", settings.confirmPincode.getError().toString());
        submit(settings, "", "12345", "12345");
        assertEquals("Password should be of 4 character", settings.newPincode.getError().toString());
        assertEquals("", prefs().getString("pincode", ""));

        // Seeds a pincode directly, so the next Settings demands the current pincode.
        prefs().edit().putString("pincode", "1234").commit();
        settings = settings();
        submit(settings, "", "5678", "5678");
        assertEquals("Field should not be empty", settings.currentPincode.getError().toString());
        submit(settings, "4321", "5678", "5678");
        assertEquals("Current pincode not matches", settings.currentPincode.getError().toString());
        assertEquals("1234", prefs().getString("pincode", ""));
        // No toast at all means that none of the failed submits reported success.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
