/*
 * Renders a list section header with an optional icon, a title that is either text or an image,
 * and a "more" area that is likewise text or an image, all filled from a CustomTitleModel.
 * setCustomPic stores the model and fills the views through initModelTitle and then initModelMore.
 * onClick reads the stored model again when the more area is tapped. That tap either posts a
 * SwitchBottomMenu event on the default EventBus or opens a link through JumpUtils, depending on
 * the link type.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.SkipData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.evterio.news.event.SwitchBottomMenu;
import com.evterio.news.model.CustomTitleModel;
import com.evterio.news.utils.JumpUtils;

import org.greenrobot.eventbus.EventBus;

public class ItemTitleModelView extends FrameLayout implements View.OnClickListener {
    private ImageView iv_modelTitle_icon;
    private TextView tv_modelTitle_content;
    private TextView tv_modelTitle_more;
    private ImageView iv_modelTitle_contentImg;
    private ImageView iv_modelTitle_moreImg;
    private View ll_modelTitle_moreLayout;
    /**
     * Last model passed to setCustomPic, kept so onClick can read its link and title later. A null
     * bind stores null here and leaves the views showing the previous item, so taps then do
     * nothing.
     */
    private CustomTitleModel model;

    public ItemTitleModelView(Context context) {
        this(context, null);
    }

    public ItemTitleModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Inflating with this view as root attaches the layout's children directly to this
        // FrameLayout, which is why the findViewById calls below can find them.
        inflate(context, R.layout.fehome_commonlist_item_title, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        iv_modelTitle_icon = (ImageView) findViewById(R.id.iv_modelTitle_icon);
        tv_modelTitle_content = (TextView) findViewById(R.id.tv_modelTitle_content);
        tv_modelTitle_more = (TextView) findViewById(R.id.tv_modelTitle_more);
        iv_modelTitle_contentImg = (ImageView) findViewById(R.id.iv_modelTitle_contentImg);
        iv_modelTitle_moreImg = (ImageView) findViewById(R.id.iv_modelTitle_moreImg);
        ll_modelTitle_moreLayout = findViewById(R.id.ll_modelTitle_moreLayout);

        // Only the more area gets a listener, so taps on the icon or title do nothing; onClick
        // still checks the id before acting.
        ll_modelTitle_moreLayout.setOnClickListener(this);
    }

    public void setCustomPic(final CustomTitleModel model, final int pos) {
        this.model = model;
        // Everything below dereferences the model, so a null model skips all view updates.
        if (this.model != null) {
            //modelIcon
            if (TextUtils.isEmpty(this.model.getModuleIcon())) {
                iv_modelTitle_icon.setVisibility(View.GONE);
            } else {
                iv_modelTitle_icon.setVisibility(View.VISIBLE);
                ImageBinder.bind(iv_modelTitle_icon, this.model.getModuleIcon(), R.drawable.default_img);
            }

            // Both init methods assume getModuleTitle and getMoreLogo return non-null beans.
            initModelTitle();
            initModelMore();
        }
    }

    /**
     * 初始化标题的更多布局，可以是图片与文字
     */
    private void initModelMore() {
        CustomTitleModel.TextBean moreLogoBean = this.model.getMoreLogo();
        // type 0 shows the text and type 1 shows the image. Any other value, for example 2, hides
        // both views yet still reaches the else branch below and binds content into the hidden
        // image view.
        tv_modelTitle_more.setVisibility(moreLogoBean.type == 0 ? View.VISIBLE : View.GONE);
        iv_modelTitle_moreImg.setVisibility(moreLogoBean.type == 1 ? View.VISIBLE : View.GONE);

        if (moreLogoBean.type == 0) {
            tv_modelTitle_more.setText(moreLogoBean.content);
            // color must be a string Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB";
            // otherwise it throws IllegalArgumentException and the bind stops here.
            tv_modelTitle_more.setTextColor(Color.parseColor(moreLogoBean.color));
            // Gives the compound drawables the same tint as the text, so any icon drawn beside the
            // "more" text matches its color.
            tv_modelTitle_more.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(moreLogoBean.color)));
            // Overrides the visibility set above, so a type 0 bean with empty content shows
            // nothing in the more area at all.
            tv_modelTitle_more.setVisibility(TextUtils.isEmpty(moreLogoBean.content) ? View.GONE : View.VISIBLE);
        } else {
            ImageBinder.bind(iv_modelTitle_moreImg, moreLogoBean.content, R.drawable.default_img);
        }
    }

    /**
     * 初始化标题布局，可以是图片与文字
     */
    private void initModelTitle() {
        CustomTitleModel.TextBean titleBean = this.model.getModuleTitle();
        // Same type rule as the more area: 0 is text, 1 is an image, and any other value hides
        // both views.
        tv_modelTitle_content.setVisibility(titleBean.type == 0 ? View.VISIBLE : View.GONE);
        iv_modelTitle_contentImg.setVisibility(titleBean.type == 1 ? View.VISIBLE : View.GONE);

        if (titleBean.type == 0) {
            tv_modelTitle_content.setText(titleBean.content);
            // Throws IllegalArgumentException when color cannot be parsed, just as in
            // initModelMore.
            tv_modelTitle_content.setTextColor(Color.parseColor(titleBean.color));
        } else {
            ImageBinder.bind(iv_modelTitle_contentImg, titleBean.content, R.drawable.default_img);
        }
    }

    @Override
    public void onClick(View view) {
        if (model != null && view.getId() == R.id.ll_modelTitle_moreLayout) {
            CustomTitleModel.LinkBean linkBean = model.getLink();
            // Link type 0 switches the bottom menu to the plate number in assignPlate via an
            // EventBus post. Type 1 opens assignLink. Any other type does nothing.
            if (linkBean.type == 0) {
                int assignPlate = linkBean.assignPlate;
                EventBus.getDefault().post(new SwitchBottomMenu(assignPlate));
            } else if (linkBean.type == 1) {
                SkipData data = new SkipData();
                data.srcLink = linkBean.assignLink;
                // Only a text title (type 0) becomes the page title; for an image title content
                // holds the image address, so no title is set.
                if (model.getModuleTitle().type == 0) {
                    data.title = model.getModuleTitle().content;
                }
                // Opens the link described by SkipData; srcLink is always set here, and title only
                // when the header title is text.
                JumpUtils.jumpFormModel(view.getContext(), data, false);
            }
        }
    }
}
