/*
 * Lists mock exams for MockExamLegacyTestActivity: the quiz title twice, the price after a pound
 * sign, and a randomly coloured card. Per row, the price and payment flag decide whether the
 * payment layout shows. The result view appears only on free or paid-for quizzes whose mock test
 * has ended. Card taps go to the activity's listener with the quiz and its index; the adapter
 * starts nothing itself.
 */
package com.tormevex.cbtnurses.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.activity.MockExamLegacyTestActivity;
import com.tormevex.cbtnurses.webservice.responsepojo.GetQuizResp;

import java.util.List;
import java.util.Random;

public class LegacyMockTestAdapter extends RecyclerView.Adapter<LegacyMockTestAdapter.DataObjectHolder> {

    /**
     * Public and held by reference, so the owning activity can change it; no method here calls a
     * notify method, so that is left to the caller.
     */
    public List<GetQuizResp.Result> quizList;
    private Activity context;
    public MockExamLegacyTestActivity.OnClickItemListenerForQuiz itemClickListener;


    public LegacyMockTestAdapter(Activity context, List<GetQuizResp.Result> quizList, MockExamLegacyTestActivity.OnClickItemListenerForQuiz itemClickListener) {
        this.context = context;
        this.quizList = quizList;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return quizList == null ? 0 : quizList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final DataObjectHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.title.setText("" + quizList.get(position).getTitle());
        holder.amount.setText("£" + quizList.get(position).getPrice());
        holder.subTitle.setText("" + quizList.get(position).getTitle());
        // Free or already paid tests hide the payment layout
        if (quizList.get(position).getPrice().isEmpty() || quizList.get(position).getPrice().equalsIgnoreCase("0") || quizList.get(position).getPayment()) {
            // Reached when the price is "" or exactly "0", or when getPayment() is true. A price
            // of "00" does not match, so an unpaid "00" quiz takes the payable branch and shows
            // "£00".
            if (quizList.get(position).getEndMockTest().equals(true)) {
                holder.result.setVisibility(View.VISIBLE);
            } else {
                holder.result.setVisibility(View.GONE);
            }

            holder.paymentLayout.setVisibility(View.GONE);
        }
        else {
            // A payable, unpaid quiz always hides result, even if its mock test has ended.
            holder.paymentLayout.setVisibility(View.VISIBLE);
            holder.result.setVisibility(View.GONE);
        }

        // The index is captured at bind time and looked up in quizList again on tap, so the
        // listener gets whatever the list holds at that index when tapped.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(quizList.get(position), position);
            }
        });

        // The colour is redrawn from a fresh Random on every bind, so it changes when a row is
        // rebound.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        holder.coloredCard.setCardBackgroundColor(color);
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exam_list, parent, false);
        return new DataObjectHolder(view);
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subTitle, result,amount;
        public CardView card,coloredCard;
        public LinearLayout paymentLayout;

        /**
         * Resolves the row's views once, when the row is inflated.
         */
        public DataObjectHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtTitle);
            subTitle = itemView.findViewById(R.id.txtSubTitle);
            result = itemView.findViewById(R.id.result);
            amount = itemView.findViewById(R.id.txtAmount);
            card = itemView.findViewById(R.id.cardView);
            coloredCard = itemView.findViewById(R.id.coloredCardView);
            paymentLayout = itemView.findViewById(R.id.layoutPayment);

        }
    }
}
