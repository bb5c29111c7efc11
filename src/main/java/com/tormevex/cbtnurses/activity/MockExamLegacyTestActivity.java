/*
 * Lists the signed-in user's mock tests fetched from the web service and lets the user open a
 * test, view its result once ended, or buy a priced test through Google Play Billing. onResume
 * shows the loader and calls CallService() to rebuild the list, and an "EndQuiz" broadcast
 * registered in Initialization triggers the same reload. Tapping a priced, unpaid item stores
 * selectedQuiz and selectedPosition, starts an asynchronous SKU query and shows a pay dialog whose
 * buy button launches the billing flow. onPurchasesUpdated then acknowledges the purchase and
 * calls CallService(String), which records the payment on the server and opens the test screen.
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
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.adapter.LegacyMockTestAdapter;
import com.tormevex.cbtnurses.custom.BaseActivity;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;
import com.tormevex.cbtnurses.webservice.responsepojo.ForgotPassResp;
import com.tormevex.cbtnurses.webservice.responsepojo.GetQuizResp;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MockExamLegacyTestActivity extends BaseActivity implements PurchasesUpdatedListener {

    /**
     * Holds the runtime class name; only some log calls use it, others pass literal tags.
     */
    private String TAG = getClass().getName();

    private ImageView imgBack, imgRefresh;
    private LinearLayoutManager layoutManager;
    private RecyclerView rvExam;

    /**
     * Set on every item tap; CallService(String) later reads its type and timer, so it must be set
     * before a payment response arrives.
     */
    public GetQuizResp.Result selectedQuiz;
    /**
     * Null until the first list response with at least one item, and replaced on each reload;
     * selectedPosition and PaynowDialog's pos index into it.
     */
    public List<GetQuizResp.Result> quizList;
    /**
     * Static and public, so it keeps the id of the last tapped quiz, paid or not, across instances
     * of this screen.
     */
    public static String ResetQuizId = "";
    public LegacyMockTestAdapter mockTestAdapter;
    public EndQuizReceiver endQuizReceiver;
    private Dialog dialog;
    public BillingClient billingClient;
    /**
     * Set true only when billing setup finishes with OK; the disconnect callback only logs, so in
     * this code it never returns to false.
     */
    public boolean billingConnected = false;
    public TextView txtDescription;
    /**
     * Latest result of the SKU query; it keeps the previous value until a new query answers with
     * at least one entry.
     */
    public SkuDetails skuDetails;
    /**
     * Only assigned when a priced, unpaid item is tapped; purchase results use it to pick the quiz
     * to record.
     */
    public int selectedPosition;

    public AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

        }
    };

    /**
     * Billing client listener for purchase results. On OK, each PURCHASED purchase is acknowledged
     * if needed and then recorded on the server; purchases in any other state, such as pending
     * ones, are skipped. A cancel does nothing, and ITEM_ALREADY_OWNED records the payment for the
     * selected quiz directly.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                try {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // Play Billing refunds purchases that are not acknowledged in time, so
                        // every new purchase is acknowledged here.
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                                    acknowledgeListener);
                        }

                        // The quiz id comes from selectedPosition, not from the purchase, so it
                        // always refers to the priced item tapped last.
                        CallService("" + quizList.get(selectedPosition).getId());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
            // nothing to do when the user cancels
        }
        else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
            CallService(quizList.get(selectedPosition).getId());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mock_exam);

        Initialization();
    }

    public void Initialization() {

        // Registered here and unregistered in onDestroy; the pair has to stay balanced or
        // unregisterReceiver throws.
        endQuizReceiver = new EndQuizReceiver();
        registerReceiver(endQuizReceiver, new IntentFilter("EndQuiz"));

        // Shared loader dialog that cannot be cancelled; it covers the list load and the payment
        // call.
        dialog = new Dialog(this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        imgBack = findViewById(R.id.imgBack);
        imgRefresh = findViewById(R.id.imgRefresh);
        rvExam = findViewById(R.id.rvExam);
        txtDescription = findViewById(R.id.txt_description);
        txtDescription.setText("Test of Competence 2021 Mock Tests");

        setupRecyclerView();

        // The billing library requires enablePendingPurchases before build, and setting this
        // activity as listener sends all purchase results to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this).build();
        // The connection completes asynchronously; until it reports OK, item taps skip the SKU
        // query.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.v("XXX", "Billinng Success");
                    billingConnected = true;
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.v("XXX", "Billing Client Disconnected");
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
     * Builds the pay dialog for quizList[pos]: the title fills both text views and the price gets
     * a pound sign, so a price of "4.99" shows "£4.99". The promo code and "or" views are hidden.
     */
    public void PaynowDialog(int pos) {
        Dialog PaynowDialog = new Dialog(MockExamLegacyTestActivity.this);
        PaynowDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        PaynowDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        PaynowDialog.setCancelable(true);
        PaynowDialog.setContentView(R.layout.paynow_dialog);
        CardView cardBuy = PaynowDialog.findViewById(R.id.cardBuy);
        TextView txtTitle = PaynowDialog.findViewById(R.id.txtTitle);
        TextView txtSubtitle = PaynowDialog.findViewById(R.id.txtSubtitle);
        TextView txtCurrency = PaynowDialog.findViewById(R.id.txtCurrency);
        TextView txtPromo = PaynowDialog.findViewById(R.id.promocode);
        TextView txtOr = PaynowDialog.findViewById(R.id.txtor);
        txtOr.setVisibility(View.GONE);
        txtPromo.setVisibility(View.GONE);
        txtTitle.setText("" + quizList.get(pos).getTitle());
        txtSubtitle.setText("" + quizList.get(pos).getTitle());
        txtCurrency.setText("" + "£" + quizList.get(pos).getPrice());
        cardBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first closes the dialog before the billing screen appears.
                PaynowDialog.dismiss();

                // The flow only launches once an earlier SKU query has filled skuDetails;
                // otherwise the tap just closes the dialog.
                if (skuDetails != null) {
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .build();
                    billingClient.launchBillingFlow(MockExamLegacyTestActivity.this, billingFlowParams);
                }
            }
        });
        PaynowDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide-out animation applies to this finish.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(endQuizReceiver);
    }

    @Override
    public void onRestart() {
        Log.i("TAG", "onReStart");
        super.onRestart();

    }

    /**
     * Runs each time the screen comes back, for example after a quiz or the billing screen, so the
     * list and paid state are refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("TAG", "onResume()");
        if (isOnline(this)) {
            // Skipping show when the loader is already visible avoids showing it twice.
            if (!dialog.isShowing())
                dialog.show();
            CallService();

        } else {
            showToast("Please Check Your Internet Connection.");
        }
    }

    /**
     * Loads the quiz list for the saved UserId, using an empty id if none is saved, then builds a
     * new adapter and click handler on each successful load.
     */
    public void CallService() {
        CBTNursesWebService service = RetrofitClientInstance.createCBTService(CBTNursesWebService.class);
        Call<GetQuizResp> call = service.getQuizListW("" + Prefs.getString("UserId", ""));
        call.enqueue(new Callback<GetQuizResp>() {
            @Override
            public void onResponse(Call<GetQuizResp> call, Response<GetQuizResp> response) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        Log.v("XXX", "" + "Quiz List:->" + response.body().getMessage());
                        // An empty result leaves the previous list and adapter in place and only
                        // hides the loader.
                        if(response.body().getResult().size() > 0) {
                            quizList = response.body().getResult();
                            Log.i(TAG, "quizlist list :->" + quizList.size());
                            mockTestAdapter = new LegacyMockTestAdapter(MockExamLegacyTestActivity.this, quizList, new
                                    OnClickItemListenerForQuiz() {
                                        @Override
                                        public void onItemClick(GetQuizResp.Result quiz, int position) {
                                            selectedQuiz = quiz;
                                            // Priced and unpaid means price is non-null, not
                                            // empty, not exactly "0", and payment is false. Price
                                            // "5" with payment false takes the purchase path;
                                            // price "0" or payment true opens the test directly.
                                            if (quiz.getPrice() != null && !quiz.getPrice().isEmpty() && !quiz.getPrice().equals("0")
                                                    && !selectedQuiz.getPayment()) {
                                                Log.i(TAG, "else");
                                                selectedPosition = position;
                                                ResetQuizId = "" + quiz.getId();
                                                // getProductId must be non-null here, or toLowerCase
                                                // throws inside the click handler.
                                                String productId = quiz.getProductId().toLowerCase();
                                                if (billingConnected) {
                                                    Log.i(TAG, "connected = true");
                                                    List<String> skuList = new ArrayList<>();
                                                    skuList.add("" + productId);
                                                    Log.v("XXX", "productId: " + productId);
                                                    Log.v("XXX", "" + skuList.size());
                                                    // An empty product id skips the query, so skuDetails
                                                    // keeps whatever it held before.
                                                    if (!productId.equals("")) {
                                                        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                                                        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                                                        billingClient.querySkuDetailsAsync(params.build(),
                                                                new SkuDetailsResponseListener() {
                                                                    @Override
                                                                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                                                                     List<SkuDetails> skuDetailsList) {

                                                                        // Only one SKU is requested, so only the first entry
                                                                        // is used.
                                                                        if (skuDetailsList.size() > 0) {
                                                                            skuDetails = skuDetailsList.get(0);
                                                                            Log.v("XXXX", "skuDetailsList:get:  " + skuDetailsList.get(0));

                                                                        } else {
                                                                            Log.i(TAG, "product id empty");

                                                                        }

                                                                    }
                                                                });

                                                    }

                                                } else
                                                    Log.i(TAG, "connected = false");
                                                // The pay dialog is shown whether or not billing is
                                                // connected or the query has answered; its buy
                                                // button works only once skuDetails is set.
                                                PaynowDialog(selectedPosition);
                                            } else {
                                                ResetQuizId = "" + quiz.getId();
                                                Log.d("TAG", "sel timer:" + quiz.getTimer() + "  >> time : " + quiz.getTime());
                                                // Ended tests open the result screen with type "a"
                                                // for an exact "Type A" match and "b" for any other
                                                // type.
                                                if(quiz.getEndMockTest()) {
                                                    if (quiz.getType().equals("Type A")) {
                                                        startActivity(new Intent(getApplicationContext(),
                                                                QuizLegacyResultActivity.class)
                                                                .putExtra("QuizId", "" + quiz.getId())
                                                                .putExtra("type", "a"));
                                                    } else {
                                                        startActivity(new Intent(getApplicationContext(),
                                                                QuizLegacyResultActivity.class)
                                                                .putExtra("QuizId", "" + quiz.getId())
                                                                .putExtra("type", "b"));
                                                    }
                                                } else {
                                                    // Tests not yet ended go to QuizInputActivity for
                                                    // "Type A" and to PartBQuizActivity otherwise, both
                                                    // receiving the id and timer.
                                                    if (quiz.getType().equals("Type A")) {
                                                        startActivity(new Intent(getApplicationContext(), QuizInputActivity.class)
                                                                .putExtra("QuizId", "" + quiz.getId())
                                                                .putExtra("timer", quiz.getTimer()));
                                                    } else {
                                                        Log.i(TAG, "sel timer :" + quiz.getTime());
                                                        startActivity(new Intent(getApplicationContext(), PartBQuizActivity.class)
                                                                .putExtra("QuizId", "" + quiz.getId())
                                                                .putExtra("timer", quiz.getTimer()));
                                                    }

                                                }
                                            }

                                        }
                                    });
                            rvExam.setAdapter(mockTestAdapter);

                        }else {
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                        }
                    } else {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        Log.v("XXX", "" + response.body().getMessage());
                        showToast("" + response.body().getMessage());
                    }
                } else {
                    // A non-2xx response is passed to onFailure as an HttpException, so every
                    // failure uses the same toast path.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<GetQuizResp> call, Throwable t) {
                // The loader is hidden before the throwable's message is shown; a null message
                // appears as the text "null".
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Records the payment for the user and quizId on the server, and on success opens the test
     * screen chosen by selectedQuiz's type with selectedQuiz's timer.
     */
    public void CallService(String quizId) {

        // Shown without an isShowing check, unlike the list reload in onResume.
        dialog.show();
        CBTNursesWebService service = RetrofitClientInstance.createCBTService(CBTNursesWebService.class);
        Call<ForgotPassResp> call = service.paymentW("" + Prefs.getString("UserId", ""), ""+quizId);
        call.enqueue(new Callback<ForgotPassResp>() {
            @Override
            public void onResponse(Call<ForgotPassResp> call, Response<ForgotPassResp> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        showToast("" + response.body().getMessage());
                        // The screen and timer come from selectedQuiz while the id extra comes
                        // from the quizId argument, so both must describe the same quiz.
                        if(selectedQuiz.getType().equals("Type A")) {
                            startActivity(new Intent(MockExamLegacyTestActivity.this, QuizInputActivity.class).putExtra("QuizId", "" + quizId).putExtra("timer", selectedQuiz.getTimer()));
                        } else {
                            startActivity(new Intent(MockExamLegacyTestActivity.this, PartBQuizActivity.class).putExtra("QuizId", "" + quizId).putExtra("timer", selectedQuiz.getTimer()));
                        }
                    } else {
                        showToast("" + response.body().getMessage());
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<ForgotPassResp> call, Throwable t) {
                dialog.dismiss();
              showToast("" + t.getMessage());
            }
        });

    }

    public void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        // Tells RecyclerView that content changes do not resize it, which lets it skip some layout
        // passes.
        rvExam.setHasFixedSize(true);
        rvExam.setLayoutManager(layoutManager);
    }

    @Override
    public void showToast(String msg) {
        // msg must be non-null for trim; callers prefix "", so a null message shows as "null".
        Toast.makeText(this, msg.trim(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Callback the adapter calls with the tapped quiz and its position in quizList.
     */
    public interface OnClickItemListenerForQuiz {
        void onItemClick(GetQuizResp.Result quiz, int pos);
    }

    public static long timeLegacy = 0;

    /**
     * Listens for the "EndQuiz" action and reloads the list, so a quiz's ended status is shown
     * without leaving the screen.
     */
    public final class EndQuizReceiver extends BroadcastReceiver {

        /**
         * The private constructor limits creation to this activity, which makes and registers the
         * only instance.
         */
        private EndQuizReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only "EndQuiz", so getAction is non-null here and the check always
            // passes.
            if (intent.getAction().equals("EndQuiz")) {
                CallService();
            }
        }
    }
}
