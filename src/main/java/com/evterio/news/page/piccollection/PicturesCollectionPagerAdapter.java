/*
 * Shows a list of image URLs in a ViewPager, with one zoomable PhotoView for each page. GIF URLs
 * are bound as animated images; other URLs are bound through ImageSizeUtils with 640.
 */
package com.evterio.news.page.piccollection;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PicturesCollectionPagerAdapter extends PagerAdapter {
    private List<String> imgUrls;

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View v = inflater.inflate(R.layout.news_pictures_collection_item_image, container,
                false);
        PhotoView photoView = (PhotoView) v.findViewById(R.id.image);
        // The index wraps around the list size: with 3 URLs, position 4 loads index 1.
        String url = imgUrls.get(position % imgUrls.size());
        if(UrlUtils.isGif(url)) {
            ImageBinder.bindGifFromNet(photoView, url, R.drawable.default_img);
        } else {
            ImageBinder.bind(photoView, ImageSizeUtils.getLoadedImageSize(url, 640), R.drawable.default_img);
        }
        v.setTag(position);
        container.addView(v);
        return v;
    }

    @Override
    public int getCount() {
        return imgUrls == null ? 0 : imgUrls.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so comparing identity is
        // enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so notifyDataSetChanged after setImgUrls rebuilds every
        // page.
        return POSITION_NONE;
    }
}
