/*
 * Leaderboard tab that posts the stored user id to the leaderboard endpoint through JSONHelper and
 * binds the reply to a vertical RecyclerView. JSONHelper's callbacks drive the flow: onStart shows
 * a blocking loader, onStop hides it, and onResult parses and binds. The list is replaced only on
 * a true status, but the adapter is rebuilt on every result, so a failed reply shows whatever list
 * was current, empty on first load.
 */
package com.tormevex.cbtnurses.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import com.tormevex.cbtnurses.adapter.LeaderboardAdapter;
import com.tormevex.cbtnurses.custom.AppConstants;
import com.tormevex.cbtnurses.webservice.responsepojo.LeaderBoardModel;
import com.pixplicity.easyprefs.library.Prefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Leaderboard tab: rows in the order the server ranks them.
 */
@SuppressLint("ValidFragment")
public class LeaderBoardFragment extends Fragment {

    public RecyclerView rvLeaderboard;
    public ArrayList<LeaderBoardModel> leaderBoardList = new ArrayList<>();
    private Dialog dialog;

    public LeaderBoardFragment() {
    }

    public LeaderBoardFragment(Activity activity) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leader_board, container, false);
        // Not cancelable, so the loader stays up until JSONHelper calls onStop; back presses
        // cannot hide it while the request runs.
        dialog = new Dialog(getActivity(), R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        rvLeaderboard = view.findViewById(R.id.rvLeaderboard);
        rvLeaderboard.setLayoutManager(new LinearLayoutManager(getActivity()));

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", Prefs.getString("UserId", ""));
        new JSONHelper(getActivity(), AppConstants.BASE_URL + "leaderboard", params, new OnAsyncLoader() {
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
                    Log.e("leaderboard result", response);
                    // All three checks must pass before the array is read; a status that is
                    // neither a boolean nor the text true or false makes getBoolean throw
                    // JSONException, which the catch below absorbs.
                    if (object.has("status") && object.getBoolean("status") && object.has("result")) {
                        JSONArray jsonArray = object.getJSONArray("result");
                        // A fresh list on each good reply, so a reload replaces the rows instead
                        // of appending to them.
                        leaderBoardList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.optJSONObject(i);
                            LeaderBoardModel model = new LeaderBoardModel();
                            // Each key is copied only when present, so a missing name,
                            // total_question or time leaves that model field unset; rows are added
                            // in array index order, keeping the server's ranking.
                            if (item.has("name")) {
                                model.setName(item.getString("name"));
                            }
                            if (item.has("total_question")) {
                                model.setTotal_question(item.getString("total_question"));
                            }
                            if (item.has("time")) {
                                model.setTime(item.getString("time"));
                            }
                            leaderBoardList.add(model);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Outside the try, so even an unparsable reply still sets an adapter over the
                // current list.
                rvLeaderboard.setAdapter(new LeaderboardAdapter(leaderBoardList, getActivity()));
            }
        });
        return view;
    }
}
