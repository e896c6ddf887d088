/*
 * Shows one news article: a child WebViewFragment loads the URL passed in the arguments, and a
 * bottom bar lets the user write a comment, open the comment list, collect or uncollect the
 * article, and share it. onCreateView reads that URL, pulls docid and title out of it, asks for
 * the comment configuration that sets auditState, adds the web fragment, and, for a logged-in
 * user, asks the server whether the article is already collected. onResume reloads the comment
 * count each time, and addComment and updateCommentSize share commentSize for the badge. Root
 * layout changes that move the bottom edge by more than a third of the display height swap the
 * action icons for the send button. The back arrow and share icon are handed to an
 * OnbackOnclickListener that the host must set.
 */
package com.evterio.news.page.newsdetail;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.network.HttpListener;
import com.evterio.base.network.NetworkService;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.AndroidBug5497Workaround;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.network.Api;
import com.evterio.news.network.CommentApi;
import com.evterio.news.page.comment.CommentDetailActivity;
import com.evterio.news.page.htmlcontent.WebViewFragment;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import java.net.URLDecoder;

public class NewsDetailFragment extends Fragment implements View.OnClickListener, View.OnLayoutChangeListener {

    /**
     * Argument key: newInstance stores the article URL under it and onCreateView reads it back.
     */
    public static final String LOADURL = "load_url";

    private LinearLayout actionLayout;
    private EditText commentContent;
    private Button commentSend;
    private ImageView commentPic, focusPic, sharePic;
    private TextView totalSize;
    private WebViewFragment webViewFragment;
    private FrameLayout webContent;
    private LinearLayout rootLayout, bottom_layout;
    /**
     * currentUrl is the raw argument URL; docId and title are parsed from its query, and docId is
     * sent as beFollowedId in every collection request.
     */
    private String currentUrl, docId, title;
    private int currentCommentSize = 0;
    private int commentSize;
    /**
     * Display height in pixels, captured in initViews; a third of it is the threshold
     * onLayoutChange uses to tell the soft keyboard opening from other layout changes.
     */
    private int height;
    /**
     * Mirrors the server's collection state; checkIsFocused and a successful addFocus or
     * cancelFocus set it, and onClick reads it to choose which request to send.
     */
    private boolean isFocus = false;
    private OnbackOnclickListener listener;

    /**
     * Build the fragment through this factory so getArguments() in onCreateView finds the URL.
     */
    public static NewsDetailFragment newInstance(String loadUrl) {
        Bundle args = new Bundle();
        args.putString(LOADURL, loadUrl);
        NewsDetailFragment fragment = new NewsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_newdetail_layout, container, false);
        initTitle(view);
        initViews(view);
        // Sizes the web container to the full screen before the web fragment is added into it.
        ViewGroup.LayoutParams lp = webContent.getLayoutParams();
        lp.width = DPUtils.getScreenWidth(getActivity());
        lp.height = DPUtils.getScreenHeight(getActivity());
        webContent.setLayoutParams(lp);
        currentUrl = getArguments().getString(LOADURL);
        // docId, title and the config request must be in place before the user can tap, since
        // addFocus, addComment and the comment list all read them.
        docId = UtilsTools.decodeUrlInfo(currentUrl, "docid=");
        preparedParamFromUrl();
        // Asynchronous; until it answers, auditState keeps its default of "yes".
        queryArticleConfig();
        webViewFragment = WebViewFragment.newInstance(currentUrl);
        rootLayout.addOnLayoutChangeListener(this);
        // commitAllowingStateLoss avoids the exception a normal commit throws after state is
        // saved, at the cost of the add being dropped on restore.
        getChildFragmentManager().beginTransaction().add(R.id.webContent, webViewFragment, "webview").commitAllowingStateLoss();
        // For a guest, isFocus stays false and the icon keeps its layout default.
        if (IService.getService(IUserData.class).isLogined())
            checkIsFocused();
        return view;
    }

    /**
     * Asks the server whether docId is collected by the current token and sets isFocus and the
     * icon from data.checkFlag.
     */
    private void checkIsFocused() {
        String url = Api.isFocus();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beFollowedId", docId);
        NetworkService service = new NetworkService();
        service.setRequestForJson(0, jsonObject.toString(), url, CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e("TAG", "" + response.get().toString());
                JSONObject jsonObject = JSON.parseObject(response.get().toString());
                // Only code 0 changes state; any other code or a failed request leaves isFocus and
                // the icon as they were.
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    isFocus = jsonObject.getJSONObject("data").getBoolean("checkFlag");
                    if (isFocus) {
                        focusPic.setImageResource(R.drawable.icon_collection_s);
                    } else {
                        focusPic.setImageResource(R.drawable.icon_save);
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Example with height 1920, threshold 640: bottom falling from 1800 to 1000 (800 > 640)
        // means the keyboard opened, so the send button replaces the icons; the reverse rise
        // restores them. Zero bottoms from the first layout and smaller shifts are ignored.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > (height / 3)) {
            bottom_layout.animate().translationY(0).setDuration(0).start();
            commentSend.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > (height / 3)) {
            commentSend.setVisibility(View.GONE);
            bottom_layout.animate().translationY(0).start();
            actionLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from CommentDetailActivity shows a fresh count.
        getCommentSizeTaskNew();
    }

    private void getCommentSizeTaskNew() {
        CommentApi.getCommentSizeTaskNew(currentUrl, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject jb = JSON.parseObject(data);
                if (jb != null) {
                    int code = jb.getInteger("code");
                    if (code == 0) {
                        int num = jb.getJSONObject("data").getInteger("num");
                        updateCommentSize(num);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                // On a failed request the badge is reset to zero, which hides it.
                updateCommentSize(0);
                Log.e("TAG", String.valueOf(t.getMessage()));
                t.printStackTrace();
            }
        });
    }

    /**
     * Passed unchanged to CommentDetailActivity and to addOneCommentCount.
     */
    private String videoType = "request";
    /**
     * "yes" by default; queryArticleConfig sets "no" when the config's comment state is "1" and
     * "yes" for any other value.
     */
    private String auditState = "yes";

    private void queryArticleConfig() {
        CommentApi.requestCommentConfig(new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "article config：" + data);
                JSONObject jb = JSON.parseObject(data);
                if (jb != null) {
                    int code = jb.getInteger("code");
                    if (code == 0) {
                        String state = jb.getJSONObject("data").getJSONObject("comment").getString("state");
                        // addComment uses this to choose its success toast, so a late config reply
                        // only affects comments sent afterwards.
                        auditState = "1".equals(state) ? "no" : "yes";
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", String.valueOf(t.getMessage()));
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(getActivity());
    }

    /**
     * Reads the "title=" query value and URL-decodes it, e.g. "Hello%20World" becomes "Hello
     * World"; the text "null" in any case becomes an empty title, and if decoding throws, title
     * keeps the undecoded value.
     */
    private void preparedParamFromUrl() {
        title = UtilsTools.decodeUrlInfo(currentUrl, "title=");
        try {
            String strUTF8 = URLDecoder.decode(title, "UTF-8");

            if (strUTF8.toLowerCase().equals("null"))
                title = "";
            else
                title = strUTF8;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initViews(View view) {
        // Read here so the onLayoutChange threshold is ready before the root's layout listener is
        // attached in onCreateView.
        height = getActivity().getWindow().getWindowManager().getDefaultDisplay().getHeight();
        actionLayout = view.findViewById(R.id.actionLayout);
        rootLayout = view.findViewById(R.id.rootLayout);
        webContent = view.findViewById(R.id.webContent);
        commentContent = view.findViewById(R.id.commentContent);
        commentSend = view.findViewById(R.id.commentSend);
        commentPic = view.findViewById(R.id.commentPic);
        focusPic = view.findViewById(R.id.focusPic);
        sharePic = view.findViewById(R.id.sharePic);
        totalSize = view.findViewById(R.id.totalSize);
        bottom_layout = view.findViewById(R.id.bottom_layout);
        // All four views share one listener; onClick tells them apart by identity.
        commentSend.setOnClickListener(this);
        commentPic.setOnClickListener(this);
        focusPic.setOnClickListener(this);
        sharePic.setOnClickListener(this);
    }

    private void initTitle(View view) {
        ImageView leftButton = (ImageView) view.findViewById(R.id.leftButton);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.febase_icon_back);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does nothing until the host has called setListener.
                if (listener != null)
                    listener.onClick();
            }
        });
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        tvTitle.setText("详情");
    }

    /**
     * Stores the count in both fields and shows it on the badge: 42 shows "42", 120 shows "...",
     * and 0 hides the badge.
     */
    public void updateCommentSize(int commentSize) {
        this.commentSize = commentSize;
        Log.d("TAG", "comment size ;" + commentSize);
        currentCommentSize = commentSize;
        if (commentSize != 0) {
            totalSize.setVisibility(View.VISIBLE);
            if (commentSize > 99) {
                totalSize.setText("...");
            } else {
                totalSize.setText(commentSize + "");
            }
        } else {
            totalSize.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == commentSend) {
            // Only the emptiness check uses the trimmed text; addComment reads the field again and
            // sends it untrimmed.
            String content = commentContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show("评论内容为空！");
                return;
            } else {
                addComment(false);
            }
        } else if (v == commentPic) {
            // Opens the full comment list with the same URL, title, audit flag and video type that
            // addComment sends.
            CommentDetailActivity.launch(getActivity(), currentUrl, title, auditState, videoType, true);
        } else if (v == focusPic) {
            // Guests' taps on the collect icon are ignored with no message.
            if (IService.getService(IUserData.class).isLogined()) {
                if (isFocus) {
                    cancelFocus();
                } else
                    addFocus();
            }
        } else if (v == sharePic) {
            if (listener != null)
                listener.share();
        }
    }

    /**
     * Collects the article: besides id and title, "others" carries the thumbnail parsed from the
     * URL and the full URL so the entry can be shown later. Unlike checkIsFocused and cancelFocus,
     * the timestamp is sent here as a string.
     */
    private void addFocus() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", "" + System.currentTimeMillis());
        jsonObject.put("beFollowedId", docId);
        jsonObject.put("beFollowedName", title);
        jsonObject.put("beFollowedType", "collection");
        JSONObject others = new JSONObject();
        String thumbnail = UtilsTools.decodeUrlInfo(currentUrl, "thumbnail=");
        others.put("thumbnail", thumbnail);
        others.put("url", currentUrl);
        others.put("type", "CLOUDTYPE");
        jsonObject.put("others", others);

        String url = Api.addFocus();
        NetworkService service = new NetworkService();
        service.setRequestForJson(0, jsonObject.toString(), url, CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e("TAG", "" + response.get().toString());
                JSONObject jsonObject = JSON.parseObject(response.get().toString());
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    ToastUtils.show("收藏成功");
                    // State flips locally on success; the server is not queried again.
                    isFocus = true;
                    focusPic.setImageResource(R.drawable.icon_collection_s);
                } else
                    ToastUtils.show("收藏失败");
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                ToastUtils.show("收藏失败");
            }
        });
    }

    /**
     * Removes the collection for docId; a later tap collects again because isFocus is reset to
     * false only on success.
     */
    private void cancelFocus() {
        String url = Api.cancelFocus();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beFollowedId", docId);

        NetworkService service = new NetworkService();
        service.setRequestForJson(0, jsonObject.toString(), url, CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e("TAG", "" + response.get().toString());
                JSONObject jsonObject = JSON.parseObject(response.get().toString());
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    ToastUtils.show("取消收藏成功");
                    isFocus = false;
                    focusPic.setImageResource(R.drawable.icon_save);
                } else
                    ToastUtils.show("取消收藏失败");
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                ToastUtils.show("取消收藏失败");
            }
        });
    }

    /**
     * Posts the text in commentContent; onClick always passes isBanned as false.
     */
    private void addComment(boolean isBanned) {
        CommentApi.addCommentTask(currentUrl, "content", auditState, null, title,
                commentContent.getText().toString(), isBanned,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String data) {
                        Log.e("TAG", "add comment: " + data);
                        JSONObject jb = JSON.parseObject(data);
                        if (jb != null) {
                            String code = jb.getString("code");
                            String errorMsg = jb.getString("message");
                            // The code is compared as a string here, while the other handlers read
                            // it as an integer.
                            if (code.equals("0")) {
                                // Toasts and keyboard hiding need a live activity, so they are
                                // skipped if the fragment was detached while the request ran.
                                if (getActivity() != null) {
                                    if ("yes".equals(auditState))
                                        Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                                    else
                                        Toast.makeText(getActivity(), "评论成功,正在审核中...", Toast.LENGTH_SHORT).show();
                                    KeyboardUtils.hideSoftKeyboard(getActivity());//收起输入框
                                }
                                commentContent.setText("");//成功后设置成空
                                if ("live".equals(videoType)){
                                    String liveId = UtilsTools.decodeUrlInfo(currentUrl, "liveId=");
                                }else{
                                    String docId = UtilsTools.decodeUrlInfo(currentUrl, "docid=");
                                }
                                // The badge is raised locally instead of refetched, e.g. 5 becomes
                                // 6, and addOneCommentCount reports the new comment with the same
                                // URL, type and title.
                                commentSize += 1;
                                updateCommentSize(commentSize);
                                CommentApi.addOneCommentCount(currentUrl, null, videoType, title);
                            } else {
                                // The server's own message is shown for non-zero codes, and a
                                // generic toast is shown when the body is not parsable JSON.
                                if (getActivity() != null)
                                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        } else if (getActivity() != null) {
                            Toast.makeText(getActivity(), "评论失败, 请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponseError(Throwable t) {
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
                        Log.e("TAG", String.valueOf(t.getMessage()));
                        t.printStackTrace();
                    }
                });
    }

    public void setListener(OnbackOnclickListener listener) {
        this.listener = listener;
    }

    /**
     * Measures the keyboard from the window's visible frame: with a 1920 screen and r.bottom 1100
     * the difference is 820, over 640, so the bottom bar moves up 820 pixels and the send button
     * replaces the icons; otherwise the bar returns to 0.
     */
    ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            //r will be populated with the coordinates of your view that area still visible.
            int mScreenHeight = DPUtils.getScreenHeight(getActivity());
            final Rect r = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            final int heightDifference = mScreenHeight - r.bottom;
            //最小1/3才打开
            boolean isKeyboardShowing = heightDifference > mScreenHeight / 3;
            if (isKeyboardShowing) {
                bottom_layout.animate().translationY(-heightDifference).setDuration(0).start();
                actionLayout.setVisibility(View.GONE);
                commentSend.setVisibility(View.VISIBLE);
            } else {
                bottom_layout.animate().translationY(0).start();
                actionLayout.setVisibility(View.VISIBLE);
                commentSend.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Implemented by the host: onClick handles the back arrow and share handles the share icon.
     */
    public interface OnbackOnclickListener {
        public void onClick();

        public void share();
    }
}
