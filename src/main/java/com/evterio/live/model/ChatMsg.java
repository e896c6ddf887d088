package com.evterio.live.model;

import com.evterio.ui.chat.BaseChatMsg;

/**
 * 直播间的一条消息（聊天评论、公告、直播状态变化、热销商品……），type 区分种类：
 * 0 普通消息，1 评论，2 礼物，4 公告，9 暂停直播，10 开始直播，11 恢复直播，12 推荐商品，
 * 19 直播结束，20 直播取消。
 */
public class ChatMsg extends BaseChatMsg {

    /**
     * 没有配置公告时聊天列表第一行显示的内容
     */
    public static final String DEFAULT_CONTENT = "欢迎来到直播间！请文明发言，理性交流。";

    public int type;
    public String content;
    public String commentId;
    public String doCommentId;
    public String doCommentName;
    public String doCommentPortrait;
    /**
     * 发言人身份：fans 观众，anchor 主播，admin 管理员
     */
    public String identity;
    public String beCommentedId;
    public String beCommentedName;
    /**
     * type 12：推荐的商品
     */
    public GoodsInfo goods;
}
