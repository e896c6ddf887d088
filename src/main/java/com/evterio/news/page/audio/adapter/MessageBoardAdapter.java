/*
 * Binds each CommentInfo to a message-board row showing the avatar (with a fallback drawable), the
 * commenter's name, the comment text, a reply-count button and a relative creation time. When the
 * item has reply content, the text becomes one HTML string: the escaped comment, "//", a colored
 * @name, a colon, then the reply, rendered through Html.fromHtml. Otherwise the plain comment is
 * shown. The reply button is registered as a child-click view, so taps on it reach the hosting
 * fragment's item-child listener.
 */
package com.evterio.news.page.audio.adapter;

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

/**
 * 留言板adapter
 */
public class MessageBoardAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {

    public MessageBoardAdapter(List<CommentInfo> commentInfos) {
        super(R.layout.message_borader_adapter_item, commentInfos);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {
        ImageView iv_comment_portrait = helper.getView(R.id.civ_message_head);
        ImageBinder.bind(iv_comment_portrait,item.getDoCommentPortrait(), R.drawable.tx);
        helper.setText(R.id.tv_message_name, item.getDoCommentName());
        String commentContent = item.getContent();//回复问的问题
        String beCommentedName = item.getBeCommentedName();//被回复的人
        String replyHtml = item.getReplyContent();//回复问题的人回复的内容
        if (TextUtils.isEmpty(replyHtml)) {
            helper.setText(R.id.tv_message_text, commentContent);
        } else {
            // The replied-to name and the comment are HTML-escaped, and a null value becomes the
            // text "null". replyHtml is appended as it is, so its tags are parsed as markup.
            String nameStr = "<font color=\"#0099ff\">@" + TextUtils.htmlEncode(String.valueOf(beCommentedName)) + "</font>";
            String str = TextUtils.htmlEncode(String.valueOf(commentContent)) + "//" + nameStr + "：" + replyHtml;
            helper.setText(R.id.tv_message_text, Html.fromHtml(str));
        }


        int commentNums = item.getSubordinateQualifiedNum();
        // With 3 subordinate replies the button shows the label followed by 3. A count of zero or
        // less shows the label alone.
        if (commentNums > 0) {
            helper.setText(R.id.add_reply, "回复" + commentNums);
        } else {
            helper.setText(R.id.add_reply, "回复");
        }
        helper.addOnClickListener(R.id.add_reply);
        helper.setText(R.id.tv_message_createTime,  RelativeDateFormat.format(item.getCtime()));

    }
}
