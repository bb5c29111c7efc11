/*
 * Lists quizzes for MockExamActivity with the same row rules as the legacy list. The title appears
 * in two views and the price after a pound sign. The payment layout hides for free ("" or "0") or
 * paid quizzes, where result shows only once the mock test has ended. Taps on the card report the
 * quiz and its index to the activity's listener.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.activity.MockExamActivity;
import com.tormevex.cbtnurses.webservice.responsepojo.GetQuizResp;

import java.util.List;
import java.util.Random;

public class MockExamAdapter extends RecyclerView.Adapter<MockExamAdapter.DataObjectHolder> {

    /**
     * Public and held by reference, so the activity can change it, but it must trigger the redraw
     * itself.
     */
    public List<GetQuizResp.Result> quizList;
    private Activity context;
    public MockExamActivity.OnClickItemListenerForQuiz itemClickListener;


    public MockExamAdapter(Activity context, List<GetQuizResp.Result> quizList, MockExamActivity.OnClickItemListenerForQuiz itemClickListener) {
        this.context = context;
        this.quizList = quizList;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return quizList == null ? 0 : quizList.size();
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.title.setText("" + quizList.get(position).getTitle());
        holder.amount.setText("£" + quizList.get(position).getPrice());
        holder.subTitle.setText("" + quizList.get(position).getTitle());
        // Free or already paid tests hide the payment layout
        if (quizList.get(position).getPrice().isEmpty() || quizList.get(position).getPrice().equalsIgnoreCase("0") || quizList.get(position).getPayment()) {
            // Only free or paid-for quizzes reach here. An ended test shows result; otherwise
            // result is hidden, so a recycled row never keeps an earlier row's visibility.
            if (quizList.get(position).getEndMockTest().equals(true)) {
                holder.result.setVisibility(View.VISIBLE);
            } else {
                holder.result.setVisibility(View.GONE);
            }

            holder.paymentLayout.setVisibility(View.GONE);
        }
        else {
            // Unpaid, priced quizzes show the payment layout and always hide result; for example a
            // price "12" with getPayment() false shows "£12".
            holder.paymentLayout.setVisibility(View.VISIBLE);
            holder.result.setVisibility(View.GONE);
        }

        // The quiz is read from quizList at the captured index when tapped, not when bound.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(quizList.get(position), position);
            }
        });

        // A fresh random opaque colour is drawn each time the row is bound.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        holder.coloredCard.setCardBackgroundColor(color);
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exam_list, parent, false);
        return new DataObjectHolder(view);
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subTitle,result;
        public TextView amount;
        public CardView card,coloredCard;
        public LinearLayout paymentLayout;

        /**
         * Finds each child view once per inflated row so binding only sets values.
         */
        public DataObjectHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtTitle);
            result = itemView.findViewById(R.id.result);
            subTitle = itemView.findViewById(R.id.txtSubTitle);
            amount = itemView.findViewById(R.id.txtAmount);
            card = itemView.findViewById(R.id.cardView);
            coloredCard = itemView.findViewById(R.id.coloredCardView);
            paymentLayout = itemView.findViewById(R.id.layoutPayment);

        }
    }
}
