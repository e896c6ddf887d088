/*
 * Shows a channel's programme schedule as a five-column grid of days over a list of programmes,
 * loaded for one day at a time. onPageInit reads the channel id and companyId from the arguments
 * and requests today's programmes. A day click requests another date. Each response passes through
 * queryTvRadioPrograms into queryTvRadioProgramsSuccess, which refills the shared
 * programmeInfoList and restores the highlight. curSelectRadioIndex and curSelectRadioUrl record
 * the chosen programme across reloads, and a click on a live or replayable programme posts it on
 * the default EventBus.
 */
package com.evterio.frequencyroom.page.livelist.tv;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.model.ProgrammeInfo;
import com.evterio.frequencyroom.model.ProgrammeResult;
import com.evterio.frequencyroom.network.Api;
import com.evterio.frequencyroom.page.livelist.adapter.ProgramDataListAdapter;
import com.evterio.frequencyroom.page.livelist.adapter.ProgramTimeListAdapter;
import com.evterio.news.page.lianbo.bean.MyCurrentSixDayBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TvBroadcastProgram1 extends BasePageFragment {

    /**
     * Channel id sent as the "rid" request parameter, filled from the "id" argument in onPageInit.
     */
    private String id_2 = "";

    private ProgramTimeListAdapter programTimeListAdapter;
    private ProgramDataListAdapter programDataListAdapter;

    /**
     * This same list instance backs programDataListAdapter, so reloads clear and refill it in
     * place.
     */
    private List<ProgrammeInfo> programmeInfoList = new ArrayList<>();
    private StateFrameLayout tv_fragment_state_layout;
    private String companyId;

    public static TvBroadcastProgram1 getInstance(String id, String companyId) {
        TvBroadcastProgram1 tvBroadcastProgram = new TvBroadcastProgram1();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("companyId", companyId);
        tvBroadcastProgram.setArguments(args);
        return tvBroadcastProgram;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tv_broadcast_program1_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_fragment_state_layout = (StateFrameLayout) view.findViewById(R.id.tv_fragment_state_layout);
        RecyclerView rv_program_timelist = view.findViewById(R.id.rv_program_timelist);
        RecyclerView rv_program_datalist = view.findViewById(R.id.rv_program_datalist);

        programDataListAdapter = new ProgramDataListAdapter(programmeInfoList);
        programDataListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ProgrammeInfo programmeInfo = programmeInfoList.get(position);
                // Tapping the programme that is already selected, at the same index and with the
                // same back URL, does nothing and posts no event.
                if (curSelectRadioIndex == position && curSelectRadioUrl.equals(programmeInfo.getBackUrl())) {
                    return;
                }
                // Only status "1" or "2" programmes can be chosen; taps on others are ignored.
                if ("2".equals(programmeInfo.getStatus()) || "1".equals(programmeInfo.getStatus())) {
                    // The range check matters because a reload for another day can leave the list
                    // shorter than the stored index.
                    if (curSelectRadioIndex != -1 && curSelectRadioIndex < programmeInfoList.size()) {
                        ProgrammeInfo lastProgrammeInfo = programmeInfoList.get(curSelectRadioIndex);
                        lastProgrammeInfo.setSelected(false);
                        programDataListAdapter.notifyItemChanged(curSelectRadioIndex);
                    }
                    programmeInfo.setSelected(true);
                    programDataListAdapter.notifyItemChanged(position);
                    EventBus.getDefault().post(programmeInfo);
                    curSelectRadioIndex = position;
                    // Stores "" instead of null so later equals calls on curSelectRadioUrl never
                    // fail.
                    curSelectRadioUrl = TextUtils.isEmpty(programmeInfo.getBackUrl()) ? "" : programmeInfo.getBackUrl();
                }

            }
        });
        rv_program_datalist.setAdapter(programDataListAdapter);

        rv_program_timelist.setLayoutManager(new GridLayoutManager(getContext(), 5));
        programTimeListAdapter = new ProgramTimeListAdapter();
        rv_program_timelist.setAdapter(programTimeListAdapter);

        Calendar time0 = Calendar.getInstance(); //系统时间
        int year = time0.get(Calendar.YEAR);
        int month = time0.get(Calendar.MONTH);
        int day = time0.get(Calendar.DATE);
        // The day list is built from today's year, month and day; Calendar.MONTH is zero-based.
        List<MyCurrentSixDayBean> currentSixDayLists = programTimeListAdapter.getCurrentSixDayLists(year, month, day);

        programTimeListAdapter.setNewData(currentSixDayLists);

        programTimeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears the old day's flag before setCur_select_pos records the new one, so
                // exactly one day stays highlighted.
                currentSixDayLists.get(programTimeListAdapter.getCur_select_pos()).setSelected(false);
                currentSixDayLists.get(position).setSelected(true);
                programTimeListAdapter.notifyDataSetChanged();
                programTimeListAdapter.setCur_select_pos(position);
                // Position 3 maps to today. Position 0 gives -3, three days back, and position 4
                // gives +1, tomorrow.
                subtract = position - 3;

                // Turns off live auto-selection, so another day's list does not jump to its status
                // "1" programme.
                isFirstLoadLiving = false;
                Map<String, String> map = new HashMap<>();
                map.put("rid", id_2);
                map.put("date", getDateString(subtract));
                queryTvRadioPrograms(map, companyId);
            }
        });
    }

    private int subtract;

    @Override
    protected void onPageInit() {
        super.onPageInit();
        id_2 = getArguments() != null ? getArguments().getString("id") : "";
        // getInstance never stores "subtract", so this falls back to 0 (today) unless the
        // arguments were set some other way.
        subtract = getArguments() != null ? getArguments().getInt("subtract", 0) : 0;
        companyId = getArguments() != null ? getArguments().getString("companyId") : "";

        // Set before the request so the first response selects the programme with status "1".
        isFirstLoadLiving = true;

        Map<String, String> map = new HashMap<>();
        map.put("rid", id_2);
        map.put("date", getDateString(subtract));
        queryTvRadioPrograms(map, companyId);
    }

    /**
     * Adds offDay days to the current time, with Calendar rolling over month and year ends, and
     * formats the result as yyyy-MM-dd. Locale.US keeps the digits ASCII.
     */
    public static String getDateString(int offDay) {
        //参数int offDay是相对于今天加或者减的天数
        Calendar calender = Calendar.getInstance();
        System.out.println(Calendar.DATE);
        calender.add(Calendar.DATE, offDay);
        Date dat = calender.getTime();
        //根据获取到距离今天offDay天的日期
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dat);
    }


    /**
     * 是否第一次进来,第一次加载正在播放的进入类型
     */
    private boolean isFirstLoadLiving = false;

    /**
     * 记录当前播放节目
     */
    private int curSelectRadioIndex = -1;
    /**
     * Back URL of the chosen programme, kept with its index so a reload can tell whether the same
     * programme still sits at that slot.
     */
    private String curSelectRadioUrl = "";

    public void queryTvRadioPrograms(Map<String, String> params, String companyId) {
        String url = Api.queryTvRadioPrograms(companyId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params);
        // Both failure paths pass null to queryTvRadioProgramsSuccess, so errors end in the
        // empty-state view.
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--- data:" + data);
                ProgrammeResult programmeResult = JSON.parseObject(data, ProgrammeResult.class);
                // A code of 0 with non-null data counts as success. A null parse result, any other
                // code or missing data gives the empty view.
                if (programmeResult != null && programmeResult.getCode() == 0 && programmeResult.getData() != null) {
                    ArrayList<ProgrammeInfo> data1 = programmeResult.getData();
                    queryTvRadioProgramsSuccess(data1);
                } else {
                    queryTvRadioProgramsSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                queryTvRadioProgramsSuccess(null);
            }
        });
    }


    public void queryTvRadioProgramsSuccess(ArrayList<ProgrammeInfo> datas) {
        // On an empty or failed result the list is also cleared, so programmes from the previously
        // loaded day do not stay on screen.
        if (datas == null || datas.size() <= 0) {
            programmeInfoList.clear();
            programDataListAdapter.notifyDataSetChanged();
            tv_fragment_state_layout.showEmptyDataView();
            return;
        }

        if (programmeInfoList == null) {
            programmeInfoList = new ArrayList<>();
        } else {
            programmeInfoList.clear();
        }

        for (int i = 0; i < datas.size(); i++) {
            ProgrammeInfo myRankBean = datas.get(i);
            String status = myRankBean.getStatus();

            // Only the first status "1" item gets auto-selected, because the flag is cleared at
            // once. Its index is the list size before the add, which is the slot the item is about
            // to fill.
            if (isFirstLoadLiving && "1".equals(status)) {
                myRankBean.setSelected(true);
                curSelectRadioIndex = programmeInfoList.size();
                isFirstLoadLiving = false;
            } else {
                // When not auto-selecting, the earlier choice is restored only if the same back
                // URL lands at the same position in the rebuilt list.
                if (programmeInfoList.size() == curSelectRadioIndex && curSelectRadioUrl.equals(myRankBean.getBackUrl())) {
                    myRankBean.setSelected(true);
                }
            }

            String programName = myRankBean.getProgramName();
            // Items with an empty programme name are dropped, so list positions count only named
            // programmes.
            if (!TextUtils.isEmpty(programName)) {
                myRankBean.setProgramName(programName);
                programmeInfoList.add(myRankBean);
            }

        }
        programDataListAdapter.setNewData(programmeInfoList);
        programDataListAdapter.notifyDataSetChanged();
        // When the response had items but all were dropped for empty names, the empty view is
        // still shown.
        if (programmeInfoList.size() == 0) {
            tv_fragment_state_layout.showEmptyDataView();
        } else {
            tv_fragment_state_layout.hideStateView();
        }
    }
}
