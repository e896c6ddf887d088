/*
 * Shows one audio column's page. The header comes from the intent extras, and three tabbed
 * fragments sit in a ViewPager. Five independent requests fired at the end of onCreate fill the
 * hot, play and follow counters and the follow button's state. All of them are keyed by storyId.
 * The follow button's selected state is the follow flag: searchFocusStatus sets it, onClick reads
 * it to choose between addFocus and cancelFocus, and their callbacks flip it. Those callbacks also
 * adjust focusCount, the same counter that searchFocusCount seeds, so the shown count changes
 * without being fetched again.
 */
package com.evterio.news.page.audio;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.ContentDetailResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.IndicatorDrawable;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.network.Api;
import com.evterio.news.page.audio.fragment.DescFragment;
import com.evterio.news.page.audio.fragment.MessageBoardFragment;
import com.evterio.news.page.audio.fragment.ProgramListFragment;
import com.luck.picture.lib.tools.DoubleUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class AudioProgramActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * These keys are shared by launch and onCreate, so a value written under one key is read back
     * under the same constant. A missing extra reads back as null.
     */
    public static final String STORYID_KEY = "storyId";
    public static final String STORY_IMG_KEY = "storyimg";
    public static final String STORY_TITLE_KEY = "storytitle";
    public static final String STORY_REMARK_KEY = "storyremark";
    public static final String STORY_DESC_KEY = "storydesc";
    /**
     * launch is how callers supply the five strings that onCreate reads. storyId doubles as the
     * column id in every request below.
     */
    public static void launch(Context context, String storyId, String iamgeUrl, String storyTitle, String storyRemark, String storyOriginDesc) {
        Intent intent = new Intent(context, AudioProgramActivity.class);
        intent.putExtra(STORYID_KEY, storyId);
        intent.putExtra(STORY_IMG_KEY, iamgeUrl);
        intent.putExtra(STORY_TITLE_KEY, storyTitle);
        intent.putExtra(STORY_REMARK_KEY, storyRemark);
        intent.putExtra(STORY_DESC_KEY, storyOriginDesc);
        context.startActivity(intent);
    }

    private TabLayout tl_audio_menu;
    private ViewPager vp_audio_program;
    private String storyId;
    private ImageView iv_audio_program_bg;
    private TextView tv_focus_program;
    private ImageView iv_program_img;
    private TextView iv_program_name;
    private TextView iv_program_remark;
    private TextView tv_hotCount;
    private TextView tv_playsCount;
    private TextView tv_focusCount;
    /**
     * focusCount is the server-side follow count. searchFocusCount sets it, then a successful
     * addFocus or cancelFocus moves it by one, so the shown number follows the user's own toggles.
     */
    private int focusCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_program);
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.base_icon_back_white);
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });

        View viewLine = findViewById(R.id.line);
        viewLine.setVisibility(View.GONE);

        tv_hotCount = findViewById(R.id.tv_hotCount);
        tv_playsCount = findViewById(R.id.tv_playsCount);
        tv_focusCount = findViewById(R.id.tv_focusCount);
        tv_focus_program = findViewById(R.id.tv_focus_program);
        tv_focus_program.setOnClickListener(this);

        iv_audio_program_bg = findViewById(R.id.iv_audio_program_bg);
        iv_program_img = findViewById(R.id.iv_program_img);
        iv_program_name = findViewById(R.id.iv_program_name);
        iv_program_remark = findViewById(R.id.iv_program_remark);

        // storyId must be read before the adapter and the requests are set up, because getItem and
        // every search method capture it.
        storyId = getIntent().getStringExtra(STORYID_KEY);
        String iamgeUrl = getIntent().getStringExtra(STORY_IMG_KEY);
        String storyTitle = getIntent().getStringExtra(STORY_TITLE_KEY);
        String storyRemark = getIntent().getStringExtra(STORY_REMARK_KEY);
        String storyOriginDesc = getIntent().getStringExtra(STORY_DESC_KEY);

        // The same image URL feeds both the sharp thumbnail and the blurred backdrop, and
        // default_img is the placeholder for each.
        ImageBinder.bind(iv_program_img, iamgeUrl, R.drawable.default_img);
        ImageBinder.loadImageBlurTransformation(iv_audio_program_bg, iamgeUrl, R.drawable.default_img);
        iv_program_name.setText(storyTitle);
        iv_program_remark.setText(storyRemark);

        tl_audio_menu = findViewById(R.id.tl_audio_menu);
        // The first child of a TabLayout is its tab strip. The custom indicator is installed as
        // that strip's background, with 4dp height, 76dp margin and 2dp radius converted to
        // pixels.
        View tablayout =  tl_audio_menu.getChildAt(0);
        IndicatorDrawable indicatorDrawable = new IndicatorDrawable(tablayout);
        indicatorDrawable.setINDICATOR_HEIGHT(DPUtils.dp2px(4));
        indicatorDrawable.setINDICATOR_MARGIN(DPUtils.dp2px(76));
        indicatorDrawable.setINDICATOR_RADIUS(DPUtils.dp2px(2));
        int mMainColor = getResources().getColor(R.color.color_3E85FF);
        // Passing the same color as both shader ends paints the indicator as one solid color.
        indicatorDrawable.setShaderColor(mMainColor, mMainColor);
        tablayout.setBackground(indicatorDrawable);

        // titles drives both getCount and getPageTitle, so there are three pages. Position 1 is
        // the message board, which getOnCommentListener relies on through getTabAt(1).
        String[] titles = {"节目", "留言板", "详情介绍"};
        vp_audio_program = (ViewPager)findViewById(R.id.vp_audio_program);
        // getItem runs only when the FragmentManager has no fragment for that position yet. The
        // comment listener is therefore attached again in instantiateItem, which also sees
        // restored fragments.
        vp_audio_program.setAdapter(new FragmentPagerAdapter(this.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Positions map to fragments: 0 is the program list, 1 is the message board and
                // any other is the description.
                if(i == 0) {
                    return ProgramListFragment.getInstance(storyId);
                } else if(i == 1) {
                    MessageBoardFragment messageBoardFragment = MessageBoardFragment.getInstance(storyId, storyTitle);
                    messageBoardFragment.setOnCommentListener(getOnCommentListener());
                    return messageBoardFragment;
                }else{
                    return DescFragment.getInstance(storyOriginDesc);
                }
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super.instantiateItem returns either the fragment the FragmentManager already
                // holds or a new one from getItem. Both paths then get the listener.
                Object item = super.instantiateItem(container, position);
                if (item instanceof MessageBoardFragment) {
                    ((MessageBoardFragment) item).setOnCommentListener(getOnCommentListener());
                }
                return item;
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
            @Override
            public int getCount() {
                return titles.length;
            }
        });

        // setupWithViewPager builds the tab views from the adapter's titles. It must run before
        // onTabTextSelected, which walks those views.
        tl_audio_menu.setupWithViewPager(vp_audio_program);
        // Tab 0 is bolded by hand because the listener added next fires only on later selection
        // changes.
        onTabTextSelected(0, tl_audio_menu, Typeface.DEFAULT_BOLD);
        tl_audio_menu.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The newly selected tab turns bold and the one left turns plain, so exactly one
                // tab title is bold at a time.
                onTabTextSelected(tab.getPosition(), tl_audio_menu, Typeface.DEFAULT_BOLD);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                onTabTextSelected(tab.getPosition(), tl_audio_menu, Typeface.DEFAULT);
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The five requests do not depend on each other. Their callbacks update views whenever
        // each response arrives, in any order.
        queryContentByDocId();
        searchFocusStatus();
        searchFocusCount();
        searchPlayCount();
        searchHOtCount();

    }

    /**
     * Posts {"docid": storyId, "isNew": "yes"} as JSON. The response and any error are only
     * logged, and no view is changed.
     */
    public void queryContentByDocId() {
        JSONObject json = new JSONObject();
        json.put("docid", storyId);
        json.put("isNew", "yes");
        String url = Api.queryContentByDocId();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + json);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, json.toString(), new DefaultHttpCallback<ContentDetailResult>() {
            @Override
            public void handleResponse(ContentDetailResult result) {
                Log.e("audio", "----" + result);
                if(null != result) {
                    result.getCode();
                }
            }
            @Override
            public void onResponseError(Throwable t) {
                Log.e("audio", "----" +  t.getMessage());
            }
        });
    }

    /**
     * A saturation of 0 turns every color gray. Applying it through a hardware layer's paint
     * renders the view and all its children in grayscale.
     */
    public void setViewGray(View view) {
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorMatrixColorFilter);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * 留言数量监听
     */
    private MessageBoardFragment.OnCommentInfoAllNumListener getOnCommentListener() {
        return new MessageBoardFragment.OnCommentInfoAllNumListener() {
            @Override
            public void setNum(int num) {
                // The second tab's text is replaced with the label plus the count, so num 12
                // yields "留言板(12)".
                tl_audio_menu.getTabAt(1).setText("留言板(" + num + ")");
            }
        };
    }

    private void onTabTextSelected(int position, TabLayout tabLayout, Typeface typeface) {
        // This walks tab strip, then the tab view at position, then child 1, which is cast to the
        // title TextView. It depends on that internal child order of each tab view.
        LinearLayout tab = ((LinearLayout)((LinearLayout)tabLayout.getChildAt(0)).getChildAt(position));
        TextView textView = (TextView)tab.getChildAt(1);
        textView.setTypeface(typeface);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.tv_focus_program) {
            // A user who is not logged in is sent to the login screen and no request is made.
            if(IService.getService(IUserData.class).isLogined()) {
                // isFastDoubleClick drops a second tap that comes too soon after the first, so one
                // tap starts at most one add or cancel request.
                if (!DoubleUtils.isFastDoubleClick()) {
                    // The button's selected state is the follow flag, set by searchFocusStatus and
                    // by the add and cancel callbacks.
                    boolean isFocused = tv_focus_program.isSelected();
                    if(isFocused) {
                        cancelFocus();
                    } else {
                        addFocus();
                    }
                }
            } else{
                Router.launchLoginActivity(view.getContext());
            }
        }
    }

    /**
     * 查询是否 关注 栏目
     */
    public void searchFocusStatus() {
        String url = CommonApi.searchFocusColumnStatus();
        Map<String, String> params = new HashMap<>();
        params.put("columnId", storyId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.d("TAG", "pv uv: " + result);
                JSONObject resultObj = JSON.parseObject(result);
                // Boolean.TRUE.equals treats a missing or null "data" as not followed. A false
                // answer leaves the button in its default state.
                if (resultObj != null && Boolean.TRUE.equals(resultObj.getBoolean("data"))) {
                    tv_focus_program.setSelected(true);
                    tv_focus_program.setText("已关注");
                }

            }
            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", "query pv uv error:" + t.getMessage());
                t.printStackTrace();
            }
        });
    }

    /**
     * 添加关注
     */
    public void addFocus() {
        String url = CommonApi.addFocusColumn();
        Map<String, String> params = new HashMap<>();
        params.put("columnId", storyId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.d("TAG", "pv uv: " + result);
                JSONObject resultObj = JSON.parseObject(result);
                if (resultObj != null) {
                   int code = resultObj.getInteger("code");
                   // The button and the count change only when the server returns code 0. Any
                   // other code leaves both as they were.
                   if(code == 0) {
                       tv_focus_program.setSelected(true);
                       tv_focus_program.setText("已关注");
                       // Incrementing locally keeps the counter in step with the toggle: a count
                       // of 10 shows 11 after a successful follow.
                       focusCount++;
                       tv_focusCount.setText("" + focusCount);
                   }

                }
            }
            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", "query pv uv error:" + t.getMessage());
                t.printStackTrace();
            }
        });
    }

    /**
     * 取消 关注
     */
    public void cancelFocus() {
        String url = CommonApi.removeFocusColumn();
        Map<String, String> params = new HashMap<>();
        params.put("columnId", storyId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.d("TAG", "pv uv: " + result);
                JSONObject resultObj = JSON.parseObject(result);
                if (resultObj != null) {
                    int code = resultObj.getInteger("code");
                    if(code == 0) {
                        tv_focus_program.setSelected(false);
                        tv_focus_program.setText("+ 关注");
                        // A successful unfollow moves the count back by one, so 11 shows 10 again.
                        focusCount--;
                        tv_focusCount.setText("" + focusCount);
                    }
                }
            }
            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", "query pv uv error:" + t.getMessage());
                t.printStackTrace();
            }
        });
    }

    public void searchHOtCount() {
        String url = CommonApi.searchPlayLikeCount();
        Map<String, String> params = new HashMap<>();
        params.put("id", storyId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.d("TAG", "pv uv: " + result);
                JSONObject resultObj = JSON.parseObject(result);
                if (resultObj != null) {
                    int code = resultObj.getInteger("code");
                    if(code == 0) {
                        JSONObject dataObj = resultObj.getJSONObject("data");
                        // The "like" value is shown as the raw string, unlike "pv", which goes
                        // through formatFiveNum.
                        String likeStt = dataObj.getString("like");
                        tv_hotCount.setText(likeStt);
                    }

                }
            }
            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", "query pv uv error:" + t.getMessage());
                t.printStackTrace();
            }
        });
    }

    /**
     * Numeric strings of 5 or more characters are shown in units of 万 with two decimals, and
     * shorter ones are bolded whole. The result is the integer digits, ".xx" and "万", and the
     * spans of newSs are indexed by its own length. For example "123456" becomes "12.35万".
     */
    private SpannableString formatFiveNum(String num) {
        SpannableString ss = new SpannableString(num);
        if(num.length() >= 5) {
            // For example, "45000" divides to 4.5 and formats as "4.50万". A five-character string
            // with leading zeros such as "00123" gives 0.0123, which "#.00" prints as ".01". A
            // non-numeric string makes parseDouble throw NumberFormatException.
            double n = Double.parseDouble(num) / 10000;
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            String nNum = decimalFormat.format(n) + "万";
            SpannableString newSs = new SpannableString(nNum);
            // The last character is always 万, so 0..length-1 covers the digits. For "12.35万"
            // (length 6), indices 0–5 are bold at 20dp, and index 5 is normal at 14dp. The true
            // flag makes the sizes dp.
            newSs.setSpan(new StyleSpan(Typeface.BOLD), 0, nNum.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            newSs.setSpan(new AbsoluteSizeSpan(20, true), 0, nNum.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//20表示大小
            newSs.setSpan(new StyleSpan(Typeface.NORMAL), nNum.length() - 1, nNum.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            newSs.setSpan(new AbsoluteSizeSpan(14, true), nNum.length() - 1, nNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//14表示大小
            return newSs;
        } else {
            // Strings under five characters keep their digits and default size and are only
            // bolded.
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, num.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * 查询 栏目 播放 量
     */
    public void searchPlayCount() {
        String url = CommonApi.searchPlayColumnCount();
        Map<String, String> params = new HashMap<>();
        params.put("id", storyId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.d("TAG", "pv uv: " + result);
                JSONObject resultObj = JSON.parseObject(result);
                if (resultObj != null) {
                    int code = resultObj.getInteger("code");
                    if(code == 0) {
                        JSONObject dataObj = resultObj.getJSONObject("data");
                        String playCount = dataObj.getString("pv");
                        // The "pv" value is shown through formatFiveNum, so large play counts
                        // appear in units of 万.
                        tv_playsCount.setText(formatFiveNum(playCount));
                    }

                }
            }
            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", "query pv uv error:" + t.getMessage());
                t.printStackTrace();
            }
        });
    }

    /**
     * 查询 栏目 关注量
     */
    public void searchFocusCount() {
        String url = CommonApi.searchFocusColumnCount();
        Map<String, String> params = new HashMap<>();
        params.put("columnId", storyId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.d("TAG", "pv uv: " + result);
                JSONObject resultObj = JSON.parseObject(result);
                if (resultObj != null) {
                    int code = resultObj.getInteger("code");
                    if(code == 0) {
                        // "data" is an array here, and only its first element's "count" is read.
                        JSONArray jsonArray = resultObj.getJSONArray("data");
                        JSONObject dataObj = JSON.parseObject(jsonArray.getString(0));
                        // This response sets the baseline that addFocus and cancelFocus later move
                        // by one.
                        focusCount = dataObj.getInteger("count");
                        tv_focusCount.setText("" + focusCount);
                    }

                }
            }
            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", "query pv uv error:" + t.getMessage());
                t.printStackTrace();
            }
        });
    }
}
