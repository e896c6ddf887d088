/*
 * Screen for one posting. It hosts PostingDetailFragment for the list and a bottom comment bar for
 * sending new comments or replies. It registers with EventBus on create and unregisters on
 * destroy. A BeComment event from a comment row sets beComment, so the next send goes out as a
 * reply; a send without one is a top-level comment. A global-layout listener detects the soft
 * keyboard from how far the visible frame falls short of the screen height, then lifts the bar and
 * shows the send button and a tap-to-dismiss overlay.
 */
package com.evterio.ugc.detail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.ugc.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PostingDetailActivity extends BaseActivity implements View.OnClickListener {

    private View rootView;
    private View bottom_layout;
    private EditText commentContent;
    private Button commentSend;
    private View emptyView;
    /**
     * Current reply target, where null means a top-level comment. It is set by replayComment and
     * cleared after a successful send or when the overlay is tapped with empty input.
     */
    private BeComment beComment;

    /**
     * Sent as isCache. It also picks the success toast: "yes" shows plain success, and any other
     * value shows a pending-review notice.
     */
    private String state = "yes";//是否缓存
    /**
     * Sent as others.title in every comment request.
     */
    private String title = "yes";//ugc 固定传yes

    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, PostingDetailActivity.class);
        // The fragment and addComment both read this "id" extra as the posting id.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any comment row can post and removed in onDestroy, so replayComment
        // only runs while this screen exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.ugc_activity_posting_detail_layout);
        initTitle();
        initViews();
        // On recreation the fragment manager restores the existing fragment. Adding one only when
        // there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.detailContent, PostingDetailFragment.newInstance(this.getIntent().getStringExtra("id"))).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        ImageView leftButton = (ImageView) findViewById(R.id.leftButton);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.febase_icon_back);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostingDetailActivity.this.finish();
            }
        });
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText("详情");
    }

    // --------------- 评论 -----------------------
    private void initViews() {
        rootView = findViewById(R.id.rootView);
        bottom_layout = findViewById(R.id.bottom_layout);
        commentContent = (EditText) this.findViewById(R.id.commentContent);
        commentSend = (Button) findViewById(R.id.commentSend);
        emptyView = this.findViewById(R.id.emptyView);
        //监听键盘弹出事件
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        commentSend.setOnClickListener(this);
        emptyView.setOnClickListener(this);
    }


    //布局变化的监听器
    ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Runs on every layout pass of the tree and infers the keyboard state each time, instead
        // of tracking open and close events.
        @Override
        public void onGlobalLayout() {
            //获取屏幕高度
            int mScreenHeight = DPUtils.getScreenHeight(PostingDetailActivity.this);
            Rect r = new Rect();
            //获取当前页面窗口的显示范围
            PostingDetailActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = mScreenHeight;
            // Pixels hidden below the visible frame. On a 1920-pixel screen with the frame ending
            // at 1100, the difference is 820.
            int heightDifference = (screenHeight - r.bottom);

            //这个可以过滤键盘误判
            boolean isKeyboardShowing = false;
            // The threshold is a third of the screen. In the example 820 exceeds 1920/3 = 640 and
            // counts as a keyboard, while any gap of 640 or less does not.
            if (heightDifference > (screenHeight / 3)) {
                //软键盘显示
                isKeyboardShowing = true;
            } else {
                isKeyboardShowing = false;
            }

            if (isKeyboardShowing == true) {
                //显示键盘
                emptyView.setVisibility(View.VISIBLE);
                // Duration 0 moves the bar up by the full gap at once, so it sits directly above
                // the keyboard. The reset below animates at the default duration.
                bottom_layout.animate().translationY(-heightDifference).setDuration(0).start();
                commentSend.setVisibility(View.VISIBLE);

            } else {
                //隐藏键盘
                emptyView.setVisibility(View.GONE);
                bottom_layout.animate().translationY(0).start();
                commentSend.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View view) {
        if (view == commentSend) {
            String content = commentContent.getText().toString().trim();
            // The input is trimmed first, so whitespace-only text counts as empty and is not sent.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show("评论内容为空！");
                return;
            }
            addComment(content);
        } else if (view == emptyView) {
            String content = commentContent.getText().toString().trim();
            // Tapping the overlay always dismisses the keyboard. Only with empty input does it
            // also drop the reply target and restore the default hint, so typed text keeps a
            // pending reply.
            if (TextUtils.isEmpty(content)) {
                commentContent.setHint("留个言吧，万一上热门呐");
                beComment = null;
            }
            KeyboardUtils.hideSoftKeyboard(this);
        }
    }

    /**
     * Builds the JSON body for one comment and posts it. The reply target decides pid, the
     * replied-to fields and ptype.
     */
    private void addComment(String content) {
        String stype = "content";
        String id = this.getIntent().getStringExtra("id");
        JSONObject map = new JSONObject();
        map.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        map.put("timeStamp", System.currentTimeMillis());
        map.put("userType", "fans");//粉丝的评论
        map.put("sid", id);//主键id
        map.put("pid", id);//主键id
        map.put("stype", stype);//节目类型
        map.put("isCache", state);
        String ptype;
        // pid is written again in both branches and overrides the value put above. It is the
        // posting id for a top-level comment and the thread pid carried by the event for a reply.
        if (beComment == null) {
            map.put("pid", id);
            map.put("beCommentedId", "");
            map.put("beCommentedName", "");
            ptype = "content";
        } else {
            map.put("pid", beComment.getPid());//主键id 用于回复 评论
            map.put("beCommentedId", beComment.getBeCommentedId());//被评论人id
            map.put("beCommentedName", beComment.getBeCommentedName());//被评论人名字
            ptype = "comment";
        }
        map.put("ptype", ptype);//{content:内容评论 comment:评论}
        map.put("content", content);//评论的具体内容
        // The author's id, name and portrait are read from the user data service at send time.
        map.put("doCommentId", IService.getService(IUserData.class).getUserId());  //评论人ID
        map.put("doCommentName", IService.getService(IUserData.class).getNickName()); //发表评论人名字
        map.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());  //发表评论人头像

        JSONObject others = new JSONObject();
        others.put("title", title);//标题
        others.put("commentLink", "");
        map.put("others", others);


        // companyId from the locationConfig preferences selects the endpoint. A missing entry puts
        // the string "null" into the URL.
        SharedPreferences preferences = RippleApi.getInstance().getContext().getSharedPreferences("locationConfig", Context.MODE_PRIVATE);
        String companyId = preferences.getString("companyId", "null");
        String URL = CommonApi.addComment(companyId);
        // 日志中不输出 accessToken
        JSONObject logParams = map.clone();
        logParams.remove("accessToken");
        Log.d("http", "params: " + logParams.toString());

        // The response is read as JSON with a code field, where 0 means success. A body that
        // parses to null gets the generic failure toast.
        DefaultHttpManager.getInstance().postJsonStringForData(2, URL, map.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "add comment: " + data);
                JSONObject jb = JSON.parseObject(data);
                if (jb != null) {
                    int code = jb.getInteger("code");
                    String errorMsg = jb.getString("message");
                    if (code == 0) {
                        if ("yes".equals(state)) {
                            Toast.makeText(PostingDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PostingDetailActivity.this, "评论成功,正在审核中...", Toast.LENGTH_SHORT).show();
                        }
                        // After a success the keyboard closes, and the input, hint and reply
                        // target reset, so the next send starts as a top-level comment.
                        KeyboardUtils.hideSoftKeyboard(PostingDetailActivity.this);
                        commentContent.setText("");
                        commentContent.setHint("留个言吧，万一上热门呐");
                        beComment = null;
                    } else {
                        Toast.makeText(PostingDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(PostingDetailActivity.this, "评论失败, 请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Toast.makeText(PostingDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                Log.e("TAG", String.valueOf(t.getMessage()));
                t.printStackTrace();
            }
        });
    }

    /**
     * Receives each BeComment posted on the default bus, such as from a comment row's add icon. It
     * stores the target, shows its name in the hint and opens the keyboard on the input, which the
     * layout listener then answers by lifting the bar.
     */
    @Subscribe
    public void replayComment(BeComment beComment) {
        this.beComment = beComment;
        if (beComment != null) {
            commentContent.setHint("回复：" + beComment.getBeCommentedName());
        }
        KeyboardUtils.showSoftKeyboard(commentContent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
