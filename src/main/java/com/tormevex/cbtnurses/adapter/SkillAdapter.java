/*
 * Lists skill demo entries, each with a title and an optional banner image. The banner is loaded
 * through Glide with center cropping, and only when the entry's image string is non-empty. Tapping
 * a row starts VideoPlayActivity. It passes the entry's video id as a string under "VideoId" and
 * the literal "video" under "video".
 */
package com.tormevex.cbtnurses.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.activity.VideoPlayActivity;
import com.tormevex.cbtnurses.webservice.responsepojo.SkilldemoResp;

import java.util.List;

public class SkillAdapter extends RecyclerView.Adapter<SkillAdapter.DataObjectHolder> {
    /**
     * Kept as passed in. Rows read from it by position at bind time and at click time.
     */
    private List<SkilldemoResp.Result> skillList;
    private Activity context;
    private DisplayMetrics displaymetrics;

    public SkillAdapter(Activity context, List<SkilldemoResp.Result> result) {
        this.context=context;
        this.skillList=result;
        this.displaymetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.skill_list,parent,false);
        return  new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder,final int position) {

        //**load from URL
        holder.titleText.setText(""+skillList.get(position).getTitle());
        // getImage() must be non-null, since length() is called on it. An empty string skips
        // loading, and the view keeps whatever image it already holds.
        if (skillList.get(position).getImage().length()>0){
            LoadImage(""+skillList.get(position).getImage(),holder.bannerImage);
        }
        // A new listener is set on each bind, replacing the one from the holder's previous row. It
        // looks the entry up by the position captured at bind time.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joining with "" turns the id into a string, and a null id is sent as "null".
                context.startActivity(new Intent(context, VideoPlayActivity.class).putExtra("VideoId", ""+skillList.get(position).getVideoId()).putExtra("video", "video"));
            }
        });


    }

    @Override
    public int getItemCount() {
        // skillList must be non-null; there is no null check here.
        return skillList.size();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder{
        public RelativeLayout rootLayout;
        public TextView titleText;
        public ImageView bannerImage;

        public DataObjectHolder(View itemView) {
            super(itemView);
            rootLayout=itemView.findViewById(R.id.rlMain);
            titleText=itemView.findViewById(R.id.txtTitle);
            bannerImage=itemView.findViewById(R.id.imgBanner);

        }
    }

    /**
     * Glide with the activity ties the request to that activity's lifecycle. Center crop fills the
     * view and trims the overflow.
     */
    private void LoadImage(String path,ImageView imageView) {
        Glide.with(context).load(path).apply(RequestOptions.centerCropTransform()).into(imageView);
    }
}
