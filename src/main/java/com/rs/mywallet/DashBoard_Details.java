/*
 * Shows one saved document as editable rows and lets the user either copy its contents or save
 * edits back to the shared list. onCreateView picks the entry at the "position" argument in the
 * static DashBoard_Fragment.dList and startData builds a label/field row for each stored
 * DataModel, followed by a single button. The textChange flag, set by any edit, switches that
 * button from copy mode to save mode. editChanges reads the rows back, replaces the list entry at
 * the same index, and rewrites the JSON under "SaveList".
 */
package com.rs.mywallet;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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

public class DashBoard_Details extends Fragment {

    View mView;
    LinearLayout superLayout, ll;
    /**
     * textChange starts false, so the button starts in copy mode. Any keystroke in a field sets it
     * to true.
     */
    boolean emptyCheck, textChange;
    List<DataModel> dList;
    /**
     * Index into DashBoard_Fragment.dList; used for the title, for the rows, and as the slot
     * overwritten on save.
     */
    int position;
    ImageButton ib;


    SharedPreferences app_preferences;
    SharedPreferences.Editor editor;


    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_details, container, false);

        Bundle bundle = getArguments();
        // Defaults to 0 when the argument is missing. The index must be valid in the static list,
        // or the get calls below fail.
        position = bundle.getInt("position", 0);

        app_preferences = getActivity().getSharedPreferences("settingFile", Context.MODE_PRIVATE);
        editor = app_preferences.edit();

        DashBoard.ab.setTitle(Html.fromHtml("<font size='4' color='#ffffff'><strong>" +
                DashBoard_Fragment.dList.get(position).getTitle() + " </strong></font>"));


        superLayout = (LinearLayout) mView.findViewById(R.id.superLayout);
        superLayout.removeAllViews();

        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lps.setMargins(0, 20, 0, 0);

        // Builds the rows from the same model object that is later replaced in editChanges.
        startData(lps, DashBoard_Fragment.dList.get(position));

        return mView;
    }


    /**
     * Each row repeats the label/field layout used by Add, so editChanges can parse it back the
     * same way.
     */
    public void startData(LinearLayout.LayoutParams lps, DashBoardModel dModel) {

        for (int i = 0; i < dModel.getdModelList().size(); i++) {

            //creating LinearLayout
            ll = new LinearLayout(getActivity());
            ll.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ll.setLayoutParams(lp);

            //creating textview and adding that textview in LinearLayout view
            TextView tv = new TextView(getActivity());
            tv.setText(dModel.getdModelList().get(i).title);
            tv.setTextColor(Color.parseColor("#0f4d6b"));
            tv.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.7f));
            ll.addView(tv);

            //creating edittext and adding that edittext in LinearLayout view
            EditText et = new EditText(getActivity());
            et.setText("");
            et.setBackgroundResource(R.drawable.edit_bg);
            // The stored value is set before the watcher is attached, so filling the field does
            // not count as an edit.
            et.setText(dModel.getdModelList().get(i).value);
            et.setTextColor(Color.parseColor("#0f4d6b"));
            et.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
            et.setTypeface(null, Typeface.BOLD);
            et.setPadding(20, 0, 10, 0);
            et.setGravity(Gravity.CENTER_VERTICAL);
            et.setWidth(60);
            et.setHeight(15);
            et.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.3f));
            et.setMaxLines(1);
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The watcher refers to the ib field, which is created after this loop. By the
                    // time the user types, ib already exists.
                    textChange = true;
                    ib.setBackgroundResource(R.drawable.submit_btn);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            ll.addView(et);
            superLayout.addView(ll, lps);
        }
        ib = new ImageButton(getActivity());
        // textChange is false on a fresh build, so this normally picks the copy icon.
        if (textChange)
            ib.setBackgroundResource(R.drawable.submit_btn);
        else
            ib.setBackgroundResource(R.drawable.copy_btn);

        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copy mode puts every row on the clipboard as "Title : value" lines. For example,
                // the row "Card No"/"1234" becomes "Card No : 1234\n".
                if (!textChange) {
                    String copy = "";
                    for (int i = 0; i < superLayout.getChildCount(); i++) {
                        if (!(superLayout.getChildAt(i) instanceof ImageButton)) {
                            ViewGroup vg = (ViewGroup) superLayout.getChildAt(i);
                            for (int j = 0; j < vg.getChildCount(); j++) {

                                // Both children cast to TextView, because EditText extends
                                // TextView.
                                TextView t = (TextView) vg.getChildAt(j);
                                copy = copy + t.getText().toString();
                                // Child 0 is the label and child 1 is the field, so the separator
                                // comes after the label and a newline after the value.
                                if(j==0)
                                {
                                    copy = copy + " : ";
                                }
                                else {
                                    copy = copy + "\n";
                                }
                            }
                        }
                    }
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("my wallet", copy);
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(getActivity(), "Details Copied", Toast.LENGTH_LONG).show();
                } else {
                    // Cleared before saving. A later edit sets it again.
                    textChange = false;
                    editChanges(v);
                }
            }
        });

        LinearLayout.LayoutParams lpss = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lpss.setMargins(0, 40, 0, 0);
        superLayout.addView(ib, lpss);
    }

    /**
     * Checks that no field is blank and rebuilds the title/value list from the rows. If all fields
     * are filled, it overwrites the entry at position and persists the whole list.
     */
    public void editChanges(View v) {
        emptyCheck = false;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Collected in row order, which matches the order in which startData added the model's
        // entries.
        dList = new ArrayList<DataModel>();
        for (int i = 0; i < superLayout.getChildCount(); i++) {
            if (!(superLayout.getChildAt(i) instanceof ImageButton)) {
                ViewGroup vg = (ViewGroup) superLayout.getChildAt(i);
                DataModel dObj = new DataModel();
                for (int j = 0; j < vg.getChildCount(); j++) {
                    if (vg.getChildAt(j) instanceof EditText) {
                        EditText e = (EditText) vg.getChildAt(j);
                        // Every blank field gets an error and focus, so focus ends on the last
                        // blank one, and nothing is saved.
                        if (testEmpty(e.getText().toString())) {
                            e.requestFocus();
                            e.setError(Html.fromHtml("<font color='red'>Field should not be empty"));
                            emptyCheck = true;
                        } else {
                            dObj.value = e.getText().toString();
                        }

                    } else if (vg.getChildAt(j) instanceof TextView) {
                        TextView t = (TextView) vg.getChildAt(j);
                        dObj.title = t.getText().toString();
                    }
                }
                dList.add(dObj);
            }
        }
        if (!emptyCheck) {
            Gson gson = new Gson();
            Toast.makeText(getActivity(), DashBoard_Fragment.dList.get(position).getTitle() + " successfully saved !",
                    Toast.LENGTH_SHORT).show();

            // Keeps the existing title; only the field values come from the screen.
            DashBoardModel dObj = new DashBoardModel(dList, DashBoard_Fragment.dList.get(position).getTitle());

            // Remove and then insert at the same index, so the entry keeps its place in the
            // dashboard order.
            DashBoard_Fragment.dList.remove(position);
            DashBoard_Fragment.dList.add(position, dObj);

            // Writes the full list as JSON under the same key that Add uses. commit() completes
            // before the button icon changes.
            editor.putString("SaveList", gson.toJson(DashBoard_Fragment.dList));
            editor.commit();

            // Shows that the screen is back in copy mode, matching textChange, which was cleared
            // earlier.
            ib.setBackgroundResource(R.drawable.copy_btn);

        }

    }

    /**
     * Same rule as Add.testEmpty: null, empty or whitespace-only text counts as empty.
     */
    public static boolean testEmpty(String str) {
        return str == null || str.matches("^\\s*$");
    }


}
