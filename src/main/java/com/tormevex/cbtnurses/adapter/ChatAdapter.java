/*
 * Feeds a sticky-header ListView with a support conversation, one row per entry in replies. Each
 * row inflates a layout holding both a user card and an admin card, and shows one of them
 * depending on the reply's status. Every row reports the same header id, so the list forms a
 * single section under one header.
 */
package com.tormevex.cbtnurses.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.tormevex.cbtnurses.Helper.MyInboxChatListHelper;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.webservice.responsepojo.SupportReplyResp;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ChatAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private final Context mContext;

    private ArrayList<MyInboxChatListHelper> data;

    public List<SupportReplyResp.Result> replies;

    private LayoutInflater mInflater;

    private DisplayMetrics displaymetrics;

    /**
     * The context must be an Activity; the cast that reads the display metrics throws otherwise.
     */
    public ChatAdapter(Context context, ArrayList<MyInboxChatListHelper> data, List<SupportReplyResp.Result> replies) {
        mContext = context;
        this.replies=replies;
        mInflater = LayoutInflater.from(context);
        this.data = data;
        displaymetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);


    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if replies is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.chat_list_item, parent, false);

        holder.adminTime = convertView.findViewById(R.id.txtAdminTime);
        holder.adminMessage = convertView.findViewById(R.id.txtAdmin);

        holder.userTime = convertView.findViewById(R.id.txtUserTime);
        holder.userMessage = convertView.findViewById(R.id.txtUser);
        
        holder.userCard = convertView.findViewById(R.id.cardUser);
        holder.adminCard = convertView.findViewById(R.id.cardAdmin);

        convertView.setTag(holder);

        // Status "0" is a message from the user, "1" a reply from the admin
        if (replies.get(position).getStatus().equals("0")) {
            holder.userCard.setVisibility(View.VISIBLE);
            holder.adminCard.setVisibility(View.GONE);
            // Concatenation shows a null message or date as the text "null".
            holder.userMessage.setText("" + replies.get(position).getMessage());
            holder.userTime.setText(""+replies.get(position).getCreatedDate());
        }
        // A status other than "0" or "1" leaves both cards at the layout's default visibility.
        if (replies.get(position).getStatus().equals("1")) {
            holder.userCard.setVisibility(View.GONE);
            holder.adminCard.setVisibility(View.VISIBLE);
            holder.adminMessage.setText("" + replies.get(position).getMessage());
            holder.adminTime.setText(""+replies.get(position).getCreatedDate());
        }

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        // A header view passed back by the list is reused through its tag; otherwise a new one is
        // inflated.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.header, parent, false);
            TextView txt = convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // A constant id puts every row in the same section, so only one header is ever shown.
        return 1212;
    }

    public class HeaderViewHolder {

    }

    public class ViewHolder {
        public TextView adminTime,adminMessage,userTime,userMessage;
        public CardView userCard,adminCard;
    }
}
