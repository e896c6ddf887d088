/*
 * Screen that lists the comments on one piece of content and lets the user post a new one. launch
 * packs the url, title, audit state, video type and canComment flag into the intent, and onCreate
 * reads them back, derives the content id from the url and hands it to CommentsListLayout to load
 * the list. Sending checks for empty text and for login before calling CommentApi. On success it
 * clears the input, bumps the comment count and reloads the list with the same id. The send button
 * stays disabled while a request is in flight.
 */
package com.evterio.news.page.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.network.CommentApi;
import com.evterio.news.page.newsdetail.CommentsListLayout;

/**
 * 评论列表页（commentlist://）：一条内容（url 里的 docid，直播为 liveId）的全部评论，
 * 可删除自己的评论；canComment 时底部有输入框，发表后刷新列表。
 */
public class CommentDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys written by launch and read in onCreate.
     */
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String AUDIT_STATE = "auditState";
    public static final String VIDEO_TYPE = "videoType";
    public static final String CAN_COMMENT = "canComment";

    private CommentsListLayout commentsListLayout;
    private EditText commentContent;
    private Button commentSend;

    private String url;
    private String title;
    private String auditState;
    private String videoType;
    private String docId;

    /**
     * @param url         内容地址（带 docid= 或 liveId=）
     * @param auditState  "yes" 评论直接发布，其它需审核
     * @param videoType   "live" 为直播的评论
     * @param canComment  是否显示评论输入框
     */
    public static void launch(Context context, String url, String title, String auditState, String videoType, boolean canComment) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(AUDIT_STATE, auditState);
        intent.putExtra(VIDEO_TYPE, videoType);
        intent.putExtra(CAN_COMMENT, canComment);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_comment_detail);
        Intent intent = getIntent();
        url = intent.getStringExtra(URL);
        title = intent.getStringExtra(TITLE);
        auditState = intent.getStringExtra(AUDIT_STATE);
        videoType = intent.getStringExtra(VIDEO_TYPE);
        // The id is looked up in the url under "liveId=" for live video and under "docid=" for
        // anything else.
        docId = UtilsTools.decodeUrlInfo(url, "live".equals(videoType) ? "liveId=" : "docid=");
        // Falls back to the router's doc id extra when the url yields no id, e.g. a url without
        // the expected key.
        if (TextUtils.isEmpty(docId)) {
            docId = intent.getStringExtra(Router.DOC_ID);
        }

        ImageView leftButton = findViewById(R.id.leftButton);
        leftButton.setOnClickListener(this);
        TextView titleView = findViewById(R.id.title);
        titleView.setText("评论");

        commentsListLayout = findViewById(R.id.commentsListLayout);
        // Closing the list layout closes the whole screen.
        commentsListLayout.setCloseListener(this::finish);
        commentContent = findViewById(R.id.commentContent);
        commentSend = findViewById(R.id.commentSend);
        commentSend.setOnClickListener(this);
        // The input bar shows unless the caller passed canComment false; a missing extra counts as
        // true.
        findViewById(R.id.bottom_layout).setVisibility(intent.getBooleanExtra(CAN_COMMENT, true) ? View.VISIBLE : View.GONE);

        // First load of the list; the same call with false reloads it after a successful post.
        commentsListLayout.setDocId(docId, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leftButton) {
            finish();
        } else if (v == commentSend) {
            // Trimmed, so input made only of spaces counts as empty.
            String content = commentContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show("评论内容为空！");
            } else if (!IService.getService(IUserData.class).isLogined()) {
                // The keyboard is hidden before leaving for login; the typed text is not cleared
                // here.
                KeyboardUtils.hideSoftKeyboard(this);
                Router.launchLoginActivity(this);
            } else {
                addComment(content);
            }
        }
    }

    private void addComment(String content) {
        // Disabled to block double posts; both callbacks enable it again.
        commentSend.setEnabled(false);
        // The content type sent is "videoLive" for live video and "content" otherwise.
        CommentApi.addCommentTask(url, "live".equals(videoType) ? "videoLive" : "content", auditState, null, title, content, false,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String data) {
                        commentSend.setEnabled(true);
                        // The reply is read as JSON with an integer code and a message: code 0 is
                        // success, and any other code shows the message.
                        JSONObject jb = JSON.parseObject(data);
                        // An empty body parses to null and is reported as a failure.
                        if (jb == null) {
                            ToastUtils.show("评论失败, 请稍后重试");
                        } else if (jb.getIntValue("code") == 0) {
                            // Only auditState "yes" means the comment is published at once; any
                            // other value tells the user it awaits review.
                            ToastUtils.show("yes".equals(auditState) ? "评论成功" : "评论成功,正在审核中...");
                            KeyboardUtils.hideSoftKeyboard(CommentDetailActivity.this);
                            commentContent.setText("");
                            // Increments the stored comment count for this content before the list
                            // reloads.
                            CommentApi.addOneCommentCount(url, null, videoType, title);
                            // Reloads with the same id so the new comment can appear.
                            commentsListLayout.setDocId(docId, false);
                        } else {
                            ToastUtils.show(jb.getString("message"));
                        }
                    }

                    @Override
                    public void onResponseError(Throwable t) {
                        // On a request error the typed text is kept, so the user can try again.
                        commentSend.setEnabled(true);
                        ToastUtils.show("评论失败");
                    }
                });
    }
}
