/*
 * Lists promo codes. Tapping a card asks the web service to apply that code, with its
 * promocode_id, to the exam stored in the "exam_id" preference for the user in "UserId". The
 * request runs asynchronously through Retrofit's enqueue. Success shows the server's message; an
 * HTTP error status becomes an HttpException sent to onFailure. Every reply therefore ends in one
 * short toast.
 */
package com.tormevex.cbtnurses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;
import com.tormevex.cbtnurses.webservice.responsepojo.ApplyPromocode;
import com.tormevex.cbtnurses.webservice.responsepojo.PromoListtModel;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.ViewHolder> {
    public List<PromoListtModel.Result> promoList;
    public Context context;


    public PromoAdapter(Context context, List<PromoListtModel.Result> promoList) {
        this.context = context;
        this.promoList = promoList;
    }

    @Override
    public int getItemCount() {
        return promoList == null ? 0 : promoList.size();

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Read once per bind, while UserId is read only at tap time; a later change to exam_id
        // reaches a row only after it is bound again.
        final String examId = Prefs.getString("exam_id","");
        holder.promoCode.setText(promoList.get(position).getPromocode());

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new service and Call are built on each tap, so repeated taps send repeated
                // requests.
                CBTNursesWebService apiService = RetrofitClientInstance.createService(CBTNursesWebService.class);
                Call<ApplyPromocode> call = apiService.applypromocode(promoList.get(position).getPromocode(), promoList.get(position).getPromocode_id(), examId, Prefs.getString("UserId", ""));
                call.enqueue(new Callback<ApplyPromocode>() {
                    @Override
                    public void onResponse(Call<ApplyPromocode> call, Response<ApplyPromocode> response) {
                        // A non-2xx status is passed to onFailure, so both failure kinds show
                        // their exception message and stop before reading body().
                        if (!response.isSuccessful()) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                       // Concatenating with "" turns a null message into the text "null" rather
                       // than passing null into trim.
                       showToast(""+response.body().getMessage());
                    }

                    @Override
                    public void onFailure(Call<ApplyPromocode> call, Throwable t) {
                        showToast(""+t.getMessage());
                    }
                });
            }

            // Declared on the click listener so both Retrofit callbacks can reach it; the text is
            // trimmed and shown with the adapter's context.
            public void showToast(String message) {
                Toast.makeText(context, message.trim(), Toast.LENGTH_SHORT).show();

            }
        });


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.promo_item, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView promoCode;
        public CardView card;

        /**
         * Finds the code label and the tappable card once per inflated row.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            promoCode = itemView.findViewById(R.id.txt_promocode);
            card = itemView.findViewById(R.id.card_griditem);

        }
    }
}
