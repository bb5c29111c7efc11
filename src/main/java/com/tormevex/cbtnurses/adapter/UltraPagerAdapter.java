/*
 * Supplies ViewPager pages that each show one tip message with its links made clickable.
 * instantiateItem inflates a page, adds it to the container and returns the page itself as the
 * page key. isViewFromObject matches on identity, and destroyItem removes that same view.
 */
package com.tormevex.cbtnurses.adapter;

import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.webservice.responsepojo.TipsResp;

import java.util.List;

public class UltraPagerAdapter extends PagerAdapter {
    private boolean isMultiScr;
    public List<TipsResp.Result> tips;

    public UltraPagerAdapter(boolean isMultiScr,List<TipsResp.Result> tips) {
        this.isMultiScr=isMultiScr;
        this.tips=tips;
    }

    @Override
    public int getCount() {
        // tips must be non-null. Its size is the page count.
        return tips.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating with a null parent means the root's XML layout parameters are not applied. The
        // container's defaults are used when the page is added.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.tips_list_item, null);
        TextView tittleText = layout.findViewById(R.id.pager_textview);
        tittleText.setText(tips.get(position).getMessage());
        Linkify.addLinks(tittleText, Linkify.WEB_URLS);
        // ALL also covers web URLs, email addresses and phone numbers, so it includes what the
        // WEB_URLS call above marks.
        Linkify.addLinks(tittleText, Linkify.ALL);
        // Every page gets the same id.
        layout.setId(R.id.item_id);
        container.addView(layout);
        return layout;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast relies on the object being the LinearLayout that instantiateItem returned.
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
