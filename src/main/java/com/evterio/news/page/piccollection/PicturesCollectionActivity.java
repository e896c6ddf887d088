/*
 * Shows a swipeable gallery with a position counter and caption. onCreate uses the image URLs and
 * captions from the intent when there is at least one URL. Otherwise it posts the doc id to
 * queryContentByDocId and fills the gallery from the response's image list, with no captions. Both
 * paths end in showPictures, which refills the activity's urls and describes lists, hands urls to
 * the pager adapter and moves to the first page. showIndex reads the same lists on every page
 * change.
 */
package com.evterio.news.page.piccollection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.business.model.ContentDetailResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;
import com.evterio.news.network.Api;

import java.util.ArrayList;

/**
 * 图集浏览页：左右滑动查看图集的图片，显示当前序号和图片描述。
 * 从列表进入时带着图片地址和描述；从推送（picscollection://）进入时只有DOC_ID，按稿件id查询图片
 */
public class PicturesCollectionActivity extends BaseActivity {

    /**
     * Intent extra keys written by launch.
     */
    public static final String DOC_ID = "DOC_ID";
    public static final String IMG_URLS = "IMG_URLS";
    public static final String IMG_DESCRIBES = "IMG_DESCRIBES";
    public static final String COMPANY_ID = "COMPANY_ID";

    private ViewPager viewPager;
    private TextView indexText;
    private TextView describeText;
    private PicturesCollectionPagerAdapter adapter;
    /**
     * Start out non-null so showIndex can read them before any pictures arrive.
     */
    private ArrayList<String> urls = new ArrayList<>();
    private ArrayList<String> describes = new ArrayList<>();

    /**
     * Either list may be null; a null or empty URL list makes the page fall back to querying by
     * docId.
     */
    public static void launch(Context context, String docId, ArrayList<String> urls, ArrayList<String> describes, String companyId) {
        Intent intent = new Intent(context, PicturesCollectionActivity.class);
        intent.putExtra(DOC_ID, docId);
        intent.putStringArrayListExtra(IMG_URLS, urls);
        intent.putStringArrayListExtra(IMG_DESCRIBES, describes);
        intent.putExtra(COMPANY_ID, companyId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_pictures_collection);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indexText = (TextView) findViewById(R.id.tv_pics_index);
        describeText = (TextView) findViewById(R.id.tv_pics_describe);
        findViewById(R.id.iv_pics_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new PicturesCollectionPagerAdapter();
        viewPager.setAdapter(adapter);
        // Keeps the counter and caption in step with swipes; showPictures also calls showIndex
        // itself for the first page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });

        ArrayList<String> imgUrls = getIntent().getStringArrayListExtra(IMG_URLS);
        ArrayList<String> imgDescribes = getIntent().getStringArrayListExtra(IMG_DESCRIBES);
        // Intent lists take priority; only an absent or empty URL list triggers the query, and
        // captions passed with it are then ignored.
        if (imgUrls != null && imgUrls.size() > 0) {
            showPictures(imgUrls, imgDescribes);
        } else {
            queryPictures(getIntent().getStringExtra(DOC_ID));
        }
    }

    private void showPictures(ArrayList<String> imgUrls, ArrayList<String> imgDescribes) {
        // Clear before addAll so a second call replaces the first set instead of appending to it.
        urls.clear();
        urls.addAll(imgUrls);
        describes.clear();
        // With no captions, describes stays empty and every page gets an empty caption.
        if (imgDescribes != null) {
            describes.addAll(imgDescribes);
        }
        adapter.setImgUrls(urls);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        showIndex(0);
    }

    private void showIndex(int position) {
        if (urls.isEmpty()) {
            indexText.setText("");
            describeText.setText("");
            return;
        }
        // The counter is one-based: position 2 of 5 images reads "3/5".
        indexText.setText((position + 1) + "/" + urls.size());
        // There can be fewer captions than images: with 5 images and 3 captions, pages 4 and 5
        // show no caption.
        String describe = position < describes.size() ? describes.get(position) : "";
        // A null entry in describes also shows as an empty caption.
        describeText.setText(TextUtils.isEmpty(describe) ? "" : describe);
    }

    /**
     * 推送进入：按稿件id查询图集的图片
     */
    private void queryPictures(String docId) {
        // Without a doc id there is nothing to query, so the counter and caption are cleared.
        if (TextUtils.isEmpty(docId)) {
            showIndex(0);
            return;
        }
        JSONObject json = new JSONObject();
        json.put("docid", docId);
        json.put("isNew", "yes");
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryContentByDocId(), json.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                ContentDetailResult result = JSON.parseObject(data, ContentDetailResult.class);
                // Only a code of 0 with an image list fills the gallery; any other response leaves
                // it unchanged and shows no message. An empty image list still goes through
                // showPictures and clears the counter.
                if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().getImages() != null) {
                    ArrayList<String> imgUrls = new ArrayList<>();
                    for (ContentDetailModel.ImagesBean image : result.getData().getImages()) {
                        imgUrls.add(image.getIurl());
                    }
                    showPictures(imgUrls, null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                // The URL list is still empty on this path, so the counter and caption are
                // cleared.
                showIndex(0);
            }
        });
    }
}
