/*
 * Shows one entry of a topic list as one of four faces, chosen by the entry's article type: 0 is a
 * clickable section header, 1 an article list row, 2 a picture collection and 3 a short video.
 * setData toggles which child view is visible, copies the ArticlesListInfo fields into the model
 * the chosen child expects, and passes the list position along. Only the header face keeps the
 * entry, which the header's click handler later uses to open the topic detail screen.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.news.R;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.model.PicsCollectionInfo;
import com.evterio.news.page.topic.TopicDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ItemSpecialListView extends LinearLayout {

    private ItemArticlesListView articlesListView;
    private ItemPicsCollectionView picsCollectionView;
    private ItemShortVideoView shortVideoView;
    private View topLine;
    private LinearLayout mSpecialTitleLayout;
    private TextView mSpecialTitleTv;
    /**
     * Entry last bound through the header branch. It stays null until such an entry is bound and
     * is not cleared when later entries use another face.
     */
    private ArticlesListInfo articlesListInfo;
    public ItemSpecialListView(Context context) {
        this(context, null);
    }

    public ItemSpecialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_topiclist_item_special, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        articlesListView = (ItemArticlesListView) findViewById(R.id.item_articlesListView);
        picsCollectionView = (ItemPicsCollectionView) findViewById(R.id.item_picsCollectionView);
        shortVideoView = (ItemShortVideoView) findViewById(R.id.item_shortVideoView);
        mSpecialTitleLayout = (LinearLayout) findViewById(R.id.ll_type_line);
        topLine = findViewById(R.id.topline);
        mSpecialTitleTv = (TextView) findViewById(R.id.tv_type_title);
        // Opens the topic with the stored id, name, remark and thumbnail. A tap before any header
        // entry has been bound does nothing.
        mSpecialTitleLayout.setOnClickListener(v -> {
          if (articlesListInfo != null){
              TopicDetailActivity.launch(context,articlesListInfo.get_id(),articlesListInfo.getName(),articlesListInfo.getRemark(),articlesListInfo.getThumbnail(),true);
          }
        });
    }

    public void setData(ArticlesListInfo data,int listViewPosition) {
        // A null entry changes nothing, so the view keeps whatever it showed before.
        if(data != null){
            int type = data.getArticleType();
            // The top divider shows only when the entry reports that it has more models.
            if(data.isHasMoreModel()){
                topLine.setVisibility(VISIBLE);
            }else {
                topLine.setVisibility(GONE);
            }
            // Exactly one face is visible for types 0 to 3. Any other type hides all four faces
            // but still takes the final else branch below.
            mSpecialTitleLayout.setVisibility(type ==0 ?VISIBLE : GONE);
            articlesListView.setVisibility(type == 1?VISIBLE:GONE);
            picsCollectionView.setVisibility(type == 2?VISIBLE:GONE);
            shortVideoView.setVisibility(type == 3?VISIBLE:GONE);
            if(type == 2){
                // Copies the fields the picture-collection view needs into a new
                // PicsCollectionInfo rather than passing the entry itself.
                PicsCollectionInfo picsCollectionInfo = new PicsCollectionInfo();
                picsCollectionInfo.setDocid(data.getDocid());
                picsCollectionInfo.setUtime(data.getUtime());
                picsCollectionInfo.setPushtime(data.getPushtime());
                picsCollectionInfo.setTitle(data.getTitle());
                picsCollectionInfo.setThumbnail(data.getThumbnail());
                picsCollectionInfo.setImageCount(data.getImageCount());
                picsCollectionInfo.setContentType(data.getContentType());
                picsCollectionInfo.setAuthor(data.getAuthor());
                picsCollectionInfo.setSource(data.getSource());
                picsCollectionInfo.setCompanyid(data.getCompanyid());

                List<ArticlesListInfo.ImagesBean> imgBean = data.getImages();
                List<PicsCollectionInfo.ImagesBean> images = new ArrayList<>();
                // Each image keeps only its description and URL, and a null image list becomes an
                // empty one.
                if(imgBean != null){
                    for ( int i = 0; i < imgBean.size();i ++){
                        PicsCollectionInfo.ImagesBean image = new PicsCollectionInfo.ImagesBean();
                        image.setDescribe(imgBean.get(i).getDescribe());
                        image.setIurl(imgBean.get(i).getIurl());
                        images.add(image);
                    }
                }
                picsCollectionInfo.setImages(images);
                // listViewPosition is passed through unchanged to the child view.
                picsCollectionView.setData(picsCollectionInfo,listViewPosition);
            }else if(type == 3){
                List<ArticlesListInfo.VideosBean> videosBean = data.getVideos();
                // Builds a ShortVideoInfoModel the same way. Each video keeps its duration,
                // description and h5 URL, and a null list becomes empty.
                ShortVideoInfoModel shortVideoInfo = new ShortVideoInfoModel();
                List<ShortVideoInfoModel.VideosBean> videos = new ArrayList<>();
                shortVideoInfo.setThumbnail(data.getThumbnail());
                if(videosBean != null){
                    for ( int i = 0; i < videosBean.size();i ++){
                        ShortVideoInfoModel.VideosBean video = new ShortVideoInfoModel.VideosBean();
                        video.setDuration(videosBean.get(i).getDuration());
                        video.setDescribe(videosBean.get(i).getDescribe());
                        video.setVh5url(videosBean.get(i).getVh5url());
                        videos.add(video);
                    }
                }
                shortVideoInfo.setVideos(videos);
                shortVideoInfo.setContentType(data.getContentType());
                shortVideoInfo.setAuthor(data.getAuthor());
                shortVideoInfo.setSource(data.getSource());
                shortVideoInfo.setAuthorThumbnail(data.getAuthorThumbnail());
                shortVideoInfo.setUserid(data.getUserid());
                shortVideoInfo.setTitle(data.getTitle());
                shortVideoInfo.setPushTime(data.getPushtime());
                shortVideoInfo.setViewCount(data.getViewCount());
                shortVideoInfo.setIsFollow(data.getIsFollow());
                shortVideoInfo.setIsPushUp(data.getIsPushUp());
                shortVideoInfo.setCompanyid(data.getCompanyid());
                // The company id and doc id are each written through both setter spellings the
                // model offers.
                shortVideoInfo.setCompanyId(data.getCompanyid());
                shortVideoInfo.setDocId(data.getDocid());
                shortVideoInfo.setDocid(data.getDocid());
                shortVideoView.setData(shortVideoInfo,listViewPosition);

            }else if(type == 1){
                // The article-list view takes the entry directly, with no conversion.
                articlesListView.setData(data,listViewPosition);
            }else {
                // Stores the entry for the header click handler and shows its name as the header
                // title.
                this.articlesListInfo = data;
                mSpecialTitleTv.setText(data.getName());
            }

        }
    }

}
