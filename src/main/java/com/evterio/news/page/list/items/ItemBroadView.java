/*
 * Shows one broadcast board entry: a headline, a shortened date, a description and an icon
 * coloured by event level. Tapping anywhere on the view opens a web page for the stored entry.
 * setBroadData stores the model that the click listener reads, so a tap before any binding, or
 * after binding null, does nothing.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.CommonApi;
import com.evterio.base.ui.image.CircleImageView;
import com.evterio.news.R;
import com.evterio.news.model.BoardInfo;
import com.evterio.news.page.htmlcontent.WebViewActivity;

public class ItemBroadView extends LinearLayout {

    /**
     * Last model passed to setBroadData, including null; the click listener reads it at tap time.
     */
    private BoardInfo model;
    private TextView title;
    private TextView time;
    private CircleImageView icon;
    private TextView content;

    public ItemBroadView(Context context) {
        this(context, null);
    }

    public ItemBroadView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.item_home_board, this);
        title = findViewById(R.id.board_title);
        time = findViewById(R.id.board_time);
        icon = findViewById(R.id.board_img);
        content = findViewById(R.id.board_content);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model != null) {
                    // The detail URL is built from the entry's id and company id when the tap
                    // happens, so it always follows the most recently bound model.
                    String url = CommonApi.broadcastDetail(model.get_id(), model.getCompanyId());
                    WebViewActivity.launch(context, url, model.getHeadline(), model.getEventDescription());
                }
            }
        });
    }

    public void setBroadData(BoardInfo model) {
        this.model = model;
        if (model != null) {
            title.setText(model.getHeadline());
            String time = model.getBroadcastDateFormated();
            // A null or empty formatted date hides the time view entirely.
            if (TextUtils.isEmpty(time)) {
                this.time.setVisibility(View.GONE);
            } else {
                this.time.setVisibility(View.VISIBLE);
                // Drops the last three characters of the formatted string; for example, a
                // 16-character value shows its first 13.
                this.time.setText(time.substring(0, time.length() - 3));
            }
            content.setText(model.getEventDescription());
            // The level text is compared exactly against three fixed names that map to the red,
            // orange and yellow icons; any other text gets the blue icon.
            if (model.getEventLevelDes().equals("红色")) {
                icon.setImageResource(R.mipmap.red_bos);
            } else if (model.getEventLevelDes().equals("橙色")) {
                icon.setImageResource(R.mipmap.orange_bos);
            } else if (model.getEventLevelDes().equals("黄色")) {
                icon.setImageResource(R.mipmap.yellow_bos);
            } else {
                icon.setImageResource(R.mipmap.blue_bos);
            }
        }

    }


}
