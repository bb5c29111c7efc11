/*
 * Lists support threads, each showing subject, message and creation date. Tapping a row opens
 * NurseChatActivity and passes that thread's id as the String extra "SupportId". The list comes in
 * through the constructor and is kept by reference, so rows reflect the caller's list.
 */
package com.tormevex.cbtnurses.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.activity.NurseChatActivity;
import com.tormevex.cbtnurses.webservice.responsepojo.GetSupportResp;

import java.util.List;

public class NurseEducatorAdapter extends RecyclerView.Adapter<NurseEducatorAdapter.DataObjectHolder> {

    public List<GetSupportResp.Result> supportList;

    private Activity context;
    private DisplayMetrics displaymetrics;


    public NurseEducatorAdapter(Activity context, List<GetSupportResp.Result> supportList) {
        this.context = context;
        this.supportList = supportList;
        displaymetrics = new DisplayMetrics();
        // Fills displaymetrics from the activity's default display once, at construction.
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    }


    @Override
    public int getItemCount() {
        return supportList.size();

    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, int position) {
        // Each text is set on every bind, so a recycled row shows only the current thread's
        // values.
        holder.subject.setText(supportList.get(position).getSubject());
        holder.message.setText(supportList.get(position).getMessage());
        holder.time.setText(supportList.get(position).getCreatedDate());
        // The tap reads supportList at the index captured at bind time. + "" makes the extra a
        // String whatever type getId returns, so an id of 42 is sent as "42".
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("XXX",""+supportList.get(position).getId());
                context.startActivity(new Intent(context, NurseChatActivity.class).
                        putExtra("SupportId", supportList.get(position).getId()+""));

            }
        });
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nurse_educator_list, parent, false);
        return new DataObjectHolder(view);
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        public LinearLayout mainLayout;
        public TextView subject, message, time;

        /**
         * Binds the clickable row layout and its three text views once per inflated row.
         */
        public DataObjectHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.rlMain);
            subject = itemView.findViewById(R.id.txtSubject);
            message = itemView.findViewById(R.id.txtMessage);
            time = itemView.findViewById(R.id.txtTime);

        }
    }
}
