/*
 * Lists introduction questions on randomly coloured cards, each labelled by whether a video answer
 * already exists. setData swaps in a new set of questions and redraws. onBindViewHolder fills a
 * row and wires its tap. Only rows whose video_file is empty react to a tap: they show a Yes/no
 * dialog, and "Yes" opens CameraActivity with the question's id and time as String extras.
 */
package com.tormevex.cbtnurses.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.activity.CameraActivity;
import com.tormevex.cbtnurses.webservice.responsepojo.IntroduceModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class IntroduceListAdapter extends RecyclerView.Adapter<IntroduceListAdapter.MyViewHolder> {

    /**
     * Created empty in the constructor and refilled in place only by setData, so the same list
     * object backs the adapter for its whole life.
     */
    private List<IntroduceModel> introduceList;
    public Context context;

    public IntroduceListAdapter(Context context) {
        introduceList = new ArrayList<>();
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return introduceList == null ? 0 : introduceList.size();

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final IntroduceModel model = introduceList.get(position);
        holder.tv_que.setText(model.getQuestion_title());
        // A new Random on every bind draws each colour channel from 0 to 255 at full alpha, so a
        // card's colour is picked again whenever its row is rebound, for example on scroll or
        // after setData.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        holder.cardColor.setCardBackgroundColor(color);

        // An empty video_file means unanswered, which gives the label "Give\nAnswer"; any
        // non-empty value gives "Has\nReplied".
        if (!model.getVideo_file().isEmpty()) {
            Log.v("XXX","True");
            holder.tv_answer.setText("Has\nReplied");
        } else {
            Log.v("XXX","False");
            holder.tv_answer.setText("Give\nAnswer");
        }

        // The listener is replaced on each bind and captures the model bound at that moment, so a
        // recycled holder never acts on a previous row's question.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only questions without a recorded answer can start a recording
                if (model.getVideo_file().isEmpty()) {
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();


                    alertDialog.setMessage("Start recording your video answer");
                    // "Yes" sits on the neutral button. Both values get + "" so CameraActivity
                    // receives them as String extras; an id of 7 arrives as "7".
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    context.startActivity(new Intent(context, CameraActivity.class).
                                            putExtra("introduce_id", model.getId() + "").putExtra("time", model.getTime() + ""));
                                    dialog.dismiss();

                                }
                            });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "no",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            }
        });


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.introduce_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Copies data's elements into the adapter's own list instead of keeping the caller's
     * reference. Later changes to the caller's list therefore show only after another setData
     * call. notifyDataSetChanged redraws every row, and an empty list leaves the view blank.
     */
    public void setData(ArrayList<IntroduceModel> data) {
        introduceList.clear();
        introduceList.addAll(data);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView cardColor;
        public TextView tv_answer, tv_que;

        /**
         * Looks up the card, label and question views once per inflated row so binding does not
         * search the layout again.
         */
        public MyViewHolder(View view) {
            super(view);
            CardView cvTestClick = view.findViewById(R.id.cv_test_click);
            cardColor = view.findViewById(R.id.cv_color);
            tv_answer = view.findViewById(R.id.tv_answer);
            tv_que = view.findViewById(R.id.tv_que);
            LinearLayout priceLayout = view.findViewById(R.id.priceLayout);
        }
    }
}
