/*
 * Binds each CommentInfo into one comment row of a BaseQuickAdapter list: avatar, commenter name,
 * body text, a reply button labelled with the reply count, and a relative creation time. A comment
 * without reply content shows its plain content. A comment with reply content instead becomes an
 * HTML string built from separately escaped parts and rendered through Html.fromHtml.
 */
package com.evterio.frequencyroom.page.livelist.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.news.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BroadcastCommentAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {

    public BroadcastCommentAdapter(List<CommentInfo> data) {
        super(R.layout.message_borader_adapter_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {
        ImageView head = helper.getView(R.id.civ_message_head);
        ImageBinder.bind(head, item.getDoCommentPortrait(), R.drawable.tx);
        helper.setText(R.id.tv_message_name, item.getDoCommentName());//评论人昵称
        String content = item.getContent();//评论内容
        String beCommentedName = item.getBeCommentedName();
        String text;
        String replyContent = item.getReplyContent();//回复内容
        if (TextUtils.isEmpty(replyContent)) {
            helper.setText(R.id.tv_message_text, content);
        }
        else {
            // 用户文本先转义，再拼入HTML
            String formatName = "<font color=\"#0099ff\">@" + TextUtils.htmlEncode(String.valueOf(beCommentedName)) +"</font>";
            // Example: content "hi", name "Ann" and reply "ok" render as hi//@Ann：ok, with @Ann in
            // blue.
            text = TextUtils.htmlEncode(String.valueOf(content)) + "//" + formatName + "：" + TextUtils.htmlEncode(replyContent);
            helper.setText(R.id.tv_message_text, Html.fromHtml(text));
        }
        int subordinateQualifiedNum = item.getSubordinateQualifiedNum();
        // A count of zero or below shows only 回复; a count of 3 shows 回复3.
        if (subordinateQualifiedNum > 0){
            helper.setText(R.id.add_reply, "回复" + subordinateQualifiedNum);
        }else {
            helper.setText(R.id.add_reply, "回复");
        }
        // Taps on the reply view go to the item-child click listener that the host sets on the
        // adapter, not to the row click.
        helper.addOnClickListener(R.id.add_reply);//注册可以点击的view
        helper.setText(R.id.tv_message_createTime, RelativeDateFormat.format(item.getCtime()));//创建时间
    }
}
