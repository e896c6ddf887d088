/*
 * Shows an article in a WebViewFragment loaded from the URL passed to launch, with a bottom bar
 * for writing a comment, opening the comment list and sharing. onCreate reads the URL first,
 * because the title taken from it, the comment config request and the fragment all depend on it.
 * The comment count is fetched on every resume and stored in commentSize, which updateCommentSize
 * shows as a badge; a successful post adds one locally. auditState starts as "yes", is replaced by
 * the server's config, and is sent with every post and to the comment list screen. A global layout
 * listener swaps the action icons for the send button while the soft keyboard is open.
 */
package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.network.CommentApi;
import com.evterio.news.page.comment.CommentDetailActivity;
import com.evterio.news.page.htmlcontent.WebViewFragment;
import com.gyf.barlibrary.ImmersionBar;

import java.net.URLDecoder;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {
	public static final String LOADURL = "load_url";
	private FrameLayout webContent;
	private String currentUrl;

	private EditText commentContent;
	private Button commentSend;

	private NestedScrollView bottom_layout;
	private RelativeLayout rootLayout;
	private LinearLayout actionLayout;
	private ImageView commentPic;
	private TextView totalSize;

	private WebViewFragment webViewFragment;

	private int currentCommentSize = 0;

	public static void launch(Context context, String url) {
		Intent intent = new Intent(context, NewsDetailActivity.class);
		intent.putExtra(LOADURL, url);
		context.startActivity(intent);
	}

	private int commentSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fehome_activity_newdetail_layout);
		initTitle();
		initViews();

		// The web container is set to the full screen width and height from DPUtils, replacing the
		// size the layout file gave it.
		ViewGroup.LayoutParams lp = webContent.getLayoutParams();
		lp.width = DPUtils.getScreenWidth(this);
		lp.height = DPUtils.getScreenHeight(this);
		webContent.setLayoutParams(lp);

		currentUrl = getIntent().getStringExtra(LOADURL);
		preparedParamFromUrl();
		queryArticleConfig();
		webViewFragment = WebViewFragment.newInstance(currentUrl);
		// The keyboard listener is attached to the root layout's tree observer, so it runs on
		// every later layout pass of this screen.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
		// commitAllowingStateLoss lets the transaction proceed even after the activity state has
		// been saved, accepting that it may not be restored.
		getSupportFragmentManager().beginTransaction().add(R.id.webContent, webViewFragment).commitAllowingStateLoss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on each resume means the badge reflects comments counted while this screen was
		// in the background, such as on the comment list screen.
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
						// Only code 0 updates the badge; any other code leaves the previous count
						// in place.
						int num = jb.getJSONObject("data").getInteger("num");
						updateCommentSize(num);
					}
				}
			}

			@Override
			public void onResponseError(Throwable t) {
				// A failed request sets the count to 0, which hides the badge.
				updateCommentSize(0);
				Log.e("TAG", String.valueOf(t.getMessage()));
				t.printStackTrace();
			}
		});
	}

	private String videoType = "request";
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
						// A comment state of "1" maps to "no" and any other value to "yes"; if the
						// request fails, the default "yes" stays.
						String state = jb.getJSONObject("data").getJSONObject("comment").getString("state");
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

	private String title;

	private void preparedParamFromUrl() {
		// The title comes from the title= parameter of the URL and is URL-decoded as UTF-8, and a
		// literal "null" in any letter case becomes empty. If decoding throws, title keeps the
		// undecoded parameter value.
		title = UtilsTools.decodeUrlInfo(currentUrl, "title=");
		try {
			String strUTF8 = URLDecoder.decode(title, "UTF-8");
			if (strUTF8.toLowerCase().equals("null")) {
				title = "";
			} else {
				title = strUTF8;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 只是一个帮助函数
	private void initViews() {
		actionLayout = (LinearLayout) findViewById(R.id.actionLayout);
		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
		webContent = (FrameLayout) findViewById(R.id.webContent);

		commentContent = (EditText) findViewById(R.id.commentContent);
		commentSend = (Button) findViewById(R.id.commentSend);
		commentPic = (ImageView) findViewById(R.id.commentPic);
		focusPic = (ImageView) findViewById(R.id.focusPic);
		sharePic = (ImageView) findViewById(R.id.sharePic);
		totalSize = (TextView) findViewById(R.id.totalSize);
		bottom_layout = (NestedScrollView) findViewById(R.id.bottom_layout);

		commentSend.setOnClickListener(this);
		commentPic.setOnClickListener(this);
		focusPic.setOnClickListener(this);
		sharePic.setOnClickListener(this);

		ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).barColor(R.color.white).init();
	}

	ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			int mScreenHeight = DPUtils.getScreenHeight(NewsDetailActivity.this);
			Rect r = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
			int heightDifference = mScreenHeight - r.bottom; // 软键盘对view的高度没有影响，影响的是visibleheight,出现＞１／３可以认为是键盘弹出
			// Example: with a screen height of 1920 the threshold is 640. A visible frame ending
			// at 1100 gives a difference of 820 and counts as keyboard open; one ending at 1800
			// gives 120 and does not.
			boolean isKeyboardShowing = heightDifference > (mScreenHeight / 3);
			if (isKeyboardShowing) {
				actionLayout.setVisibility(View.GONE);
				commentSend.setVisibility(View.VISIBLE);

			} else {
				// Closing the keyboard also slides the bottom bar back to translation 0 before the
				// icons return.
				bottom_layout.animate().translationY(0).start();
				actionLayout.setVisibility(View.VISIBLE);
				commentSend.setVisibility(View.GONE);
			}

		}

	};

	@Override
	protected boolean enableSwipeBack() {
		return true;
	};

	private void initTitle() {
		ImageView leftButton = (ImageView) findViewById(R.id.leftButton);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.febase_icon_back);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText("详情");
	}

	public void updateCommentSize(int size) {
		// commentSize is the running count that addComment increments, so it has to follow each
		// fetched value; currentCommentSize receives the same number.
		this.commentSize = size;
		Log.d("TAG", "comment size ;" + size);
		currentCommentSize = size;
		if (size != 0) {
			totalSize.setVisibility(View.VISIBLE);
			// Values above 99 show "...", any other nonzero value shows the number, and 0 hides
			// the badge.
			if (size > 99) {
				totalSize.setText("...");
			} else {

				totalSize.setText(size + "");
			}
		} else {
			totalSize.setVisibility(View.GONE);
		}
	}

	private ImageView focusPic;
	private ImageView sharePic;

	@Override
	public void onClick(View v) {
		if(v == commentSend){
			// Empty or whitespace-only input is refused with a toast before any login check.
			String content = commentContent.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				ToastUtils.show("评论内容为空！");
			} else {
				IUserData userData = IService.getService(IUserData.class);
				// Without a login, the keyboard is closed and the login screen opens; the typed
				// text stays in the field.
				if (!userData.isLogined()) {
					KeyboardUtils.hideSoftKeyboard(this);
					Router.launchLoginActivity(this);
				} else {
					addComment(false);
				}

			}
		}else if(v == commentPic){
			// The comment screen receives the same URL, title, auditState and videoType that
			// posting from here uses.
			CommentDetailActivity.launch(NewsDetailActivity.this, currentUrl, title, auditState, videoType, true);
		}else if(v == focusPic){

		}else if(v == sharePic){
			doShare();
		}
	}

	private void doShare() {
		// Listeners are registered on the share service before share is called; zoom passes the
		// chosen percent on to the web fragment's text zoom.
		IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
			@Override
			public void onUploadStatus(ShareInfo shareInfo) {
			}
		});
		IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
			@Override
			public void copy() {
			}
	
			@Override
			public void zoom(int percent) {
				webViewFragment.setTextZoom(percent);
			}
		});
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.needMoreAction = true;
		IService.getService(IShare.class).share(NewsDetailActivity.this, shareInfo);
	}

	private void addComment( final boolean isBanned) {

		// Posts the field's current text as a "content" comment together with the URL, auditState
		// and title; isBanned comes from the caller, and onClick passes false.
		CommentApi.addCommentTask(currentUrl, "content", auditState, null, title, commentContent.getText().toString(), isBanned,
				new DefaultHttpCallback<String>() {

			@Override
			public void handleResponse(String data) {
				Log.e("TAG", "add comment: " + data);
				JSONObject jb = JSON.parseObject(data);
				if (jb != null) {
					String code = jb.getString("code");
					String errorMsg = jb.getString("message");
					if (code.equals("0")) {
						// On code "0" the toast depends on auditState: "yes" gives a plain success
						// message, and any other value says the comment is under review.
						if ("yes".equals(auditState)) {
							Toast.makeText(NewsDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(NewsDetailActivity.this, "评论成功,正在审核中...", Toast.LENGTH_SHORT).show();
						}
						KeyboardUtils.hideSoftKeyboard(NewsDetailActivity.this);
						commentContent.setText("");

						String taskId;
						if ("live".equals(videoType)) {
							taskId = UtilsTools.decodeUrlInfo(currentUrl, "liveId=");
						} else {
							taskId = UtilsTools.decodeUrlInfo(currentUrl, "docid=");
						}

						// The badge is raised by one locally from commentSize without refetching,
						// and the server is asked to count one more comment for this URL.
						commentSize += 1;
						updateCommentSize(commentSize);

						CommentApi.addOneCommentCount(currentUrl, null, videoType, title);
					} else {
						// Any other code shows the server's message as it was returned.
						Toast.makeText(NewsDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(NewsDetailActivity.this, "评论失败, 请稍后重试", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onResponseError(Throwable t) {
				// A network failure leaves the typed text in the field so it can be sent again.
				Toast.makeText(NewsDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();

				Log.e("TAG", String.valueOf(t.getMessage()));
				t.printStackTrace();
			}
		});
	}

}
