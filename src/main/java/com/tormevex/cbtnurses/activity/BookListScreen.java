/*
 * Loads the user's books from the server when created, lists them, and on a tap either opens the
 * book in DescriptionActivity or, for a priced unpaid book, offers a pay-now dialog that starts
 * VivaWalletPayment. After a payment, onPaymentSuccess reports the purchase to the server and
 * shows any promocode it returns. The static bookList is filled by the load callback and read by
 * setAdapter. selectedBook is set on a tap and read later by openPdf and onPaymentSuccess, so a
 * tap must come first. One non-cancelable loader dialog covers both server calls and is also
 * handed to the payment flow.
 */
package com.tormevex.cbtnurses.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.example.vivawalletsample.OnPaymentCompletedListener;
import com.example.vivawalletsample.VivaWalletPayment;
import com.google.android.material.snackbar.Snackbar;
import com.tormevex.cbtnurses.Helper.JSONHelper;
import com.tormevex.cbtnurses.Helper.OnAsyncLoader;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.adapter.BookListAdapter;
import com.tormevex.cbtnurses.custom.BaseActivity;
import com.tormevex.cbtnurses.webservice.responsepojo.BookListModel;
import com.pixplicity.easyprefs.library.Prefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers as the payment flow's listener, so a completed payment comes back through
 * onPaymentSuccess on this activity.
 */
public class BookListScreen extends BaseActivity implements OnPaymentCompletedListener {
    public LinearLayout linearLayout, rootLayout, layoutNoInternet, errorLayout, mainLayout, emptyLayout;
    public ImageView imgBack;
    public RecyclerView recyclerView;
    /**
     * Static, so it outlives the activity. A new instance starts with whatever the previous one
     * loaded, until a successful load replaces it.
     */
    public static ArrayList<BookListModel> bookList = new ArrayList<>();
    private Dialog dialog;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Null until an item is tapped; openPdf and onPaymentSuccess dereference it, so both rely on a
     * prior tap.
     */
    public BookListModel selectedBook;
    public Button btnRetry;
    public String promoCode;
    public Toolbar toolbar;
    /**
     * Gives the anonymous listeners below a Context, since inside them "this" is the listener, not
     * the activity.
     */
    public Activity activity = this;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list_screen);
        mainLayout = findViewById(R.id.layoutMain);
        rootLayout = findViewById(R.id.rootLayout);
        layoutNoInternet = findViewById(R.id.layoutNoInternet);
        errorLayout = findViewById(R.id.errorLayout);
        btnRetry = findViewById(R.id.btnRetry);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        emptyLayout = findViewById(R.id.emptyScreen);
        imgBack = findViewById(R.id.imgBack);
        linearLayout = findViewById(R.id.linear);

        // Applies only on API levels N, N_MR1 and O: the window is flagged hardware-accelerated
        // while the linear layout alone is drawn in a software layer. Other levels keep the
        // default layer types.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            linearLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Not cancelable, so the user cannot dismiss it while a request runs; each JSONHelper
        // loader shows it in onStart and dismisses it in onStop.
        dialog = new Dialog(this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setSupportActionBar(toolbar);
        // When offline, no request is sent and only the no-internet panel shows; Retry calls
        // recreate, which runs onCreate again and repeats this check.
        if (isOnline(activity)) {
            // An empty string is posted as user_id if no "UserId" was ever stored.
            String userId = Prefs.getString("UserId", "");
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", userId);

            new JSONHelper(activity, "https://www.learning-portal.example/webservice/getbook", params, new OnAsyncLoader() {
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
                        // A failed request arrives here as {"status":false,"message":...} with no
                        // "result" key, so the outer check skips everything and bookList keeps its
                        // previous contents.
                        JSONObject object = new JSONObject(response);
                        Log.e("book result", response);
                        // The error panel appears only when "result" is present and "status" is
                        // missing or false; a reply without "result" never shows it.
                        if (object.has("result")) {
                            if (object.has("status") && object.getBoolean("status")) {
                                if (object.has("result")) {
                                    JSONArray bookJSONArray = object.getJSONArray("result");
                                    // The old list is replaced only once status is true; from then
                                    // on, items are added to the new list one by one.
                                    bookList = new ArrayList<>();
                                    for (int i = 0; i < bookJSONArray.length(); i++) {
                                        BookListModel bookListModel = new BookListModel();
                                        JSONObject bookItem = bookJSONArray.optJSONObject(i);
                                        // Each key is optional, and a missing one leaves the
                                        // model's default. getBoolean for "payment" throws if the
                                        // value is not a boolean or a "true"/"false" string.
                                        // Example: if the third item has payment "yes", the catch
                                        // ends the loop and setAdapter shows the first two books.
                                        if (bookItem.has("id")) {
                                            bookListModel.setId(bookItem.getString("id"));
                                        }
                                        if (bookItem.has("title")) {
                                            bookListModel.setTitle(bookItem.getString("title"));
                                        }
                                        if (bookItem.has("image")) {
                                            bookListModel.setImage(bookItem.getString("image"));
                                        }
                                        if (bookItem.has("pdf_file")) {
                                            bookListModel.setPdfFile(bookItem.getString("pdf_file"));
                                        }
                                        if (bookItem.has("price")) {
                                            bookListModel.setPrice(bookItem.getString("price"));
                                        }
                                        if (bookItem.has("description")) {
                                            bookListModel.setDescription(bookItem.getString("description"));
                                        }
                                        if (bookItem.has("payment")) {
                                            bookListModel.setPayment(bookItem.getBoolean("payment"));
                                        }
                                        if (bookItem.has("product_id")) {
                                            bookListModel.setProduct_id(bookItem.getString("product_id"));
                                        }
                                        bookList.add(bookListModel);
                                    }

                                }
                            } else {
                                mainLayout.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Placed after the try, so it runs even when parsing fails and the screen
                    // always ends up in the empty state or the list state.
                    setAdapter();
                }
            });
        } else {
            mainLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            layoutNoInternet.setVisibility(View.VISIBLE);
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recreate();
                }
            });
        }
    }

    /**
     * An empty bookList shows the empty panel. Otherwise a fresh adapter and layout manager are
     * attached each call, so calling it again simply rebuilds the list from the current bookList.
     */
    public void setAdapter() {
        if (bookList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            BookListAdapter adapter = new BookListAdapter(bookList, activity, new OnClickItemListener() {
                @Override
                public void onItemClick(BookListModel model) {
                    selectedBook = model;
                    // A book counts as payable only if its price is non-null, non-empty, not
                    // exactly "0", and payment is false. Example: price "0.00" is not equal to
                    // "0", so it is treated as payable. Everything else opens directly.
                    if (model.getPrice() != null && !model.getPrice().isEmpty() && !model.getPrice().equals("0") && !model.isPayment()) {
                        String product_id = model.getProduct_id();
                        product_id = product_id.toLowerCase();

                        // isConnectedOrConnecting is also true while a connection is still being
                        // set up, so the dialog can open before the network is usable.
                        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                            showTestInfoDialog(model.getTitle(), model.getPrice());
                        } else {
                            Toast.makeText(activity, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        openPdf(model.getPdfFile());
                    }
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }

    }

    /**
     * Title and description come from selectedBook rather than from a parameter, so it must
     * already be set. The chapter count is passed as the string "0", and isFromVideo as false.
     */
    public void openPdf(String url) {
        Intent intent = new Intent(activity, DescriptionActivity.class);
        intent.putExtra("title", selectedBook.getTitle());
        intent.putExtra("url", url);
        intent.putExtra("description", selectedBook.getDescription());
        intent.putExtra("isFromVideo", false);
        intent.putExtra("chapterlistsize", "0");
        startActivity(intent);
    }

    /**
     * The local dialog shadows the loader field here. It is cancelable, and the "or" and promocode
     * views are hidden so only the buy card remains. The price is shown after a pound sign exactly
     * as the server sent it.
     */
    public void showTestInfoDialog(String testName, String price) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.paynow_dialog);

        CardView cardBuy = dialog.findViewById(R.id.cardBuy);
        TextView title = dialog.findViewById(R.id.txtTitle);
        TextView subtitle = dialog.findViewById(R.id.txtSubtitle);
        TextView currency = dialog.findViewById(R.id.txtCurrency);
        TextView or = dialog.findViewById(R.id.txtor);
        TextView promoCode = dialog.findViewById(R.id.promocode);

        or.setVisibility(View.GONE);
        promoCode.setVisibility(View.GONE);
        title.setText(testName + "");
        subtitle.setText(testName + "");
        currency.setText("£" + price);

        // The pay-now dialog is dismissed before the payment flow starts, so the two never
        // overlap. Example: price "2.5" is passed as 250.0. A price that is not a plain number
        // makes parseDouble throw NumberFormatException, and nothing here catches it.
        cardBuy.setOnClickListener(view -> {

            boolean isOnline = isOnline(activity);
            if (isOnline) {
                dialog.dismiss();
                String email = Prefs.getString("Email", "");
                ArrayList<String> tags = new ArrayList<>();
                tags.add("Android");
                tags.add("CBT Nurse");
                tags.add("Book Payment");

                // amount is passed in pence
                VivaWalletPayment.initPaymentFlow(getSupportFragmentManager(), Double.parseDouble(price) * 100, email, tags,
                        getDialog(BookListScreen.this), BookListScreen.this);
            } else {
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }

        });
        dialog.show();

    }

    public AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            // nothing to do after acknowledgement
        }
    };

    /**
     * Returns the loader field rather than any local dialog. The buy-card lambda needs this
     * because inside showTestInfoDialog the name "dialog" refers to the pay-now dialog.
     */
    public static Dialog getDialog(BookListScreen activity) {
        return activity.dialog;
    }

    @Override
    public void onPaymentSuccess() {
        String userId = Prefs.getString("UserId", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("book_id", selectedBook.getId());
        Log.d("book_id", selectedBook.getId());
        new JSONHelper(activity, "https://www.learning-portal.example/webservice/book_payment", params, new OnAsyncLoader() {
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
                    // A JSONHelper failure arrives with status false, so its text, such as "HTTP
                    // 500", ends up in the Snackbar on the else branch.
                    if (object.has("status") && object.getBoolean("status")) {
                        if (object.has("message")) {
                            Snackbar.make(rootLayout, "" + object.getString("message"), Snackbar.LENGTH_LONG).show();
                        }
                        // The promocode is kept in the field and shown twice, in a short toast and
                        // in an alert that stays until "Ok" is pressed.
                        if (object.has("promocode")) {
                            promoCode = object.getString("promocode");
                            Toast.makeText(activity, promoCode + "", Toast.LENGTH_SHORT).show();
                            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                            alertDialog.setMessage("Your Promocode is " + promoCode + " Choose a mock exam from the first section and enter your code to unlock it without charge.");
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Ok",
                                    (dialog, which) -> dialog.dismiss());
                            alertDialog.show();
                        }
                    } else {
                        if (object.has("message")) {
                            Snackbar.make(rootLayout, "" + object.getString("message"), Snackbar.LENGTH_LONG).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Rebuilds the adapter from the unchanged bookList; nothing is reloaded, so the
                // bought book keeps the payment flag it was loaded with.
                setAdapter();

            }

        });
    }

    /**
     * Implemented in setAdapter and passed to BookListAdapter; that implementation decides whether
     * a tap opens the book or offers payment.
     */
    public interface OnClickItemListener {
        void onItemClick(BookListModel model);
    }
}
