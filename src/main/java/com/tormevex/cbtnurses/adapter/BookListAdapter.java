/*
 * Binds BookListModel entries to card rows in a RecyclerView and passes a tapped book to the
 * screen's OnClickItemListener. Each bind hides any field that is null or empty. It starts a
 * MyAsync task, which queues a Volley ImageRequest on one static RequestQueue, and the response
 * sets the bitmap on that row's ImageView. Holders are marked non-recyclable because binding only
 * ever hides views and never makes them visible again. A reused holder would therefore keep
 * another book's hidden fields.
 */
package com.tormevex.cbtnurses.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.activity.BookListScreen;
import com.tormevex.cbtnurses.webservice.responsepojo.BookListModel;

import java.util.List;
import java.util.Random;

public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.MyViewHolder> {

    /**
     * Static, so every adapter instance shares one queue. It is created lazily on the first
     * fetchImage call.
     */
    private static RequestQueue queue;
    private List<BookListModel> bookList;
    public Context context;
    public BookListScreen.OnClickItemListener onItemClickListener;

    /**
     * The list is kept by reference, so getItemCount and binding always read its current contents.
     */
    public BookListAdapter(List<BookListModel> bookList, Context context, BookListScreen.OnClickItemListener itemClickListener) {
        this.bookList = bookList;
        this.context = context;
        this.onItemClickListener = itemClickListener;


    }


    @Override
    public int getItemCount() {
        return bookList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final BookListModel book = bookList.get(position);
        // A null entry hides the whole card instead of binding empty fields.
        if (book != null) {


            if (book.getImage() != null && !book.getImage().isEmpty())
                new MyAsync(book.getImage(), holder.bookImage).execute();
            else
                holder.bookImage.setVisibility(View.GONE);
            if (book.getTitle() != null && !book.getTitle().isEmpty())
                holder.title.setText(book.getTitle());
            else
                holder.title.setVisibility(View.GONE);
            if (book.getDescription() != null && !book.getDescription().isEmpty())
                holder.description.setText(book.getDescription());
            else
                holder.description.setVisibility(View.GONE);
            // The price is shown with a pound sign prefix, so "12.99" displays as "£12.99".
            if (book.getPrice() != null && !book.getPrice().isEmpty())
                holder.price.setText("£" + book.getPrice());
            else
                holder.price.setVisibility(View.GONE);

            // Books already marked as paid hide the whole price layout, not just the price text.
            if(book.isPayment()==true)
            {
                holder.priceLayout.setVisibility(View.GONE);
            }

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.v("XXX","click");
                    onItemClickListener.onItemClick(book);

                }
            });


            // A new opaque colour is drawn on every bind, each channel being 0–255. The same book
            // can therefore change colour if its row is bound again.
            Random random = new Random();

            int color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
            holder.coloredCardView.setCardBackgroundColor(color);
        }
        else
        {   holder.cardView.setVisibility(View.GONE);
        }


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.booklistitem, parent, false);

        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView,coloredCardView;
        public ImageView bookImage;
        public TextView title, description, price;

        public LinearLayout priceLayout;

        public MyViewHolder(View view) {
            super(view);
            // Keeps RecyclerView from reusing this holder, so each position gets freshly inflated
            // views with the layout's default visibility.
            setIsRecyclable(false);
            cardView = view.findViewById(R.id.cardView);
            coloredCardView=view.findViewById(R.id.coloredCardView);

            bookImage= view.findViewById(R.id.bookImage);
            title = view.findViewById(R.id.title);
            description = view.findViewById(R.id.description);
            price = view.findViewById(R.id.price);
            priceLayout=view.findViewById(R.id.priceLayout);

        }
    }


    /**
     * doInBackground only enqueues the request. The download itself runs on Volley's threads, and
     * Volley delivers the bitmap to the listener on the main thread.
     */
    public class MyAsync extends AsyncTask<Void, Void, Void> {

       public String url;
        public ImageView imageView;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        public MyAsync(String url, ImageView imageView) {
            this.url = url;

            this.imageView = imageView;
        }

        /**
         * Always returns null; the result arrives later through the request listener. The
         * application context is used so the shared queue does not hold onto the activity.
         */
        public Void fetchImage() {

            // One queue, and so one set of dispatcher threads, serves every row's image
            if (queue == null) {
                queue = Volley.newRequestQueue(context.getApplicationContext());
            }


            // A maximum width and height of 0 means no downscaling. RGB_565 stores two bytes per
            // pixel with no alpha channel.
            ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {

                @Override
                public void onResponse(Bitmap response) {

                    try {
                        // Any exception from setting the bitmap is printed and not rethrown, so
                        // one bad image does not stop the list.
                        imageView.setImageBitmap(response);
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

            queue.add(imageRequest);


            return null;
        }

        @Override
        public Void doInBackground(Void... voids) {
            return fetchImage();
        }
    }


}
