/*
 * Shows the flagged items for one quiz. The quiz id comes from the argument bundle, and the host
 * activity becomes the listener that each row reports to. Creating the view fetches the flag list
 * from the web service, but only when a network is reported. A full-screen loader dialog is built
 * with the view; it is shown for the request and dismissed in both callbacks and when the view is
 * destroyed.
 */
package com.tormevex.cbtnurses.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.adapter.FlagAdapter;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;
import com.tormevex.cbtnurses.webservice.responsepojo.FlagListResp;
import com.pixplicity.easyprefs.library.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FlagListFragment extends Fragment {

    /**
     * Non-cancelable loader built in onCreateView; it is also handed to the adapter, so the rows
     * work with this same instance.
     */
    private Dialog dialog;
    /**
     * Empty until onCreate reads the "quizId" argument, and stays empty when the fragment was
     * given no arguments.
     */
    public String quizId="";
    public RecyclerView flagRecyclerView;
    public FlagAdapter flagAdapter;
    public ImageView imageBack;
    public FlagAdapter.OnFlagReturnListener flagListener;

    public FlagListFragment() { }

    /**
     * Puts the quiz id in the arguments rather than a field, so the id survives the system
     * re-creating the fragment through the empty constructor.
     */
    public static FlagListFragment newInstance(String id) {
        FlagListFragment fragment = new FlagListFragment();
        Bundle args = new Bundle();
        args.putString("quizId", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True only when an active network exists and is connected or connecting; no active network,
     * or any exception while querying the service, gives false.
     */
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            if (info != null && info.isConnectedOrConnecting()) {
                return true;
            } else {
                return false;
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            quizId = getArguments().getString("quizId");
        }
        try {
            // The host activity must implement the row listener; otherwise the cast fails here and
            // is rethrown with a message naming the interface.
            flagListener = (FlagAdapter.OnFlagReturnListener) getActivity();
        }catch (ClassCastException e){
            throw new ClassCastException("Calling Fragment must implement OnFlagReturnListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flag_list, container, false);
        imageBack=view.findViewById(R.id.imgBack);
        flagRecyclerView = view.findViewById(R.id.rvFlag);
        // The loader must exist before getFlagList runs, because that method shows it at once.
        dialog = new Dialog(getContext(), R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        flagRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // When offline only a toast appears; the list stays empty and this fragment makes no later
        // attempt.
        if(isOnline(getContext())) {
            getFlagList();
        }else{
            Toast.makeText(getContext(),"Please Check Your Internet Connection.",Toast.LENGTH_LONG).show();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Closes the loader together with the view, so it is not left on screen when the view
        // goes, even while a request is still pending.
        super.onDestroyView();
        dialog.dismiss();
    }

    /**
     * Asynchronous fetch for the stored user id and this quiz. The list is filled only when the
     * body's status text equals "true" ignoring case, e.g. "TRUE"; any other status or a failure
     * just closes the loader and logs.
     */
    private void getFlagList(){
        dialog.show();
        CBTNursesWebService api= RetrofitClientInstance.createService(CBTNursesWebService.class);
        String userId=Prefs.getString("UserId","");
        // Concatenating with "" sends the text "null" when the bundle lacked the "quizId" key.
        Call<FlagListResp> flagListRespCall=api.getFlagList(userId,""+quizId);
        flagListRespCall.enqueue(new Callback<FlagListResp>() {
            @Override
            public void onResponse(Call<FlagListResp> call, Response<FlagListResp> response) {
                dialog.dismiss();
                if(response.body() != null && response.body().getStatus().equalsIgnoreCase("true")){
                    flagAdapter=new FlagAdapter(response.body().getResult(),flagListener,dialog);
                    flagRecyclerView.setAdapter(flagAdapter);
                }
            }

            @Override
            public void onFailure(Call<FlagListResp> call, Throwable t) {
                dialog.dismiss();
                Log.v("XXX",""+t.getMessage());
            }
        });
    }
}
