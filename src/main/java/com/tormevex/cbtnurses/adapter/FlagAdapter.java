/*
 * Lists flagged questions with their four numbered answers. The return icon hands the question's
 * last answer id to OnFlagReturnListener. The delete icon asks for confirmation and then calls
 * removeFlag, which sends the id to the web service through Retrofit. The row is removed locally
 * only when the response status is "true". The shared progress dialog is shown while the request
 * runs and dismissed in both callbacks.
 */
package com.tormevex.cbtnurses.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;
import com.tormevex.cbtnurses.webservice.responsepojo.FlagListResp;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FlagAdapter extends RecyclerView.Adapter<FlagAdapter.DataObjectHolder> {

    public interface OnFlagReturnListener {

        /**
         * Receives the last answer id of the flagged question whose return icon was tapped.
         */
        void onFlagReturnClicked(String lastAnswerId);
    }

    public List<FlagListResp.Result> flags;

    public FlagAdapter.OnFlagReturnListener listener;

    /**
     * Owned by the caller and reused for every delete request; removeFlag shows it, and either
     * callback dismisses it.
     */
    public Dialog progressDialog;

    public FlagAdapter(List<FlagListResp.Result> flags, FlagAdapter.OnFlagReturnListener listener, Dialog progressDialog) {
        this.flags = flags;
        this.listener = listener;
        this.progressDialog = progressDialog;
    }

    // Holds the views shown for one flagged question
    public class DataObjectHolder extends RecyclerView.ViewHolder {
        public TextView question, answerOne, answerTwo, answerThree, answerFour;
        public ImageView returnImage, deleteImage;

        public DataObjectHolder(View itemView) {
            super(itemView);

            question = itemView.findViewById(R.id.txtQuestion);
            answerOne = itemView.findViewById(R.id.txtAnswerOne);
            answerTwo = itemView.findViewById(R.id.txtAnswerTwo);
            answerThree = itemView.findViewById(R.id.txtAnswerThree);
            answerFour = itemView.findViewById(R.id.txtAnswerFour);
            returnImage = itemView.findViewById(R.id.imgReturn);
            deleteImage = itemView.findViewById(R.id.imgDelete);
        }
    }

    @Override
    public FlagAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_flag, parent, false);
        final FlagAdapter.DataObjectHolder holder = new FlagAdapter.DataObjectHolder(view);

        holder.returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read at tap time so a recycled holder reports its current item.
                listener.onFlagReturnClicked(flags.get(holder.getAdapterPosition()).getLast_ans_id());
            }
        });

        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(holder.itemView.getContext()).create();
                alertDialog.setMessage("Do you want to delete?");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // The position is read only when YES is tapped and is then fixed as pos
                        // for the network callback.
                        removeFlag(holder.itemView.getContext(), flags.get(holder.getAdapterPosition()).getLast_ans_id(), holder.getAdapterPosition());
                    }
                });

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

        return holder;
    }

    /**
     * Runs asynchronously, and pos is captured when the request starts. If the list changes before
     * the response arrives, the removal still uses that earlier index.
     */
    private void removeFlag(Context context, String lastAnswerId, final int pos) {
        progressDialog.show();

        CBTNursesWebService apiService = RetrofitClientInstance.createService(CBTNursesWebService.class);

        Call<FlagListResp> call = apiService.removeFlag(lastAnswerId);

        call.enqueue(new Callback<FlagListResp>() {
            @Override
            public void onResponse(Call<FlagListResp> call, Response<FlagListResp> response) {
                progressDialog.dismiss();

                // A response without a body leaves the row in place, with no message to the user.
                if (response.body() != null) {
                    // The status is compared ignoring case, so "TRUE" also counts as success.
                    if (response.body().getStatus().equalsIgnoreCase("true")) {
                        flags.remove(pos);
                        // notifyItemRemoved animates the deletion and shifts the following rows up
                        // by one.
                        notifyItemRemoved(pos);
                    }
                }
            }

            @Override
            public void onFailure(Call<FlagListResp> call, Throwable t) {
                progressDialog.dismiss();

                // On failure only the message is logged, so the flag stays in the list.
                Log.v("XXX", "" + t.getMessage());
            }
        });
    }

    @Override
    public void onBindViewHolder(FlagAdapter.DataObjectHolder holder, int position) {
        holder.question.setText("" + flags.get(position).getQuestion());
        // Each answer gets a numeric prefix, so an answer "Aspirin" shows as "1) Aspirin".
        holder.answerOne.setText("1) " + flags.get(position).getAns1());
        holder.answerTwo.setText("2) " + flags.get(position).getAns2());
        holder.answerThree.setText("3) " + flags.get(position).getAns3());
        holder.answerFour.setText("4) " + flags.get(position).getAns4());
    }

    @Override
    public int getItemCount() {
        return flags.size();
    }
}
