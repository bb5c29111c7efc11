/*
 * Lists videos for the stored user and puts priced videos behind Google Play in-app billing.
 * onCreate connects the BillingClient and posts the user id through JSONHelper. Each result entry
 * is parsed into a VideoListModel before setAdapter builds the list. Tapping a priced, unpaid row
 * queries its SKU and opens the pay dialog, and buying launches the billing flow.
 * onPurchasesUpdated then acknowledges the purchase and calls submitVideoPayment, which records
 * the payment on the server, plays the video on success and rebuilds the list. selectedVideo,
 * skuDetails and billingReady are shared state: earlier steps set them and later steps read them.
 */
package com.tormevex.cbtnurses.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.material.snackbar.Snackbar;
import com.tormevex.cbtnurses.Helper.JSONHelper;
import com.tormevex.cbtnurses.Helper.OnAsyncLoader;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.adapter.VideoListAdapter;
import com.tormevex.cbtnurses.custom.BaseActivity;
import com.tormevex.cbtnurses.webservice.responsepojo.VideoListModel;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListActivity extends BaseActivity implements PurchasesUpdatedListener {
    public ImageView imageBack;
    /**
     * The tag is taken from the runtime class name and used for the info-level log lines.
     */
    private String TAG = this.getClass().getName();
    /**
     * Holds this activity so that anonymous callbacks, where this means the callback object, can
     * still reach it.
     */
    public Activity activity = this;
    public Toolbar toolbar;

    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;

    private Dialog dialog;
    public LinearLayout contentLayout;
    public LinearLayout noInternetLayout;
    public LinearLayout errorLayout;
    public Button retryButton;
    public LinearLayout rootLayout;
    /**
     * Starts empty, so setAdapter shows the empty screen if no list has been parsed; each
     * successful parse replaces it with a fresh list.
     */
    public ArrayList<VideoListModel> videoList = new ArrayList<>();

    // In app billing
    public VideoListModel selectedVideo;
    public BillingClient billingClient;
    /**
     * Product details from the latest SKU query; the Buy button launches billing only while this
     * is non-null.
     */
    public SkuDetails skuDetails;
    /**
     * Set to true only when billing setup finishes with an OK code; SKU queries are skipped while
     * it is false.
     */
    public boolean billingReady = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        contentLayout = findViewById(R.id.layoutMain);
        rootLayout = findViewById(R.id.rootLayout);
        noInternetLayout = findViewById(R.id.layoutNoInternet);
        errorLayout = findViewById(R.id.errorLayout);
        retryButton = findViewById(R.id.btnRetry);

        toolbar = findViewById(R.id.toolBar);

        recyclerView = findViewById(R.id.rvvideo);

        emptyLayout = findViewById(R.id.emptyScreen);

        imageBack = findViewById(R.id.imgBack);

        dialog = new Dialog(this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // In-app billing setup

        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        // Connecting is asynchronous, so billingReady can still be false when the list first
        // appears. Purchase results from the client built above are delivered to
        // onPurchasesUpdated on this activity.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.v("XXX","Billing Client Disconnected");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.v("XXX","Billinng Success");
                    billingReady = true;
                }
            }
        });

        setSupportActionBar(toolbar);

        // Without a connection, the content and error layouts are hidden and the no-internet
        // layout is shown. Retry recreates the activity, which reruns all of onCreate, including
        // billing setup.
        if (isOnline(activity)) {

            String user_id = Prefs.getString("UserId","");

            HashMap<String, String> postParam = new HashMap<>();
            postParam.put("user_id", user_id);
            Log.i(TAG,"user_id :->"+user_id);

            // JSONHelper posts the parameters and reports through onStart, onStop and onResult;
            // the loader is shown only if it is not already visible.
            new JSONHelper(activity, "https://api.videocourse.example/webservice/getvideo", postParam,  new OnAsyncLoader() {
                @Override
                public void onStart() {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }

                @Override
                public void onStop() {
                    dialog.dismiss();
                }

                @Override
                public void onResult(String result) {
                    try {

                        JSONObject jsonObject = new JSONObject(result);

                        Log.i(TAG,"result :->"+result);

                        // When the response has no result key, parsing is skipped and setAdapter
                        // still runs with the current videoList. When status is false, the error
                        // layout is shown and setAdapter runs as well.
                        if (jsonObject.has("result")) {

                            if (jsonObject.has("status") && jsonObject.getBoolean("status")) {

                                if (jsonObject.has("result")) {

                                    JSONArray jsonArray = jsonObject.getJSONArray("result");

                                    // A new list replaces the old one, so a reload never appends
                                    // to earlier entries.
                                    videoList = new ArrayList<>();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.optJSONObject(i);

                                        VideoListModel videoListModel = new VideoListModel();

                                        // Each field is copied only when its key is present, so a
                                        // missing key leaves that field at the model's default.
                                        if (object.has("id")) {
                                            videoListModel.setId(object.getString("id"));
                                        }

                                        if (object.has("title")) {
                                            videoListModel.setTitle(object.getString("title"));
                                        }
                                        if (object.has("image")) {
                                            videoListModel.setImage(object.getString("image"));
                                        }
                                        if (object.has("video_id")) {
                                            // The server's video_id goes into the model's video
                                            // field; playVideo later receives that value as the id
                                            // to play.
                                            videoListModel.setVideo(object.getString("video_id"));
                                        }
                                        if (object.has("price")) {
                                            videoListModel.setPrice(object.getString("price"));
                                        }

                                        if (object.has("description")) {
                                            videoListModel.setDescription(object.getString("description"));
                                        }

                                        if (object.has("payment")) {
                                            // A payment value that is not a boolean throws
                                            // JSONException, which the catch below handles.
                                            videoListModel.setPayment(object.getBoolean("payment"));
                                        }

                                        // get product info.
                                        if (object.has("product_id")) {
                                            videoListModel.setProduct_id(object.getString("product_id"));
                                        }

                                        videoList.add(videoListModel);

                                    }
                                }

                            } else {

                                contentLayout.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure shows the error layout and returns before setAdapter, so
                        // the list is not rebuilt.
                        contentLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        return;
                    }

                    setAdapter();
                }
            });

        } else {
            contentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);

            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recreate();
                }
            });
        }

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {

        // Only an OK result that carries a purchase list is processed; user cancellation and every
        // other code are only logged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

            Log.v("XXX","onPurchaseUpdate:: "+purchases.get(0).getOrderId());

            for (Purchase purchase : purchases) {
                try {

                    // Purchases in any state other than PURCHASED, such as pending ones, are
                    // passed over, so a payment is recorded only once the purchase completes.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                        // Acknowledge purchase
                        if (!purchase.isAcknowledged()) {

                            Log.v("XXX", "isAckowledge");

                            // A purchase that is not yet acknowledged is acknowledged by its
                            // token, and the response goes to acknowledgeListener.
                            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

                            billingClient.acknowledgePurchase(params, acknowledgeListener);

                        }

                        // record the payment on the server
                        submitVideoPayment();

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
                Log.v("XXX", "handle purchase");
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.v("XXX", "If Else Error: " + billingResult.getResponseCode());

        } else {
            Log.v("XXX", "Else Error: " + billingResult.getResponseCode());
            Log.v("XXX","Else Error: "+billingResult.getDebugMessage());
        }

    }

    public AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        }
    };

    /**
     * A static entry point that forwards to the private dialog method of the given activity
     * instance.
     */
    public static void showPayDialog(VideoListActivity videoListActivity, String title, String price) {
        videoListActivity.showTestInfoDialog(title, price);
    }

    private void showTestInfoDialog(String title, String price) {

        // A local dialog, separate from the loader field; unlike the loader, the user can cancel
        // it.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.paynow_dialog);

        CardView cardBuy = dialog.findViewById(R.id.cardBuy);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtSubTitle = dialog.findViewById(R.id.txtSubtitle);
        TextView txtCurrency = dialog.findViewById(R.id.txtCurrency);
        TextView txtor = dialog.findViewById(R.id.txtor);
        TextView promocode = dialog.findViewById(R.id.promocode);

        // The separator and promo code views in the shared pay layout are hidden for video
        // purchases.
        txtor.setVisibility(View.GONE);
        promocode.setVisibility(View.GONE);

        txtTitle.setText(""+title);
        txtSubTitle.setText(""+title);
        // The price is shown as received, with a pound sign in front; for example, "4.99" becomes
        // "£4.99".
        txtCurrency.setText("£"+price);

        dialog.show();

        cardBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isOnline(activity)) {

                    dialog.dismiss();

                    // The billing flow is skipped when the price is null, empty or "0", or when
                    // the selected video's payment flag is true; those cases go straight to
                    // submitVideoPayment.
                    if (price == null || price.isEmpty() || price.equals("0") || selectedVideo.isPayment()) {
                        submitVideoPayment();
                    } else {

                        // start the in-app billing flow

                        Log.v("XXX","buy clicked");

                        // If the SKU query has not returned yet, or returned no details, tapping
                        // Buy only closes the dialog.
                        if (skuDetails != null) {

                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .build();

                            // The purchase screen is opened here, and its outcome arrives later in
                            // onPurchasesUpdated.
                            BillingResult responseCode = billingClient.launchBillingFlow(activity, billingFlowParams);
                        }
                    }

                } else {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void playVideo(String videoId) {

        // Only a non-empty id starts the player. The title and description come from
        // selectedVideo, not from the id passed in.
        if (!videoId.isEmpty()) {
            Intent intent = new Intent(activity, VideoPlayActivity.class);
            intent.putExtra("title",selectedVideo.getTitle());
            intent.putExtra("VideoId",videoId);
            intent.putExtra("description", selectedVideo.getDescription());
            intent.putExtra("isFromVideo", true);
            intent.putExtra("chapterlistsize", "0");
            intent.putExtra("video", "video");
            startActivity(intent);
        }
    }

    public void submitVideoPayment(){

        String user_id = Prefs.getString("UserId","");

        HashMap<String, String> postParam = new HashMap<>();
        postParam.put("user_id", user_id);
        // Sends the selected video's id, so selectedVideo has to be set before this runs.
        postParam.put("video_id", selectedVideo.getId());

        new JSONHelper(activity, "https://api.videocourse.example/webservice/video_payment", postParam,  new OnAsyncLoader() {
            @Override
            public void onStart() {
                if (!dialog.isShowing()){
                    dialog.show();
                }
            }

            @Override
            public void onStop() {
                dialog.dismiss();
            }

            @Override
            public void onResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.i(TAG,"jsonObject :->"+jsonObject);

                    // When status is true, the server message appears in a snackbar and the video
                    // plays if it has a non-empty id. Otherwise only the message, if any, is
                    // shown.
                    if(jsonObject.has("status") && jsonObject.getBoolean("status")) {
                        if (jsonObject.has("message")) {
                            String message = jsonObject.getString("message");

                            Snackbar.make(rootLayout,message,Snackbar.LENGTH_LONG).show();
                        }

                        // play video here
                        if (selectedVideo.getVideo() != null && !selectedVideo.getVideo().isEmpty()) {

                            playVideo(selectedVideo.getVideo());
                        }

                    } else {

                        if(jsonObject.has("message")) {
                            String message = jsonObject.getString("message");

                            Snackbar.make(rootLayout,message,Snackbar.LENGTH_LONG).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after every response, including parse failures, and rebuilds the adapter
                // from videoList, which this call does not reload.
                setAdapter();
            }
        });

    }

    /**
     * Callback through which the adapter reports the tapped row's model.
     */
    public interface OnClickItemListenerForVideo {
        public void onItemClick(VideoListModel videoListModel);
    }
    /**
     * Shows the empty screen when videoList is empty; otherwise it builds a new adapter and layout
     * manager on every call.
     */
    public void setAdapter(){

        if (videoList.size()==0){

            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);

        } else {

            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            VideoListAdapter videoListAdapter = new VideoListAdapter(videoList, activity, new OnClickItemListenerForVideo() {
                @Override
                public void onItemClick(VideoListModel videoListModel) {

                    selectedVideo = videoListModel;

                    // A row is treated as payable when its price is non-null, non-empty and not
                    // "0.00" and its payment flag is false. For example, price "4.99" with payment
                    // false opens the pay dialog, while "0.00" or payment true plays the video
                    // directly.
                    if( (videoListModel.getPrice() != null && !videoListModel.getPrice().isEmpty() && !videoListModel.getPrice().equals("0.00")) && !videoListModel.isPayment() ) {

                        // The product id is lower-cased before it is used as the SKU in the query.
                        String productId = videoListModel.getProduct_id().toLowerCase();

                        // The SKU query runs only once billing has connected; until then
                        // skuDetails keeps whatever an earlier query stored.
                        if (billingReady) {

                            ArrayList<String> skuList = new ArrayList<> ();
                            skuList.add("" + productId);
                            Log.v("XXX","productId: "+productId);
                            Log.v("XXX","sku Size :-> "+skuList.size());
                            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                            // The query is asynchronous and the pay dialog opens straight away, so
                            // skuDetails may not be filled yet when the dialog first shows.
                            billingClient.querySkuDetailsAsync(params.build(),

                                    new SkuDetailsResponseListener() {
                                        @Override
                                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                                         List<SkuDetails> skuDetailsList) {

                                            if (skuDetailsList != null && skuDetailsList.size() >0) {

                                                // Only the first returned entry is kept, since
                                                // exactly one SKU was queried.
                                                skuDetails = skuDetailsList.get(0);

                                                Log.v("XXXX","skuDetailsList:get:  " +skuDetailsList.get(0));

                                            }

                                        }
                                    });
                        }


                        Log.i(TAG,"model title :-> "+videoListModel.getTitle() + ", model price :-> "+videoListModel.getPrice());

                        showPayDialog(VideoListActivity.this,videoListModel.getTitle(),videoListModel.getPrice());

                    } else {
                        // A free or already paid row plays directly, provided its video id is
                        // non-empty.
                        if (selectedVideo != null && selectedVideo.getVideo() != null && !selectedVideo.getVideo().isEmpty()) {
                            playVideo(selectedVideo.getVideo());
                        }
                    }
                }
            });

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);

            recyclerView.setLayoutManager(linearLayoutManager);

            recyclerView.setAdapter(videoListAdapter);
        }

    }
}
