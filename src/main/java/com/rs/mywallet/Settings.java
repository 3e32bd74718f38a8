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
    EditText edit_1, edit_2, edit_3;
    ImageView submit_btn;
    LinearLayout layout1;
    SharedPreferences app_preferences;
    SharedPreferences.Editor editor;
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

        edit_1 = (EditText) findViewById(R.id.edit_1);
        edit_2 = (EditText) findViewById(R.id.edit_2);
        edit_3 = (EditText) findViewById(R.id.edit_3);
        layout1 = (LinearLayout) findViewById(R.id.layout1);

        // The current-pincode field is shown only when a pincode is already stored
        if (app_preferences.getString("pincode", "").equals("")) {
            layout1.setVisibility(View.GONE);
            visibilityCheck = false;
        } else {
            layout1.setVisibility(View.VISIBLE);
            visibilityCheck = true;
        }
        submit_btn = (ImageView) findViewById(R.id.btn_submits);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (testEmpty(edit_1.getText().toString()) && visibilityCheck) {
                    edit_1.requestFocus();
                    edit_1.setError("Field should not be empty");
                } else if ((visibilityCheck) && (!edit_1.getText().toString().equals(app_preferences.getString("pincode", "").toString()))) {
                    edit_1.requestFocus();
                    edit_1.setError("Current pincode not matches");
                } else if (testEmpty(edit_2.getText().toString())) {
                    edit_2.requestFocus();
                    edit_2.setError("Field should not be empty");
                } else if (testEmpty(edit_3.getText().toString())) {
                    edit_3.requestFocus();
                    edit_3.setError("Field should not be empty");
                } else if (!edit_3.getText().toString().equals(edit_2.getText().toString())) {
                    edit_3.requestFocus();
                    edit_3.setError("Password not match");
                } else if (edit_2.getText().toString().length() != 4) {
                    edit_2.requestFocus();
                    edit_2.setError("Password should be of 4 character");
                } else if (edit_3.getText().toString().length() != 4) {
                    edit_3.requestFocus();
                    edit_3.setError("Password should be of 4 character");
                } else {

                    editor.putString("pincode", edit_2.getText().toString());
                    editor.commit();
                    edit_1.setText("");
                    edit_2.setText("");
                    edit_3.setText("");
                    Toast.makeText(Settings.this, "Pincode saved successfully!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static boolean testEmpty(String text) {
        return (text == null || text.matches("^\\s*$"));
    }
}
