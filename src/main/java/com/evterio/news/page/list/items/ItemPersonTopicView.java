/*
 * Shows one person topic as a row with a round avatar, name and optional biography, and on tap
 * opens either the person topic page or an outer link. setTopicData copies the model's fields into
 * this view's fields and binds them. The click listener registered in the constructor reads those
 * fields when the tap happens, so a tap before any data is set opens the person page with null
 * values.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.model.SkipData;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.utils.JumpUtils;

public class ItemPersonTopicView extends LinearLayout {

  private ImageView ivHead;
  private TextView tvName;
  private TextView tvDesc;
  private LinearLayout llItem;

  private String docId;
  private String outerUrl;
  private String companyId;
  private String personName;
  private String personHead;
  private String personBio;
  private String personDes;

  /**
   * Kept so the click handler can pass title, thumbnail and author when opening an outer link.
   */
  private TopicInfoModel topicData;

  public ItemPersonTopicView(Context context) {
    this(context, null);
  }

  public ItemPersonTopicView(final Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // Inflates the row layout into this view; the findViewById calls below need its ids.
    inflate(context, R.layout.fehome_commonlist_item_person_topic, this);
    setBackgroundColor(context.getResources().getColor(R.color.white));
    llItem = (LinearLayout) findViewById(R.id.item_ll_person);
    ivHead = (ImageView) findViewById(R.id.item_iv_person_head);
    tvName = (TextView) findViewById(R.id.item_person_name);
    tvDesc = (TextView) findViewById(R.id.item_person_desc);

    llItem.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // No outer URL or no model: open the person topic page with the stored person fields. With
        // a URL and a model, the link wins.
        if(TextUtils.isEmpty(outerUrl) || topicData == null) {
          Bundle data = new Bundle();
          data.putString("TOPIC_ID", docId);
          data.putString("TOPIC_USER_HEAD", personHead);
          data.putString("TOPIC_USER_NAME", personName);
          data.putString("TOPIC_USER_BIO", personBio);
          data.putString("TOPIC_USER_DES", personDes);
          data.putString("TOPIC_COMPANYID", companyId);
          Router.launchPersonTopicDetailsActivity(context, data, false);

        }else {
          SkipData skipData = new SkipData();
          skipData.srcLink = outerUrl;
          skipData.title = topicData.getName();
          skipData.imageUrl = topicData.getThumbnailUrl();
          skipData.userName = topicData.getUuserName();
          skipData.userId = topicData.getCuserId();
          skipData.companyId = topicData.getCompanyId();
          JumpUtils.jumpFormModel(getContext(), skipData, false);
        }
      }
    });
  }

  public void setTopicData(TopicInfoModel topicData) {
    this.topicData = topicData;

    // A null model leaves the fields and views at their previous values while topicData becomes
    // null, so later taps open the person page with the old fields.
    if(topicData != null) {
      outerUrl = topicData.getOuterUrl();

      companyId = topicData.getCompanyId();
      docId = topicData.get_id();
      personName = topicData.getPersonName();
      personHead = topicData.getPersonHead();
      personBio = topicData.getPersonBiography();
      personDes = topicData.getPersonDescription();
      ImageBinder.bindCircleImage(ivHead, personHead, R.drawable.tx);
      // Concatenating with "" shows a null name as the text "null" rather than failing.
      tvName.setText(""+personName);
      // The biography line is hidden when empty, but its text is still set.
      tvDesc.setVisibility(TextUtils.isEmpty(personBio) ? View.GONE : View.VISIBLE);
      tvDesc.setText(""+personBio);

    }
  }
}
