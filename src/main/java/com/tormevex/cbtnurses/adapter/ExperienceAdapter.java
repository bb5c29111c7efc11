/*
 * Shows ExperienceModel items as tiles that pair an image loaded through Glide with a label.
 * Tapping a tile passes that item's button name to the ReferFragment listener.
 */
package com.tormevex.cbtnurses.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.fragment.ReferFragment;
import com.tormevex.cbtnurses.webservice.responsepojo.ExperienceModel;

import java.util.ArrayList;

public class ExperienceAdapter extends RecyclerView.Adapter<ExperienceAdapter.ViewHolder> {

    private ArrayList<ExperienceModel> data;
    private ReferFragment.OnItemClickListener onItemClickListener;

    public ExperienceAdapter(ArrayList<ExperienceModel> data, ReferFragment.OnItemClickListener onItemClickListener) {
        this.data = data;
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName;
        private ImageView imgExp;

        public ViewHolder(View itemView) {
            super(itemView);

            txtName = itemView.findViewById(R.id.txtName);
            imgExp = itemView.findViewById(R.id.imgExp);
        }
    }

    @Override
    public ExperienceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_experience, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        // The listener is attached once per holder, and the position is read at tap time with
        // getAdapterPosition. A recycled holder therefore reports the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClicked(data.get(holder.getAdapterPosition()).getButton_name());
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ExperienceAdapter.ViewHolder holder, int position) {
        // Glide is given the application context, so the load is tied to the application rather
        // than to the hosting screen. centerCrop fills the view and trims the overflow.
        Glide.with(holder.itemView.getContext().getApplicationContext())
                .load(data.get(position).getImage_url())
                .centerCrop()
                .into(holder.imgExp);

        // The button name is both the visible label and the value passed on click.
        holder.txtName.setText(data.get(position).getButton_name());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
