/*
 * Pager adapter that shows page_count PDF pages. It asks the IShowPage listener for a page's
 * bitmap whenever the pager creates that page's view. Each page is inflated from each_page, and
 * its PDFZoomImageView gets the bitmap. The inflated view itself is the key object the pager
 * tracks; isViewFromObject compares it by identity and destroyItem removes it.
 */
package com.bralavel.gujbooks.utill;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bralavel.gujbooks.R;

public class PDFAdapter extends PagerAdapter
{
    private Context context;
    private IShowPage listener;
    private int page_count;

    public PDFAdapter (Context context, IShowPage listener, int page_count)
    {
        this.context = context;
        this.listener = listener;
        this.page_count = page_count;
    }

    @Override
    public int getCount() {
        // Fixed at construction; changing the page total needs a new adapter.
        return page_count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.each_page, container, false);
        PDFZoomImageView mImageView = contentView.findViewById(R.id.image);
        // Called on the UI thread each time the pager instantiates this position, including when
        // it re-creates a page that left the offscreen range, so showPage runs again for that
        // page.
        Bitmap bm  = listener.showPage(position);
        mImageView.setImageBitmap(bm);
        container.addView(contentView);
        return contentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The cast requires the root of each_page to be a LinearLayout; any other root type throws
        // ClassCastException here.
        container.removeView((LinearLayout) object);
    }
}
