/*
 * Shows leaderboard entries in list order, taking each rank from the row's position rather than
 * from the model. Each row shows the name, the question total over a fixed "/180", and a time
 * stored in seconds, reformatted as minutes and seconds.
 */
package com.tormevex.cbtnurses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.webservice.responsepojo.LeaderBoardModel;

import java.util.List;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.MyViewHolder> {

    /**
     * Kept by reference from the constructor, so the adapter reads whatever the caller later puts
     * in this list; the Context argument is not stored.
     */
    private List<LeaderBoardModel> leaderBoardModelList;

    public LeaderboardAdapter(List<LeaderBoardModel> leaderBoardModelList, Context context) {
        this.leaderBoardModelList = leaderBoardModelList;
    }

    @Override
    public int getItemCount() {
        return leaderBoardModelList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LeaderBoardModel leaderBoardModel = leaderBoardModelList.get(position);
        holder.txtName.setText(leaderBoardModel.getName());
        // Rank is position + 1, so the first row reads "1"; the list must already be sorted in
        // ranking order.
        holder.txtRank.setText(""+(position + 1));
        holder.txtMarks.setText(leaderBoardModel.getTotal_question() + "/180");

        // Time in seconds shown as total minutes and seconds
        int time = Integer.parseInt(leaderBoardModel.getTime());
        // The first field is total minutes: for 3725 seconds, (3725 / 3600) * 60 = 60 plus (3725 %
        // 3600) / 60 = 2 gives 62, and 3725 % 60 = 5, giving "62:05". Above 99 minutes the field
        // simply widens. Integer.parseInt throws NumberFormatException for a non-integer time
        // string.
        holder.txtTime.setText("" + String.format("%02d:%02d",
                (time / 3600) * 60 + (time % 3600) / 60,
                (time % 60)));

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leader_board_list, parent, false);

        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTime, txtRank, txtMarks, txtName;

        public MyViewHolder(View view) {
            super(view);
            txtRank = view.findViewById(R.id.txtRank);
            txtName = view.findViewById(R.id.txtName);
            txtMarks = view.findViewById(R.id.txtMarks);
            txtTime = view.findViewById(R.id.txtTime);
        }
    }
}
