/*
 * Two-call contract: each stop closes the stay begun by the start before it, which supplied the
 * channel's StatisticsInfo.
 */
package com.evterio.base.service.log.channel;

import com.evterio.base.service.log.StatisticsInfo;

/**
 * 频道停留统计：进入频道时 start，离开时 stop，离开时上报这段停留
 */
public interface IChannelReport {

    void start(StatisticsInfo statisticsInfo);

    void stop();
}
