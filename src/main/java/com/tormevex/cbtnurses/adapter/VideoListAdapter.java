/*
 * Shows a list of VideoListModel entries as cards in a RecyclerView, each inflated from the
 * booklistitem layout. onCreateViewHolder inflates a card and wraps it in MyViewHolder, which
 * looks up its child views once. onBindViewHolder then fills those views from the entry at that
 * position, hides empty fields, and passes the entry to the listener given in the constructor when
 * its card is tapped. MyAsync is a separate helper: it queues a Volley request that downloads a
 * bitmap into an ImageView, using the shared context.
 */
package com.tormevex.cbtnurses.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.activity.VideoListActivity;
import com.tormevex.cbtnurses.webservice.responsepojo.VideoListModel;

import java.util.List;
import java.util.Random;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {

    /**
     * The caller's list itself is stored, not a copy, so the caller controls its contents and
     * size.
     */
    private List<VideoListModel> videoList;
    /**
     * Used for colour resources while binding and for creating Volley queues in MyAsync.
     */
    public Context context;
    /**
     * Receives the bound model on every card tap, so it must be set before the first click.
     */
    public VideoListActivity.OnClickItemListenerForVideo itemClickListener;

    @Override
    public int getItemCount() {
        // videoList must not be null. Null entries inside it are allowed; onBindViewHolder hides
        // their card.
        return videoList.size();
    }

    /**
     * doInBackground only queues the request and returns null at once, so onPostExecute runs
     * before the bitmap arrives. Volley then delivers the bitmap or the error through the
     * callbacks below.
     */
    public class MyAsync extends AsyncTask<Void, Void, Void> {

        public String url;
        public ImageView imageView;

        public MyAsync(String url,ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            return loadImage();
        }

        public Void loadImage() {
            Volley.newRequestQueue(context);
            // Passing 0 for width and height tells Volley not to scale the image down. RGB_565
            // uses two bytes per pixel and has no alpha channel.
            ImageRequest imageRequest = new ImageRequest(this.url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    // Any exception while setting the bitmap is printed and ignored, and so is a
                    // failed request.
                    try {
                        imageView.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();

                }
            });
            Volley.newRequestQueue(context).add(imageRequest);
            return null;
        }


        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Child views are found once per inflated card, and each later bind reuses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public CardView coloredCardView;
        public ImageView bookImage;
        public TextView title, description, price;
        public LinearLayout priceLayout;

        public MyViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cardView);
            coloredCardView = view.findViewById(R.id.coloredCardView);
            bookImage = view.findViewById(R.id.bookImage);
            title = view.findViewById(R.id.title);
            description = view.findViewById(R.id.description);
            price = view.findViewById(R.id.price);
            priceLayout = view.findViewById(R.id.priceLayout);
        }
    }


    public VideoListAdapter(List<VideoListModel> videoList, Context context, VideoListActivity.OnClickItemListenerForVideo itemListener) {
        this.videoList = videoList;
        this.context = context;
        this.itemClickListener = itemListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.booklistitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final VideoListModel video = videoList.get(position);

        if (video!=null) {
            holder.cardView.setVisibility(View.VISIBLE);
            // The icon and its white SRC_IN tint are set again on every bind because holders are
            // recycled. SRC_IN keeps the drawable's shape and replaces its colours with white.
            holder.bookImage.setImageResource(R.drawable.video1);
            holder.bookImage.setColorFilter(context.getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_IN);

            // Each field sets its visibility in both branches, so a recycled holder keeps no state
            // from its previous item.
            if (video.getTitle() != null && !video.getTitle().isEmpty()) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(video.getTitle());
            } else {
                holder.title.setVisibility(View.GONE);
            }
            if (video.getDescription() == null || video.getDescription().isEmpty()) {
                holder.description.setVisibility(View.GONE);
            } else {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(video.getDescription());
            }
            if (video.getPrice() != null && !video.getPrice().isEmpty()) {
                holder.price.setVisibility(View.VISIBLE);
                // A pound sign is added in front, so "12.99" shows as "£12.99".
                holder.price.setText("£" + video.getPrice());
            } else {
                holder.price.setVisibility(View.GONE);
            }

            // When isPayment is true the whole price row is hidden, even if a price string is
            // present.
            if (video.isPayment()) {
                holder.priceLayout.setVisibility(View.GONE);
            } else {
                holder.priceLayout.setVisibility(View.VISIBLE);
            }

            // The listener captures the final video, so a tap reports the entry bound at that
            // moment.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(video);
                }
            });

        /*Generate Random Color*/
            Random rnd = new Random();
            // Alpha is fixed at 255 and each channel is drawn from 0 to 255. A new colour is
            // picked on every bind, so a card changes colour when it scrolls back into view.
            int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            holder.coloredCardView.setCardBackgroundColor(color);



        } else {
            // Only the card's visibility changes here. The other views keep whatever a previous
            // bind set.
            holder.cardView.setVisibility(View.GONE);
        }
    }


}
