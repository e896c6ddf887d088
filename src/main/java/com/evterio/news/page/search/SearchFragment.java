/*
 * Hosts the search screen: a text field whose hint comes from the "search_key" argument, a history
 * view, and a tab strip over a ViewPager of result pages per category. The search button, the
 * keyboard's search action and taps on history entries all set the shared content field and call
 * doSearch(1). That call records the query in history and rebuilds the pager adapter with the
 * query. setTabListener then swaps in custom tab views and a selection listener that bolds the
 * chosen tab. The clear button returns the screen to the history view.
 */
package com.evterio.news.page.search;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.ui.view.IndicatorDrawable;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.page.list.CommonListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements NextPageControl.Listener {

    private CommonListAdapter adapter;
    private RecyclerView recyclerView;
    private HFRecyclerControl hfRecyclerControl;
    private NextPageControl nextPageControl;

    private EditText editText;
    private StateFrameLayout stateFrameLayout;
    private TextView searchText;
    private ImageView clear;
    private TopHistoryView topHistoryView;

    private LinearLayout ll_search_byKeyStr;
    /**
     * Current query, rewritten on every text change and by each search path; doSearch passes
     * whatever it holds to the pager adapter and the history view.
     */
    private String content;
    private TabLayout  tl_search_tab ;
    private ViewPager vp_search_pager;
    private SearchResultVpAdapter searchResultVpAdapter;

    /**
     * Tab titles, filled in initViews and handed to each new SearchResultVpAdapter; getTabView and
     * setTabListener index it by tab position, so its order is the tab order.
     */
    private List<String> tabStrings;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_search_layout, container, false);
        initViews(view);
        addListener();

        return view;
    }

    private void initViews(View view) {
        // Requires the fragment to be created with arguments; the "search_key" value is shown as
        // the hint and becomes the query when the search button is pressed with an empty field.
        String searchKey = getArguments().getString("search_key");

        editText = (EditText) view.findViewById(R.id.editText);
        editText.setHint(searchKey);
        showSoftInputFromWindow(editText);
        clear = (ImageView) view.findViewById(R.id.clear);
        clear.setVisibility(View.GONE);
        searchText = (TextView) view.findViewById(R.id.searchText);
        stateFrameLayout = (StateFrameLayout) view.findViewById(R.id.search_state_view);
        topHistoryView = (TopHistoryView) view.findViewById(R.id.top_history_view);

        ll_search_byKeyStr = (LinearLayout) view.findViewById(R.id.ll_search_byKeyStr);
        ll_search_byKeyStr.setVisibility(View.GONE);
        tl_search_tab = (TabLayout) view.findViewById(R.id.tl_search_tab);
        vp_search_pager = (ViewPager) view.findViewById(R.id.vp_search_pager);

        tabStrings =  new ArrayList<>();


        tabStrings.add("文章");
        tabStrings.add("视频");
        tabStrings.add("图集");
        tabStrings.add("直播");

        ll_search_byKeyStr.setVisibility(View.GONE);
    }

    // 显示输入框
    private void showSoftInputFromWindow(EditText editText) {
        editText.requestFocus();
        // Asks the window to show the keyboard once the field has focus, so the screen opens ready
        // for typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * 添加事件监听
     */
    private void addListener() {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit updates the shared query, so content already holds the trimmed text
                // before any search runs; the clear button appears only while that text is
                // non-empty.
                content = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    clear.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.GONE);
                }
            }
        });

        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = searchText.getText().toString();
                // This local shadows the field, hence the qualified SearchFragment.this.content
                // below; an empty field falls back to the hint, e.g. blank input with hint "abc"
                // searches "abc".
                String content = editText.getText().toString().trim();
                String hint = editText.getHint().toString().trim();
                SearchFragment.this.content = TextUtils.isEmpty(content) ? hint : content;

                // The button doubles as a close action: the activity finishes when its label is
                // not the literal "搜索", or when both input and hint are empty, as after the clear
                // button has reset them.
                if (!"搜索".equals(str) || TextUtils.isEmpty(SearchFragment.this.content)) {
                    SearchFragment.this.getActivity().finish();

                } else {
                    KeyboardUtils.hideSoftKeyboard(getActivity());
                    doSearch(1);
                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Unlike the button, the keyboard's search action does not fall back to the hint
                // and only shows a toast on empty input; the listener returns true for every
                // action, so none reaches default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    content = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.show("请输入搜索内容");
                        return true;
                    }
                    doSearch(1);
                }
                return true;
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets to the history state; because the hint is emptied too, a later button
                // press with no input finishes the activity instead of searching.
                stateFrameLayout.hideStateView();
                ll_search_byKeyStr.setVisibility(View.GONE);
                topHistoryView.setVisibility(View.VISIBLE);
                editText.setText("");
                editText.setHint("");
            }
        });

        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                doSearch(1);
            }
        });

        topHistoryView.setCallBack(new TopHistoryView.CallBack() {
            @Override
            public void showHideHistoryView(boolean isShow) {
                // Hiding the history shows the empty state with a prompt text; showing it removes
                // any state view.
                int visibility = isShow ? View.VISIBLE : View.GONE;
                topHistoryView.setVisibility(visibility);

                if (isShow) {
                    stateFrameLayout.hideStateView();
                } else {
                    stateFrameLayout.showEmptyDataView();
                    stateFrameLayout.setTvContent(getString(R.string.search_content));
                }
            }

            @Override
            public void searchContent(String hisConent) {
                // Setting the field fires afterTextChanged, which stores the trimmed text in
                // content again before doSearch(1) reads it.
                content = hisConent;
                // 填充edittext内容
                editText.setText(content);
                doSearch(1);
            }
        });
    }

    @Override
    public void requestNextPageData(int currentPage) {
    }

    /**
     * Every shown caller passes 1; page 1 reveals the result area and records the query in the
     * history view. Each call builds a fresh SearchResultVpAdapter carrying the current query, so
     * all result pages restart with it. The call then rebuilds the tabs.
     */
    public void doSearch(int page) {
        if (page == 1) {
            ll_search_byKeyStr.setVisibility(View.VISIBLE);
            topHistoryView.updateHistoryData(content);
        }
        searchResultVpAdapter = new SearchResultVpAdapter(getChildFragmentManager(),tabStrings);
        searchResultVpAdapter.setContent(content);
        vp_search_pager.setAdapter(searchResultVpAdapter);
        tl_search_tab.setupWithViewPager(vp_search_pager);


        setTabListener();

    }


    private void setTabListener(){
        // Drops the plain tabs that setupWithViewPager generated and re-adds one custom-view tab
        // per title in tabStrings order, so tab i still lines up with pager page i.
        tl_search_tab.removeAllTabs();
        int tabCount = tabStrings.size();

        for (int i = 0 ; i<tabCount;i++){

            TabLayout.Tab tab  = tl_search_tab.newTab();

            tab.setCustomView(getTabView(i));

            tl_search_tab.addTab(tab);
        }
        // The TabLayout's first child is the row holding the tabs; it gets an IndicatorDrawable
        // background built from two colors.
        View view = tl_search_tab.getChildAt(0);
        IndicatorDrawable drawable  = new IndicatorDrawable(view);
        drawable.setShaderColor(Color.parseColor("#6AD7FF"), Color.parseColor("#40A1F3"));
        view.setBackground(drawable);
        // doSearch runs on every search, so the previously stored listener is removed first;
        // without this each search would stack another styling listener.
        if (tabSelectedListener != null) {
            tl_search_tab.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab,true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab,false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tl_search_tab.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Inflates a tab showing its title; position 0 starts bold and black and the rest normal and
     * gray, matching the first tab being selected after the tabs are re-added.
     */
    private View getTabView(int position) {
        View mTabView = LayoutInflater.from(getContext()).inflate(R.layout.tab_item, null);
        TextView textView = (TextView) mTabView.findViewById(R.id.tab_item_textview);
        textView.setText(tabStrings.get(position));
        textView.setTextSize(14);
        if(position == 0){
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(getResources().getColor(R.color.black));
        }else{
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(getResources().getColor(R.color.color_8A8A8A));
        }
        return mTabView;
    }
    /**
     * Applies the selected or unselected style to the tab's title; tabs without a custom view are
     * left unchanged.
     */
    private void updateTabTextView(TabLayout.Tab tab,boolean isBold) {
        if(tab.getCustomView()!=null){
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
            if(isBold){
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setTextColor(getResources().getColor(R.color.black));
            }else{
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView.setTextColor(getResources().getColor(R.color.color_8A8A8A));
            }
        }

    }


}
