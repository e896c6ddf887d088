/*
 * Builds the request URLs for the TV and radio frequency module. Each method appends a fixed path
 * to OnAirConsts.publicUrl() with no separator, so that value has to end in a slash. All but one
 * then append a single query parameter. Arguments are concatenated as given, with no URL encoding.
 */
package com.evterio.frequencyroom.network;

import com.evterio.base.onair.OnAirConsts;

/**
 * 频率（电视、广播）模块接口地址
 */
public class Api {

    /**
     * 直播页隐藏的栏目（决定是否显示电视、广播栏目）
     */
    public static String queryHidePage() {
        // This one takes no argument. faBuAppCode() is concatenated straight after the path, so
        // its value forms the rest of the URL.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryHidePage").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 开通了该频道（电视/广播）的地区
     */
    public static String queryTv(String type) {
        // The result ends with the first query parameter, so anything a caller adds must start
        // with "&".
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/tv/v1/queryTvRegion?type=").append(type).toString();
    }

    /**
     * 地区下该频道的频道列表，调用方继续拼接"&companyId=…&currentPage=…&pageNum=…"
     */
    public static String queryHorTv(String type) {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/tv/v1/queryTvRooms?type=").append(type).toString();
    }

    /**
     * 电台下的广播列表，调用方继续拼接"&currentPage=…&pageNum=…"
     */
    public static String queryBroadcastList(String roomId) {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/tv/v1/queryBroadcastList?roomId=").append(roomId).toString();
    }

    /**
     * 开通了该频道的电台（新接口）
     */
    public static String queryTvNew(String type) {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/tv/v1/queryRadioCompany?type=").append(type).toString();
    }

    /**
     * 电台节目单
     */
    public static String queryTvRadioPrograms(String companyId) {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/tv/v1/queryTvRadioPrograms?companyId=").append(companyId).toString();
    }
}
