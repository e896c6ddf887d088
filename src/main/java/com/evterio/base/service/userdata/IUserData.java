package com.evterio.base.service.userdata;

/**
 * 用户资料服务接口
 */
public interface IUserData {
    /**
     * No null or empty contract is declared for these getters when no user is logged in.
     */
    String getToken();

    /**
     * 获取用户id
     *
     * @return
     */
    String getUserId();

    /**
     * 获取用户头像
     *
     * @return
     */
    String getUserHead();

    /**
     * 获取用户头像 不带默认头像
     *
     * @return
     */
    String getUserHeadNoDefault();

    /**
     * 获取用户昵称
     *
     * @return
     */
    String getNickName();

    /**
     * 登录时间（毫秒数的文本），未登录时为空
     *
     * @return
     */
    String getLoginTime();

    /**
     * 是否有用户登录
     *
     * @return
     */
    boolean isLogined();

    /**
     * 查询禁言状态
     *
     * @param callback
     */
    void querySpeakStatus(CallBack callback);

    /**
     * Profile fields come back as plain strings, with no typed date or enum.
     */
    String getSexy();

    String getBirthday();

    String getEmail();

    String getPhoneNum();

    void loginOut();

    String getClueLevel();

    /**
     * This returns nothing, so updated values can only be read back through the getters.
     */
    void updateUserInfo();

    /**
     * 用户等级
     *
     * @return
     */
    String getLevel();

    /**
     * qq登录信息
     *
     * @return
     */
    String getQQLoginInfo();

    /**
     * wx登录信息
     *
     * @return
     */
    String getWXLoginInfo();

    /**
     * sina登录信息
     *
     * @return
     */
    String getSinaLoginInfo();


    /**
     * 用户描述
     *
     * @return
     */
    String getUserDesc();


    /**
     * 用户身份标识
     *
     * @return
     */
    int getIdentity();

    /**
     * 是否是管理员
     *
     * @return
     */
    boolean isAdmin();
}
