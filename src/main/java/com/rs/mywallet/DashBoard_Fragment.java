/*
 * Shows the saved wallet entries as a list, loaded from the "SaveList" JSON string in the
 * "settingFile" preferences into the static dList, which is public so other classes can reach it.
 * Tapping an entry opens DashBoard_Details with that entry's dList index, and long-pressing asks
 * for confirmation, then deletes the entry and rewrites the preference. Typing in the search box
 * swaps in an adapter over a prefix-filtered copy, so row positions can differ from dList indexes
 * and are mapped back with indexOf. The add button or the empty-list image opens a dialog that
 * passes a chosen type and a title to the Add fragment.
 */
package com.rs.mywallet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashBoard_Fragment extends Fragment {
    View mView;
    ImageButton imageButton;
    EditText editText;
    SharedPreferences app_preferences;
    SharedPreferences.Editor editor;
    /**
     * Entry count after the last load or delete; zero shows the empty-list image instead of the
     * list.
     */
    int size = 0;
    DashBoardAdapter adapter;
    ListView listView;
    /**
     * Static and shared by all instances; setAdapter replaces it with a new list each time the
     * view is created, so a reference to the old list kept elsewhere no longer sees changes.
     */
    public static List<DashBoardModel> dList;
    private AdView adView;
    int textlength;
    /**
     * Entries whose titles start with the current search text; rebuilt on every text change.
     */
    List<DashBoardModel> filteredList;
    boolean searching;
    ImageView emptyListImage;
    AlertDialog alert;

    public DashBoard_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here: the preferences must be assigned before setAdapter reads them, and
        // listView and emptyListImage must be found before setAdapter changes their visibility.
        mView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        DashBoard.ab.setTitle(Html.fromHtml("<font size='4' color='#ffffff'><strong>MY WALLET </strong></font>"));
        setHasOptionsMenu(true);
        adView = (AdView) mView.findViewById(R.id.adView);
        // The emulator is registered as a test device, so runs on an emulator receive test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        adView.loadAd(adRequest);
        listView = (ListView) mView.findViewById(R.id.listView);
        // Hidden until setAdapter chooses between the list and the empty-list image.
        listView.setVisibility(View.GONE);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Are you sure, you want to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The position belongs to whichever adapter is shown, possibly the
                                // filtered one, so the row's item is looked up and its dList index
                                // is deleted; e.g. if the filter shows only the third stored
                                // entry, position 0 maps to index 2.
                                deleteItem(dList.indexOf(parent.getItemAtPosition(position)));
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Dismisses through the alert field, which holds the most recently
                                // created confirmation dialog.
                                alert.dismiss();
                            }
                        });
                alert = builder.create();
                alert.show();
                // Returning true marks the long press as consumed.
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> av, View argview, int pos, long arg3) {
                Fragment f = new DashBoard_Details();
                Bundle bundle = new Bundle();
                // As with delete, the details screen receives the dList index rather than the row
                // position in the possibly filtered list.
                bundle.putInt("position", dList.indexOf(av.getItemAtPosition(pos)));
                f.setArguments(bundle);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // The transaction is added to the back stack, so Back returns to this list.
                fragmentManager.beginTransaction()
                        .replace(R.id.container, f)
                        .addToBackStack(null)
                        .commit();
            }
        });
        editText = (EditText) mView.findViewById(R.id.editText);
        imageButton = (ImageButton) mView.findViewById(R.id.imageButton);
        emptyListImage = (ImageView) mView.findViewById(R.id.imageView2);
        emptyListImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addDocumentPopup();
            }
        });

        // The same preference file that Settings uses for the pincode.
        app_preferences = getActivity().getSharedPreferences("settingFile", Context.MODE_PRIVATE);
        editor = app_preferences.edit();
        try {
            // A malformed stored string throws partway through; the exception is only printed,
            // leaving dList with the entries parsed before the failure and the list still hidden,
            // since setAdapter stops before setting an adapter or visibility.
            setAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filteredList = new ArrayList<DashBoardModel>();
                // Any non-empty text counts as searching, including text made only of spaces.
                if (s.length() > 0) {
                    searching = true;
                } else {
                    searching = false;
                }
                textlength = editText.getText().length();
                filteredList.clear();
                // Keep entries whose title starts with the typed text, ignoring case
                for (int i = 0; i < dList.size(); i++) {
                    // Titles shorter than the typed text are skipped, which also keeps subSequence
                    // within bounds; e.g. typing "ban" matches "BANK INFO" because its first three
                    // characters equal "ban" ignoring case.
                    if (textlength <= dList.get(i).getTitle().length()) {
                        if (editText.getText().toString().equalsIgnoreCase(
                                (String) dList.get(i).getTitle().subSequence(0, textlength))) {
                            filteredList.add(dList.get(i));
                        }
                    }
                }
                try {
                    // With the box cleared, the full dList is shown again instead of the empty
                    // filtered list.
                    if (searching) {
                        adapter = new DashBoardAdapter(getActivity(), filteredList);
                    } else {
                        adapter = new DashBoardAdapter(getActivity(), dList);
                    }
                    listView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addDocumentPopup();
            }
        });
        return mView;
    }

    /**
     * Builds a title-less dialog with a transparent window background so the layout's own shape
     * shows through; it cannot be cancelled with Back, so only the two image buttons close it.
     */
    public void addDocumentPopup() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dashboard_dialog);
        dialog.setCancelable(false);
        // Only the selected index is sent on, so the order of this array fixes what each index
        // stands for.
        String[] arr = new String[]{"CREDIT CARD", "NATIONAL IDENTITY", "DRIVING LICENSE", "BANK INFO"};
        final EditText titleEdit = (EditText) dialog.findViewById(R.id.editText1);
        final Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner);
        ArrayAdapter<String> adp = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, arr);
        spinner.setAdapter(adp);
        ImageView btn_cancel = (ImageView) dialog.findViewById(R.id.imageButton2);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView ok = (ImageView) dialog.findViewById(R.id.imageButton1);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Blank or whitespace-only titles are rejected with an inline error, and the
                // dialog stays open.
                if (testEmpty(titleEdit.getText().toString())) {
                    titleEdit.requestFocus();
                    titleEdit.setError(Html.fromHtml("<font color='red'>Field should not be empty"));
                } else {
                    Fragment f = new Add();
                    Bundle bundle = new Bundle();
                    bundle.putInt("spinner", spinner.getSelectedItemPosition());
                    bundle.putString("title", titleEdit.getText().toString());
                    f.setArguments(bundle);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, f)
                            .addToBackStack(null)
                            .commit();
                    // The dialog is closed only after the navigation to Add has been committed.
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * True for null, "" and whitespace-only strings such as "   "; String.matches must match the
     * whole string, so any non-space character makes it false.
     */
    public static boolean testEmpty(String text) {
        return (text == null || text.matches("^\\s*$"));
    }

    /**
     * Rebuilds dList from a JSON array of objects, each with a "title" and a "dModelList" array of
     * title/value objects; e.g.
     * [{"title":"Visa","dModelList":[{"title":"Number","value":"1234"}]}] gives one DashBoardModel
     * holding one DataModel. A missing key throws JSONException to the caller. Because deleteItem
     * writes the list back with Gson, DashBoardModel's fields must serialize under these same key
     * names for a saved list to load again.
     */
    public void setAdapter() throws JSONException {
        dList = new ArrayList<DashBoardModel>();
        // An absent or empty preference leaves dList empty, which leads to the empty-list image
        // below.
        if (!app_preferences.getString("SaveList", "").equals("")) {
            JSONArray jsonArray = new JSONArray(app_preferences.getString("SaveList", ""));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject JsonObj = jsonArray.getJSONObject(i);
                List<DataModel> subList = new ArrayList<DataModel>();
                for (int j = 0; j < JsonObj.getJSONArray("dModelList").length(); j++) {
                    DataModel dobj = new DataModel();
                    dobj.title = JsonObj.getJSONArray("dModelList").getJSONObject(j).getString("title");
                    dobj.value = JsonObj.getJSONArray("dModelList").getJSONObject(j).getString("value");
                    subList.add(dobj);
                }
                dList.add(new DashBoardModel(subList, JsonObj.getString("title")));
            }
        }
        size = dList.size();
        adapter = new DashBoardAdapter(getActivity(), dList);
        listView.setAdapter(adapter);
        if (size == 0) {
            listView.setVisibility(View.GONE);
            emptyListImage.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyListImage.setVisibility(View.GONE);
        }
    }

    /**
     * pos must be a valid dList index; callers get it from indexOf on the shown item.
     */
    public void deleteItem(int pos) {
        dList.remove(pos);
        Gson gson = new Gson();
        // The whole remaining list is serialized and committed synchronously, so the next
        // setAdapter reads the list without the deleted entry.
        editor.putString("SaveList", gson.toJson(dList));
        editor.commit();
        adapter.notifyDataSetChanged();
        Toast.makeText(getActivity(), "Successfully Deleted!", Toast.LENGTH_SHORT).show();
        size = dList.size();
        // A fresh adapter over the full dList replaces whatever was shown, including a filtered
        // adapter, so after a delete every entry is listed even if search text remains in the box.
        adapter = new DashBoardAdapter(getActivity(), dList);
        listView.setAdapter(adapter);
        // Same rule as in setAdapter: with no entries left, the list is hidden and the empty-list
        // image shown.
        if (size == 0) {
            listView.setVisibility(View.GONE);
            emptyListImage.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyListImage.setVisibility(View.GONE);
        }
    }
}
