package com.tormevex.cbtnurses.activity;

import android.util.Log;

import com.tormevex.cbtnurses.Helper.OnAsyncLoader;
import com.tormevex.cbtnurses.webservice.responsepojo.BookListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookListScreen$4 implements OnAsyncLoader {
    public final BookListScreen screen;

    public BookListScreen$4(final BookListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onStart() {
        BookListScreen.getDialog(this.screen).show();
    }

    @Override
    public void onStop() {
        BookListScreen.getDialog(this.screen).dismiss();
    }

    @Override
    public void onResult(final String response) {
        try {
            final JSONObject object = new JSONObject(response);
            Log.e("book result", response);
            if (object.has("result")) {
                if (object.has("status") && object.getBoolean("status")) {
                    if (object.has("result")) {
                        final JSONArray jsonArray = object.getJSONArray("result");
                        BookListScreen.bookList = new ArrayList<BookListModel>();
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            final BookListModel bookListModel = new BookListModel();
                            final JSONObject optJSONObject = jsonArray.optJSONObject(i);
                            if (optJSONObject.has("id")) {
                                bookListModel.setId(optJSONObject.getString("id"));
                            }
                            if (optJSONObject.has("title")) {
                                bookListModel.setTitle(optJSONObject.getString("title"));
                            }
                            if (optJSONObject.has("image")) {
                                bookListModel.setImage(optJSONObject.getString("image"));
                            }
                            if (optJSONObject.has("pdf_file")) {
                                bookListModel.setPdfFile(optJSONObject.getString("pdf_file"));
                            }
                            if (optJSONObject.has("price")) {
                                bookListModel.setPrice(optJSONObject.getString("price"));
                                optJSONObject.getString("price");
                            }
                            if (optJSONObject.has("description")) {
                                bookListModel.setDescription(optJSONObject.getString("description"));
                            }
                            if (optJSONObject.has("payment")) {
                                bookListModel.setPayment(optJSONObject.getBoolean("payment"));
                            }
                            if (optJSONObject.has("product_id")) {
                                bookListModel.setProduct_id(optJSONObject.getString("product_id"));
                            }
                            BookListScreen.bookList.add(bookListModel);
                        }
                    }
                }
                else {
                    this.screen.mainLayout.setVisibility(8);
                    this.screen.errorLayout.setVisibility(0);
                }
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        this.screen.setAdapter();
    }
}
