/*
 * Lets the user set or change a four-character pincode stored under "pincode" in the "settingFile"
 * preferences. onCreate decides once whether a pincode already exists; if so, the current-pincode
 * row is shown and its input must equal the stored value before a new one is accepted. The submit
 * handler runs its checks in a fixed order, shows only the first failing check as an error on its
 * field, and otherwise saves the new value and clears all three inputs.
 */
package com.rs.mywallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class Settings extends ActionBarActivity {
    EditText currentPincode, newPincode, confirmPincode;
    ImageView submit_btn;
    LinearLayout currentPincodeLayout;
    SharedPreferences app_preferences;
    SharedPreferences.Editor editor;
    /**
     * Set once in onCreate: true when a stored pincode existed then, which turns on the two
     * current-pincode checks in the submit handler.
     */
    boolean visibilityCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        app_preferences = getSharedPreferences("settingFile", Context.MODE_PRIVATE);
        editor = app_preferences.edit();
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);
        getSupportActionBar().setTitle(Html.fromHtml("<font size='4' color='#ffffff'><strong>Settings</strong></font>"));
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.top_bar));

        currentPincode = (EditText) findViewById(R.id.edit_1);
        newPincode = (EditText) findViewById(R.id.edit_2);
        confirmPincode = (EditText) findViewById(R.id.edit_3);
        currentPincodeLayout = (LinearLayout) findViewById(R.id.layout1);

        // The current-pincode field is shown only when a pincode is already stored
        if (app_preferences.getString("pincode", "").equals("")) {
            currentPincodeLayout.setVisibility(View.GONE);
            visibilityCheck = false;
        } else {
            currentPincodeLayout.setVisibility(View.VISIBLE);
            visibilityCheck = true;
        }
        submit_btn = (ImageView) findViewById(R.id.btn_submits);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run top to bottom and stop at the first failure; e.g. new "1234" with
                // confirm "123" fails at the mismatch check, before any length check runs.
                if (testEmpty(currentPincode.getText().toString()) && visibilityCheck) {
                    currentPincode.requestFocus();
                    currentPincode.setError("Field should not be empty");
                } else if ((visibilityCheck) && (!currentPincode.getText().toString().equals(app_preferences.getString("pincode", "")))) {
                    currentPincode.requestFocus();
                    currentPincode.setError("Current pincode not matches");
                } else if (testEmpty(newPincode.getText().toString())) {
                    newPincode.requestFocus();
                    newPincode.setError("Field should not be empty");
                } else if (testEmpty(confirmPincode.getText().toString())) {
                    confirmPincode.requestFocus();
                    confirmPincode.setError("Field should not be empty");
                } else if (!confirmPincode.getText().toString().equals(newPincode.getText().toString())) {
                    confirmPincode.requestFocus();
                    confirmPincode.setError("Password not match");
                } else if (newPincode.getText().toString().length() != 4) {
                    newPincode.requestFocus();
                    newPincode.setError("Password should be of 4 character");
                } else if (confirmPincode.getText().toString().length() != 4) {
                    confirmPincode.requestFocus();
                    confirmPincode.setError("Password should be of 4 character");
                } else {

                    // commit writes to the preference file before returning, and the fields are
                    // cleared only after that.
                    editor.putString("pincode", newPincode.getText().toString());
                    editor.commit();
                    currentPincode.setText("");
                    newPincode.setText("");
                    confirmPincode.setText("");
                    Toast.makeText(Settings.this, "Pincode saved successfully!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same rule as DashBoard_Fragment.testEmpty: true for null, empty or whitespace-only text.
     */
    public static boolean testEmpty(String text) {
        return (text == null || text.matches("^\\s*$"));
    }
}
