/*
 * Refer tab that loads experience cards for the stored user from the experience endpoint via
 * JSONHelper and binds them to a vertical RecyclerView behind a blocking loader. A card click
 * comes back through OnItemClickListener with that card's button name, and share turns it into a
 * plain-text send intent behind a chooser. The list is replaced only on a true status, while the
 * adapter and its listener are rebuilt on every result.
 */
package com.tormevex.cbtnurses.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.cbtnurses.Helper.JSONHelper;
import com.tormevex.cbtnurses.Helper.OnAsyncLoader;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.adapter.ExperienceAdapter;
import com.tormevex.cbtnurses.custom.AppConstants;
import com.tormevex.cbtnurses.webservice.responsepojo.ExperienceModel;
import com.pixplicity.easyprefs.library.Prefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Refer tab: experience cards; a click shares a referral message for that card.
 */
public class ReferFragment extends Fragment {

    public RecyclerView rvExperience;
    public ArrayList<ExperienceModel> experienceList = new ArrayList<>();
    private Dialog dialog;

    public ReferFragment() {
    }

    /**
     * Callback handed to ExperienceAdapter; it carries only the clicked card's button_name back to
     * this fragment.
     */
    public interface OnItemClickListener {
        void onItemClicked(String buttonName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refer, container, false);
        dialog = new Dialog(getActivity(), R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so only JSONHelper's onStop closes it.
        dialog.setCancelable(false);

        rvExperience = view.findViewById(R.id.rvExperience);
        rvExperience.setLayoutManager(new LinearLayoutManager(getActivity()));

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", Prefs.getString("UserId", ""));
        new JSONHelper(getActivity(), AppConstants.BASE_URL + "experience", params, new OnAsyncLoader() {
            @Override
            public void onStart() {
                dialog.show();
            }

            @Override
            public void onStop() {
                dialog.dismiss();
            }

            @Override
            public void onResult(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    Log.e("experience result", response);
                    // Status must be present and true and result present; otherwise the current
                    // list is kept and still bound below.
                    if (object.has("status") && object.getBoolean("status") && object.has("result")) {
                        JSONArray jsonArray = object.getJSONArray("result");
                        // Replaced, not cleared, so each good reply fully defines the cards.
                        experienceList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.optJSONObject(i);
                            ExperienceModel model = new ExperienceModel();
                            // Keys are copied only when present; a card without button_name leaves
                            // it null, and that null then reaches share as subject and text.
                            if (item.has("image_url")) {
                                model.setImage_url(item.getString("image_url"));
                            }
                            if (item.has("button_name")) {
                                model.setButton_name(item.getString("button_name"));
                            }
                            experienceList.add(model);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Outside the try, so the adapter and click listener are set even when parsing
                // failed.
                rvExperience.setAdapter(new ExperienceAdapter(experienceList, new OnItemClickListener() {
                    @Override
                    public void onItemClicked(String buttonName) {
                        share(buttonName);
                    }
                }));
            }
        });
        return view;
    }

    /**
     * Needs the fragment attached, since the package name comes from getActivity(). A card named
     * "Invite" gives the subject "Invite" and text starting "Invite - prepare for the nursing CBT
     * with me: " followed by the store page for this package; the chooser asks which app to use
     * every time.
     */
    public void share(String buttonName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, buttonName);
        intent.putExtra(Intent.EXTRA_TEXT, buttonName + " - prepare for the nursing CBT with me: "
                + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        startActivity(Intent.createChooser(intent, "Share via"));
    }
}
