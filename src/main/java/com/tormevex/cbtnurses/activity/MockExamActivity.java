/*
 * Shows the mock exam list fetched for the stored user id and sends a tapped exam either straight
 * to the quiz or result screen or, when it is priced and unpaid, through an in-app purchase.
 * onResume shows the loader and calls CallService(), whose callback builds a MockExamAdapter with
 * a click listener; an "EndQuiz" broadcast reloads the same list. For a paid exam the click
 * records selectedPosition, starts an async SKU query that fills skuDetails, and opens the pay
 * dialog, whose buy button launches the billing flow with that skuDetails. onPurchasesUpdated then
 * acknowledges the purchase and calls CallService(quizId) to record payment on the server before
 * the quiz opens. The promo link fetches codes into the static promoCodes list and binds them to
 * the recycler view of a promo dialog.
 */
package com.tormevex.cbtnurses.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.tormevex.cbtnurses.Helper.JSONHelper;
import com.tormevex.cbtnurses.Helper.OnAsyncLoader;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.adapter.MockExamAdapter;
import com.tormevex.cbtnurses.adapter.PromoAdapter;
import com.tormevex.cbtnurses.custom.BaseActivity;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;
import com.tormevex.cbtnurses.webservice.responsepojo.ForgotPassResp;
import com.tormevex.cbtnurses.webservice.responsepojo.GetQuizResp;
import com.tormevex.cbtnurses.webservice.responsepojo.PromoListtModel;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Registered as the billing client's purchase listener through setListener(this) in
 * Initialization, so every billing flow result comes back to onPurchasesUpdated.
 */
public class MockExamActivity extends BaseActivity implements PurchasesUpdatedListener {
    /**
     * Holds the runtime class name; anonymous callbacks reach it through the static getLogTag.
     */
    private String TAG = getClass().getName();
    private ImageView imgBack;
    /**
     * Shared full-screen loader, created non-cancelable in Initialization, so only the service
     * callbacks close it.
     */
    private Dialog dialog;
    /**
     * Static; after each list load it holds the first exam's time, and a tap overwrites it with
     * that exam's time. Long.parseLong throws NumberFormatException on a non-numeric time string.
     */
    public static long time ;
    private RecyclerView rvExam;
    public EndQuizReceiver endQuizReceiver;
    private LinearLayoutManager layoutManager;
    public MockExamAdapter quizAdapter;
    /**
     * Replaced on every successful non-empty load; selectedPosition indexes into it when a
     * purchase completes.
     */
    public List<GetQuizResp.Result> quizList;
    public GetQuizResp.Result selectedQuiz;
    private ImageView imgRefresh;
    public RecyclerView promoRecyclerView;
    public PromoAdapter promoAdapter;
    public BillingClient billingClient;
    public boolean billingReady = false;
    /**
     * Written asynchronously by the SKU query callback; the buy button reads whatever value is
     * stored when it is pressed.
     */
    public SkuDetails skuDetails;
    /**
     * Position of the last priced exam tapped; onPurchasesUpdated uses it to choose which exam id
     * to report as paid.
     */
    public int selectedPosition;
    /**
     * Static; set to the tapped exam's id on both the paid and the free path.
     */
    public static String ResetQuizId ="";
    public TextView txtDescription;

    /**
     * Static, so it outlives the activity; a successful promo response replaces it with a new
     * list, while any other response leaves the previous codes in place.
     */
    public static ArrayList<PromoListtModel.Result> promoCodes = new ArrayList<>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after content is set
        // throws AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mock_exam);
        // Creates the loader dialog that onResume shows, so this must run before the first
        // onResume.
        Initialization();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in Initialization; each instance registers exactly one
        // receiver, so one unregister balances it.
        unregisterReceiver(endQuizReceiver);
    }

    @Override
    public void onRestart() {
        Log.i("TAG", "onReStart");
        super.onRestart();
    }

    /**
     * Reloads the list every time the activity comes to the front, including on return from a
     * quiz; when offline only a toast appears and the previous list stays.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("TAG", "onResume()");
        if (isOnline(MockExamActivity.this)) {
            if (!dialog.isShowing())
                dialog.show();
            CallService();
        } else {
            showToast("Please Check Your Internet Connection.");
        }
    }

    /**
     * Builds its own local dialog, which shadows the loader field, so dismissing it here never
     * closes the loader.
     */
    public void PaynowDialog(int selectedPosition) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.paynow_dialog);
        // Saves the exam id under "exam_id" as soon as the dialog opens, before the user buys or
        // asks for a promo code.
        Prefs.putString("exam_id", "" + quizList.get(selectedPosition).getId());
        CardView cardBuy = (CardView) dialog.findViewById(R.id.cardBuy);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtSubtitle = (TextView) dialog.findViewById(R.id.txtSubtitle);
        TextView txtCurrency = (TextView) dialog.findViewById(R.id.txtCurrency);

        TextView promoCode = (TextView) dialog.findViewById(R.id.promocode);

        txtTitle.setText("" + (quizList.get(selectedPosition).getTitle()));
        txtSubtitle.setText("" + quizList.get(selectedPosition).getTitle());
        txtCurrency.setText("£" + quizList.get(selectedPosition).getPrice());


        // Closes the pay dialog, starts the async promo fetch, then opens the promo dialog at
        // once; when the fetch returns, setAdapter fills the recycler view that the promo dialog
        // published.
        promoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                fetchPromocode(MockExamActivity.this);
                showPromoDialog(MockExamActivity.this);
            }
        });


        // The billing flow result does not return here; it arrives in onPurchasesUpdated.
        cardBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails).build();
                billingClient.launchBillingFlow(MockExamActivity.this, billingFlowParams);
            }
        });
        dialog.show();
    }

    /**
     * Shows the promo dialog and stores its recycler view in promoRecyclerView so setAdapter can
     * bind codes into it later.
     */
    private void applypromodialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.promo_dialog);

        dialog.show();
        promoRecyclerView = dialog.findViewById(R.id.recyclerViewpromo);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the slide animation applies to the finishing
        // transition.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);

    }

    public void Initialization() {
        endQuizReceiver = new EndQuizReceiver();
        // The action string must match the check in EndQuizReceiver.onReceive.
        registerReceiver(endQuizReceiver, new IntentFilter("EndQuiz"));
        dialog = new Dialog(this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        imgBack = findViewById(R.id.imgBack);
        imgRefresh = findViewById(R.id.imgRefresh);
        rvExam = findViewById(R.id.rvExam);

        txtDescription = findViewById(R.id.txt_description);

        txtDescription.setText("Legacy Mock Tests");

        setupRecyclerView();

        // enablePendingPurchases is required by the billing library before build; setListener
        // routes purchase results to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingServiceDisconnected() {
                Log.v("XXX", "Billing Client Disconnected");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // billingReady turns true only when setup returns OK; before that, taps on paid
                // exams skip the SKU query.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready.
                    Log.v("XXX", "Billinng Success");
                    billingReady = true;

                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Fetches the exam list for the "UserId" preference, sending an empty id when none is stored;
     * each outcome dismisses the loader if it is showing.
     */
    public void CallService() {

        RetrofitClientInstance.createService(CBTNursesWebService.class).getQuizList("" + Prefs.getString("UserId", "")).enqueue(new Callback<GetQuizResp>() {
            @Override
            public void onResponse(Call<GetQuizResp> call, Response<GetQuizResp> response) {
                // Dismissed first so the loader closes whatever the response holds.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        Log.v("XXX", "Quiz List:->" + response.body().getMessage());
                        // An empty result leaves quizList and the existing adapter as they were.
                        if (response.body().getResult().size() > 0) {
                            quizList = response.body().getResult();
                            Log.i(getLogTag(MockExamActivity.this), "quizlist list :->" + quizList.size());
                            quizAdapter = new MockExamAdapter(MockExamActivity.this, quizList, new OnClickItemListenerForQuiz() {
                                @Override
                                public void onItemClick(GetQuizResp.Result result, int selectedPosition) {
                                    selectedQuiz = result;
                                    time = Long.parseLong(result.getTime());
                                    // Paid path only when the price is non-null, non-empty, not
                                    // the string "0", and the exam is unpaid. Example: price
                                    // "4.99" with payment false goes to purchase; price "0", or
                                    // payment true, opens the exam directly.
                                    if (result.getPrice() != null && !result.getPrice().isEmpty() && !result.getPrice().equals("0") && selectedQuiz.getPayment()==false) {
                                        Log.i(getLogTag(MockExamActivity.this), "else");
                                        MockExamActivity.this.selectedPosition = selectedPosition;
                                        ResetQuizId = "" + result.getId();
                                        // The product id is lowercased before it is used as the
                                        // SKU.
                                        String productId = result.getProductId().toLowerCase();
                                        if (billingReady) {
                                            Log.i(getLogTag(MockExamActivity.this), "connected = true");

                                            List skuList = new ArrayList();
                                            skuList.add("" + productId);

                                            Log.v("XXX", "productId: " + productId);
                                            Log.v("XXX", "" + skuList.size());

                                            // An empty product id skips the query; the pay dialog
                                            // still opens below.
                                            if (!productId.equals("")) {
                                                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                                                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                                                billingClient.querySkuDetailsAsync(params.build(),
                                                        new SkuDetailsResponseListener() {
                                                            @Override
                                                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                                                             List<SkuDetails> skuDetailsList) {
                                                                // Only the first returned detail is kept, since the
                                                                // query asks for a single SKU.
                                                                if(skuDetailsList.size()>0) {
                                                                    skuDetails = skuDetailsList.get(0);
                                                                    Log.v("XXXX", "skuDetailsList:get:  " + skuDetailsList.get(0));
                                                                }else{
                                                                    Log.i(getLogTag(MockExamActivity.this), "product id empty");
                                                                }

                                                            }
                                                        });
                                            }
                                        } else {
                                            Log.i(getLogTag(MockExamActivity.this), "connected = false");
                                        }
                                        // Opens right away without waiting for the SKU query to
                                        // answer.
                                        PaynowDialog(MockExamActivity.this.selectedPosition);

                                    } else {
                                        ResetQuizId = "" + result.getId();
                                        // A finished mock test opens the result screen; otherwise
                                        // the quiz screen, both keyed by "QuizId".
                                        if (result.getEndMockTest()) {
                                            startActivity(new Intent(getApplicationContext(), QuizResultActivity.class).putExtra("QuizId", "" + result.getId()));
                                        } else {
                                            startActivity(new Intent(getApplicationContext(), QuizActivity.class).putExtra("QuizId", "" + result.getId()));
                                        }
                                    }
                                }
                            });
                            rvExam.setAdapter(quizAdapter);
                            // Resets time to the first exam's time after binding the adapter.
                            time = Long.parseLong(response.body().getResult().get(0).getTime());
                        } else {
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                        }
                    } else {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        Log.v("XXX", "" + response.body().getMessage());
                        showToast("" + response.body().getMessage());
                    }
                } else
                    onFailure(call, new HttpException(response));
            }

            @Override
            public void onFailure(Call<GetQuizResp> call, Throwable t) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });

    }

    /**
     * Reports the payment for QuizId to the server and, when the response status is true, opens
     * QuizActivity for that exam; it shows the loader itself because it is reached from billing
     * callbacks, not onResume.
     */
    public void CallService(String QuizId) {
        dialog.show();
        RetrofitClientInstance.createService(CBTNursesWebService.class)
                .payment("" + Prefs.getString("UserId", ""),
                        "" + QuizId).enqueue(new Callback<ForgotPassResp>() {
            @Override
            public void onResponse(Call<ForgotPassResp> call, Response<ForgotPassResp> response) {
                // Returns after delegating so the body of a failed response is never read.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                dialog.dismiss();
                if (response.body().getStatus()) {
                    showToast("" + response.body().getMessage());
                    startActivity(new Intent(MockExamActivity.this, QuizActivity.class).putExtra("QuizId", "" + QuizId));

                } else {
                    showToast("" + response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ForgotPassResp> call, Throwable t) {
                dialog.dismiss();
                showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Must run before CallService sets an adapter on rvExam; Initialization calls it first.
     */
    public void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        rvExam.setHasFixedSize(true);
        rvExam.setLayoutManager(layoutManager);
    }

    @Override
    public void showToast(final String toastLabel) {
        // Trims the label, so messages with surrounding whitespace toast cleanly.
        Toast.makeText(MockExamActivity.this, toastLabel.trim(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Purchases are handled only on an OK result with a non-null list.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {

            for (Purchase purchase : purchases) {
                try {
                    // Pending purchases are skipped; only completed ones unlock the exam.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // Acknowledges only once per purchase; the result goes to a listener that
                        // does nothing.
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                        }
                        // Reports payment for the exam the user last tapped, taken from
                        // selectedPosition. Each purchase sits in its own try so one failure does
                        // not stop the loop.
                        CallService("" + quizList.get(selectedPosition).getId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // The user cancelled the purchase flow; nothing to do.
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            CallService("" + quizList.get(selectedPosition).getId());
        }
    }

    /**
     * Acknowledgement results are received but not acted on.
     */
    public AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        }
    };

    /**
     * Posts user_id to the promo endpoint through JSONHelper; onResult parses the codes into
     * promoCodes and then refreshes the promo adapter.
     */
    private void getPromocode() {
        String userID = Prefs.getString("UserId","");
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id",userID);
        Log.d("user",userID);
        new JSONHelper(MockExamActivity.this, "https://www.service.example/webservice/get_promocode", map, new OnAsyncLoader() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onResult(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("promo result", result);
                    // Accepts the payload only when both "result" and "status" exist and status is
                    // true.
                    if (jsonObject.has("result")
                            && jsonObject.has("status")
                            && jsonObject.getBoolean("status")) {
                        if (jsonObject.has("result")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            // A new list per response keeps repeated fetches from piling up
                            // duplicates.
                            promoCodes = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                PromoListtModel.Result response = new PromoListtModel.Result();
                                JSONObject promoObject = jsonArray.optJSONObject(i);
                                // Each field is copied only if its key exists; a missing key
                                // leaves that setter uncalled.
                                if (promoObject.has("promocode_id")) {
                                    response.setPromocode_id(promoObject.getString("promocode_id"));
                                }
                                if (promoObject.has("promocode")) {
                                    response.setPromocode(promoObject.getString("promocode"));
                                }
                                if (promoObject.has("status")) {
                                    response.setStatus(promoObject.getString("status"));
                                }
                                if (promoObject.has("user_id")) {
                                    response.setUser_id(promoObject.getString("user_id"));
                                }
                                promoCodes.add(response);
                            }
                            Log.d("xxx", String.valueOf(promoCodes.size()));

                        }
                    }

                    // Runs even when status was false, so the dialog then shows the previous codes
                    // or the "no promocodes" toast.
                    refreshPromoAdapter(MockExamActivity.this);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("promomsg",e.getMessage());
                    Toast.makeText(MockExamActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    /**
     * Static accessor that lets anonymous callbacks read the private TAG.
     */
    public static String getLogTag(MockExamActivity mockExamActivity) {
        return mockExamActivity.TAG;
    }

    /**
     * Static wrapper so the pay dialog's click listener can start the private promo fetch.
     */
    public static void fetchPromocode(MockExamActivity mockExamActivity) {
        mockExamActivity.getPromocode();
    }

    public static void showPromoDialog(MockExamActivity mockExamActivity) {
        mockExamActivity.applypromodialog();
    }

    /**
     * Static wrapper through which the promo response reaches the private setAdapter.
     */
    public static void refreshPromoAdapter(MockExamActivity mockExamActivity) {
        mockExamActivity.setAdapter();
    }

    /**
     * An empty promoCodes list gives a toast instead of a binding. Otherwise it needs
     * promoRecyclerView already set by applypromodialog; it also reuses the layoutManager field,
     * while rvExam keeps the manager it was given earlier.
     */
    private void setAdapter(){
        if (promoCodes.size()==0){
            Toast.makeText(this, "Right now no promocodes available for you.", Toast.LENGTH_SHORT).show();
        }else {
            promoAdapter = new PromoAdapter(this, promoCodes);
            layoutManager = new LinearLayoutManager(MockExamActivity.this);
            promoRecyclerView.setLayoutManager(layoutManager);
            promoRecyclerView.setHasFixedSize(true);
            promoRecyclerView.setAdapter(promoAdapter);
        }
    }

    /**
     * Implemented in CallService and handed to MockExamAdapter; it receives the tapped exam and
     * its list position.
     */
    public interface OnClickItemListenerForQuiz {
        void onItemClick(GetQuizResp.Result result, int selectedPosition);
    }

    /**
     * Reloads the exam list when an "EndQuiz" broadcast arrives; the private constructor means
     * only this activity creates it.
     */
    public final class EndQuizReceiver extends BroadcastReceiver {
        private EndQuizReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The registered filter admits only "EndQuiz", so this check matches every delivered
            // intent.
            if (action.equals("EndQuiz")) {
                CallService();
            }
        }
    }
}
