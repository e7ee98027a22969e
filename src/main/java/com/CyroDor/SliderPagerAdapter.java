/*
 * Builds one centre-cropped ImageView per page on demand and removes it again when the pager drops
 * the page. Each image is loaded by Picasso from its URL, with the logo shown if loading fails.
 */
package com.CyroDor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** The banner pager: one image a page, loaded from its URL. */
public class SliderPagerAdapter extends PagerAdapter {
    private final Context ctx;
    private final ArrayList<String> imageUrls;

    public SliderPagerAdapter(Context ctx, ArrayList<String> imageUrls) {
        this.ctx = ctx;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(ctx);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Picasso loads asynchronously, so the page shows empty until the image arrives.
        Picasso.with(ctx).load(imageUrls.get(position)).error(R.drawable.logo).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
