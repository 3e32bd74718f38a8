/*
 * Builds an entry form for a new document at runtime and saves it into the shared dashboard list.
 * onCreateView reads the spinner index and title from the arguments, then fills superLayout in a
 * fixed order: startData adds the personal rows, midData adds the rows for the chosen document
 * type, and endData adds the location rows and a submit button. Every row is a horizontal
 * LinearLayout holding a label TextView followed by an EditText. On submit, that row structure is
 * read back into DataModel pairs, appended to the static DashBoard_Fragment.dList, and the whole
 * list is written as JSON to preferences.
 */
package com.rs.mywallet;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class Add extends Fragment {
    View mView;
    LinearLayout superLayout, ll;
    /**
     * Labels for the rows shown before the type-specific rows; each label also becomes the saved
     * title of its field.
     */
    String[] startData = {"Full Name", "Father's Name", "Gender", "DOB"};
    String[] endData = {"City", "State/Province", "Country"};
    String[] creditcardArr = {"Card No", "Expiry", "CVC", "Bank Name"};
    String[] creditcardArrHint = {"Your credit card number", "mm-yy", "CVC", "Your bank name"};
    /**
     * Input kinds for the credit card rows, matched by index to creditcardArr and read by the
     * switch in midData: 0 numeric, 1 date, 3 numeric capped at three digits, 4 capitalized text.
     */
    int[] creditcardArrValidation = {0, 1, 3, 4};
    String[] drivingArr = {"Card No", "Expiry", "Address"};
    String[] drivingArrHint = {"Your card number", "mm-yy", "Your address"};
    int[] drivingArrValidation = {0, 1, 2};
    String[] nicArr = {"Card No", "Expiry", "Address"};
    String[] nicArrHint = {"Your card number", "mm-yy", "Your address"};
    int[] nicArrValidation = {0, 1, 2};
    String[] bankArr = {"Account No","Bank Name"};
    String[] bankArrHint = {"Your account number","Your bank name"};
    int[] bankArrValidation = {0, 4};
    /**
     * Set to true during a submit when any field is blank; saving goes ahead only if it stays
     * false.
     */
    boolean emptyCheck;
    /**
     * Rebuilt on every submit click, so an earlier failed attempt leaves nothing behind.
     */
    List<DataModel> dList;
    String docTitle;

    /**
     * Same preferences file and "SaveList" key that DashBoard_Details writes, so both screens
     * persist the same JSON list.
     */
    SharedPreferences app_preferences;
    SharedPreferences.Editor editor;


    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_add, container, false);

        Bundle bundle = getArguments();
        // Selects the middle rows: 0 credit card, 1 driving, 2 NIC, 3 bank. Any other value falls
        // through the switch and adds no middle rows. getArguments() must not return null here.
        int spinnerIndex = bundle.getInt("spinner", 0);
        docTitle = bundle.getString("title", "");

        // Sets the title of the shared static action bar; DashBoard.ab must already be set up by
        // the host activity.
        DashBoard.ab.setTitle(Html.fromHtml("<font size='4' color='#ffffff'><strong>" + docTitle +
                " </strong></font>"));

        app_preferences = getActivity().getSharedPreferences("settingFile", Context.MODE_PRIVATE);
        editor = app_preferences.edit();



        superLayout = (LinearLayout) mView.findViewById(R.id.superLayout);
        // Clears whatever the layout holds so that rows are added only once, and so that the
        // submit loop sees exactly the rows built below.
        superLayout.removeAllViews();

        // Shared by every row, giving each one a 20-pixel top margin.
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lps.setMargins(0, 20, 0, 0);

        // Row order on screen follows these three calls, and the saved DataModel list keeps the
        // same order.
        startData(lps);

        // The label, hint and input-kind arrays passed for each case must have equal lengths,
        // because midData indexes all three with the same counter.
        switch (spinnerIndex) {
            case 0:
                midData(lps, creditcardArr, creditcardArrHint, creditcardArrValidation);
                break;
            case 1:
                midData(lps, drivingArr, drivingArrHint, drivingArrValidation);
                break;
            case 2:
                midData(lps, nicArr, nicArrHint, nicArrValidation);
                break;
            case 3:
                midData(lps, bankArr, bankArrHint, bankArrValidation);
                break;
        }

        endData(lps);


        return mView;
    }

    /**
     * Adds one label/field row for each entry in startData. The switch on the index sets keyboard
     * behaviour, so reordering startData changes which field gets which input type.
     */
    public void startData(LinearLayout.LayoutParams lps) {

        for (int i = 0; i < startData.length; i++) {

            //creating LinearLayout
            ll = new LinearLayout(getActivity());
            // Each row is stored in the shared field ll before being added. Only the row's
            // position in superLayout matters later, not this reference.
            ll.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ll.setLayoutParams(lp);

            //creating textview and adding that textview in LinearLayout view
            TextView tv = new TextView(getActivity());
            tv.setText(startData[i]);
            tv.setTextColor(Color.parseColor("#0f4d6b"));
            tv.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
            tv.setTypeface(null, Typeface.BOLD);
            // The weights 0.7 and 0.3 split the row between the label and the field; the same pair
            // is used in every row builder.
            tv.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.7f));
            ll.addView(tv);

            //creating edittext and adding that edittext in LinearLayout view
            EditText et = new EditText(getActivity());
            et.setText("");
            et.setBackgroundResource(R.drawable.edit_bg);
            et.setHint(startData[i]);
            et.setTextColor(Color.parseColor("#0f4d6b"));
            et.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
            et.setTypeface(null, Typeface.BOLD);
            et.setPadding(20, 0, 10, 0);
            et.setGravity(Gravity.CENTER_VERTICAL);
            et.setWidth(60);
            et.setHeight(15);
            et.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.3f));
            et.setMaxLines(1);
            // Cases 0 and 1 capitalize sentences, case 2 (Gender) capitalizes words, and case 3
            // (DOB) uses a date keyboard.
            switch (i) {
                case 0:
                    et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    break;
                case 1:
                    et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    break;
                case 2:
                    et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    break;
                case 3:
                    et.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
                    // Replaces the "DOB" hint set above with a format hint.
                    et.setHint("dd-mm-yy");
                    break;
            }

            ll.addView(et);
            // Rows go in one after another, so the label always comes before the field inside each
            // row. The submit code depends on that order.
            superLayout.addView(ll, lps);
        }

    }

    /**
     * Adds the location rows and then the submit button, which must be the last child of
     * superLayout. Its click handler collects every row added by all three builders.
     */
    public void endData(LinearLayout.LayoutParams lps) {

        for (int i = 0; i < endData.length; i++) {

            //creating LinearLayout
            ll = new LinearLayout(getActivity());
            ll.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ll.setLayoutParams(lp);

            TextView tv = new TextView(getActivity());
            tv.setText(endData[i]);
            tv.setTextColor(Color.parseColor("#0f4d6b"));
            tv.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.7f));
            ll.addView(tv);

            EditText et = new EditText(getActivity());
            et.setText("");
            et.setBackgroundResource(R.drawable.edit_bg);
            et.setHint(endData[i]);
            et.setTextColor(Color.parseColor("#0f4d6b"));
            et.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
            et.setTypeface(null, Typeface.BOLD);
            et.setPadding(20, 0, 10, 0);
            et.setGravity(Gravity.CENTER_VERTICAL);
            et.setWidth(60);
            et.setHeight(15);
            et.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.3f));
            et.setMaxLines(1);
            switch (i) {
                case 0:
                    et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    break;
                case 1:
                    et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    break;
                case 2:
                    et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    break;
            }
            ll.addView(et);
            superLayout.addView(ll, lps);
        }

        // Only non-row child of superLayout; the submit loop skips it with an ImageButton check.
        ImageButton ib = new ImageButton(getActivity());
        ib.setBackgroundResource(R.drawable.submit_btn);
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyCheck = false;
                // Closes the soft keyboard before validating so that the error markers and the
                // toast can be seen.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                dList = new ArrayList<DataModel>();

                // Walks every row in screen order. Each row yields one DataModel with title taken
                // from the label and value taken from the field.
                for (int i = 0; i < superLayout.getChildCount(); i++) {

                    if (!(superLayout.getChildAt(i) instanceof ImageButton)) {
                        ViewGroup vg = (ViewGroup) superLayout.getChildAt(i);
                        DataModel dObj = new DataModel();
                        for (int j = 0; j < vg.getChildCount(); j++) {
                            // EditText is a subclass of TextView, so it has to be tested first.
                            // Otherwise the field's text would be stored as the title.
                            if (vg.getChildAt(j) instanceof EditText) {

                                EditText e = (EditText) vg.getChildAt(j);
                                // Every blank field is marked, not just the first one. Because
                                // requestFocus runs for each of them, focus ends on the last blank
                                // field. The loop goes on so that all the errors show.
                                if (testEmpty(e.getText().toString())) {
                                    e.requestFocus();
                                    e.setError(Html.fromHtml("<font color='red'>Field should not be empty"));
                                    emptyCheck = true;
                                } else {
                                    // For a blank field value stays unset, but in that case
                                    // emptyCheck blocks the save.
                                    dObj.value = e.getText().toString();
                                }

                            } else if (vg.getChildAt(j) instanceof TextView) {
                                TextView t = (TextView) vg.getChildAt(j);
                                dObj.title = t.getText().toString();
                            }

                        }
                        // Added even when the row is incomplete. The list is only used when no
                        // field was blank.
                        dList.add(dObj);
                    }

                }
                if (!emptyCheck) {
                    Gson gson = new Gson();

                    Toast.makeText(getActivity(), docTitle + " successfully saved !",
                            Toast.LENGTH_SHORT).show();

                    DashBoardModel dObj = new DashBoardModel(dList, docTitle);
                    // Appends to the static list that the dashboard reads, so the new document
                    // appears last.
                    DashBoard_Fragment.dList.add(dObj);
                    // Serializes the whole list, not just the new entry, and overwrites the
                    // previous "SaveList" value.
                    editor.putString("SaveList", gson.toJson(DashBoard_Fragment.dList));
                    // commit() writes synchronously before the screen switches.
                    editor.commit();

                    // Swaps this form for a fresh dashboard fragment in R.id.container, which
                    // rebuilds itself from the updated static list.
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.container, new DashBoard_Fragment()
                    ).commit();

                }
            }
        });

        LinearLayout.LayoutParams lpss = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Adds a 40-pixel top margin to separate the button from the last row.
        lpss.setMargins(0, 40, 0, 0);
        superLayout.addView(ib, lpss);
    }

    /**
     * True for null or for text that is empty or only whitespace. For example, "   " returns true
     * and " a" returns false.
     */
    public static boolean testEmpty(String str) {
        return str == null || str.matches("^\\s*$");
    }

    /**
     * Adds one row per label in arr, using arrHint[i] as the hint and validationArr[i] to choose
     * the input type. All three arrays must be at least as long as arr.
     */
    public void midData(LinearLayout.LayoutParams lps, String[] arr, String[] arrHint, int[] validationArr) {

        for (int i = 0; i < arr.length; i++) {

            //creating LinearLayout
            ll = new LinearLayout(getActivity());
            ll.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ll.setLayoutParams(lp);

            //creating textview and adding that text view in LinearLayout view
            TextView tv = new TextView(getActivity());
            tv.setText(arr[i]);
            tv.setTextColor(Color.parseColor("#0f4d6b"));
            tv.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.7f));
            ll.addView(tv);

            //creating Edittext and adding that edittext in LinearLayout view
            EditText et = new EditText(getActivity());
            et.setText("");
            et.setBackgroundResource(R.drawable.edit_bg);
            et.setHint(arrHint[i]);
            et.setTextColor(Color.parseColor("#0f4d6b"));
            et.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
            et.setTypeface(null, Typeface.BOLD);
            et.setPadding(20, 0, 10, 0);
            et.setGravity(Gravity.CENTER_VERTICAL);
            et.setWidth(60);
            et.setHeight(15);
            et.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.3f));
            et.setMaxLines(1);
            // Kinds: 0 number, 1 date, 2 postal address, 3 number with at most three characters, 4
            // text with sentence capitalization. An unknown kind keeps the default input type.
            switch (validationArr[i]) {
                case 0:
                    et.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case 1:
                    et.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
                    break;
                case 2:
                    et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
                    break;
                case 3:
                    et.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // The length filter caps the field at three characters, for example CVC "1234"
                    // stops at "123".
                    et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                    break;
                case 4:
                    et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    break;

            }
            ll.addView(et);
            superLayout.addView(ll, lps);
        }
    }
}
