/*
 * Shows a horizontally looping carousel of tips fetched from the server through Retrofit. onCreate
 * applies the window tweaks and then calls Initialization, which builds a blocking loader dialog
 * and configures the pager and its buttons. When the device is online, Initialization shows the
 * loader and calls CallService. Every path of the asynchronous callback dismisses the loader, and
 * only a response with status true and a non-empty result list gets an adapter. Without a
 * connection only a toast appears and the pager stays empty.
 */
package com.tormevex.cbtnurses.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.adapter.UltraPagerAdapter;
import com.tormevex.cbtnurses.custom.BaseActivity;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;
import com.tormevex.cbtnurses.webservice.responsepojo.TipsResp;
import com.tmall.ultraviewpager.UltraViewPager;
import com.tmall.ultraviewpager.transformer.UltraDepthScaleTransformer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class TipsActivity extends BaseActivity {

    private ImageView imgBack;
    private Dialog dialog;

    private UltraViewPager ultraViewpager;
    private CardView cardPrevious,cardNext;
    public PagerAdapter pagerAdapter;
    /**
     * Size of the result list from the last response whose status was true; it stays zero until
     * such a response arrives.
     */
    public int itemCount=0;

    public RelativeLayout relativeLayout;

    /**
     * Returns the pager's current position shifted by offset, with no bounds check; for example,
     * current item 2 and offset -1 give 1.
     */
    private int getItem(int offset) {
        return ultraViewpager.getCurrentItem() + offset;
    }

    public void CallService(){

        CBTNursesWebService apiService = RetrofitClientInstance.createService(CBTNursesWebService.class);

        Call<TipsResp> call = apiService.getTips();

        call.enqueue(new Callback<TipsResp>() {
            @Override
            public void onResponse(Call<TipsResp> call, Response<TipsResp> response) {
                // A non-2xx response is wrapped in an HttpException and passed to onFailure, so
                // the loader is dismissed and the message toasted in one place.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                if (response.body().getStatus() == true){

                    dialog.dismiss();

                    itemCount=response.body().getResult().size();

                    Log.v("XX","arr "+itemCount);

                    // The adapter is set only when at least one tip came back, so an empty result
                    // leaves the pager without an adapter.
                    if (response.body().getResult().size()>0){

                        pagerAdapter = new UltraPagerAdapter(true, response.body().getResult());

                        ultraViewpager.setAdapter(pagerAdapter);

                    }

                }else{

                    dialog.dismiss();

                }
            }

            @Override
            public void onFailure(Call<TipsResp> call, Throwable t) {

                dialog.dismiss();

                Log.e("XXX", "" + t.getMessage());

                // The throwable's message goes straight into a toast, prefixed with an empty
                // string so a null message prints as text instead of failing.
                showToast(""+t.getMessage());
            }
        });
    }

    public void Initialization(){

        dialog = new Dialog(this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The user cannot cancel the loader, so each outcome of CallService must dismiss it to
        // release the screen.
        dialog.setCancelable(false);

        imgBack = findViewById(R.id.imgBack);
        cardPrevious = findViewById(R.id.cardPrevious);
        cardNext = findViewById(R.id.cardNext);
        ultraViewpager = findViewById(R.id.ultraViewpager);

        ultraViewpager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);

        // With infinite looping enabled, the previous and next buttons wrap past the first and
        // last tips instead of stopping.
        ultraViewpager.setInfiniteLoop(true);

        // Each page takes 0.7 of the pager width, so parts of the neighbouring pages show at the
        // sides.
        ultraViewpager.setMultiScreen(0.7f);

        ultraViewpager.setItemRatio(1.0);

        // The item ratio of 1.0 keeps each page square, while the pager itself keeps a ratio of 2.
        ultraViewpager.setRatio(2f);

        ultraViewpager.setPageTransformer(false, new UltraDepthScaleTransformer());

        cardPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ultraViewpager.scrollLastPage();

            }
        });

        cardNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ultraViewpager.scrollNextPage();

            }
        });

        imgBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                onBackPressed();
            }
        });

        // The loader is shown before CallService so it already covers the screen when the
        // asynchronous request starts.
        if (isOnline(TipsActivity.this)) {

            dialog.show();

            CallService();

        } else {
            showToast("Please Check Your Internet Connection.");
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // This runs after super.onBackPressed has finished the activity, so the reverse slide
        // animation replaces the default exit.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tips);

        relativeLayout = findViewById(R.id.relative);

        // On API levels 24, 25 and 26 only, the window is hardware accelerated while the root
        // layout draws in a software layer, matching the splash screen.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

            relativeLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            Log.i("TAG","aaa");
        }

        // Initialization has to come after setContentView because it looks up views inside
        // activity_tips.
        Initialization();
    }
}
