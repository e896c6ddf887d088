/*
 * Holds the app configuration carried as the data of ConfigResult: company and product ids,
 * branding assets, the welcome page, the theme switch and colour, the gray-mode flag, navigation
 * bar settings and record metadata. Every field has a plain getter and setter that stores or
 * returns the value as it is. There is no validation and no default beyond Java's own: null for
 * objects, 0 for the int and long, and false for the boolean.
 */
package com.evterio.qicaiyun.model;

/**
 * 类描述：app配置model
 */
public class ConfigModel {
    private String appCode;
    private String companyId;//	String	否	归属公司id
    private String productId;//	String	是	产品id
    /**
     * CommentBean, LogoBean and AppDownloadMapBean are nested objects, and each stays null until
     * its setter is called.
     */
    private CommentBean comment;
    private String browserTitle;//	String	否	浏览器标题
    private String loadingGif;//	String	是	前台加载动图
    private String componentAppId;//	String	是	第三方微信公众号id
    /**
     * Held as text, so deletion checks must compare against the strings "0" and "1" rather than
     * numbers.
     */
    private String isDel;//	String	是	是否被删除（0：未删除，1：已删除）
    private WelcomeModel welcomePage; // 欢迎页
    private LogoBean logo;
    private AppDownloadMapBean appDownloadMap;
    /**
     * An int switch, so a config that never sets it reads as 0.
     */
    private int switchTheme;//换肤开关
    private String color;//颜色
    /**
     * Primitive boolean: when not set it reads false, so the gray treatment stays off by default.
     */
    private boolean putGray;//是否重大祭奠日
    /**
     * A long, so a config that never sets it reports 0.
     */
    private long order;//欢迎页序列号
    private String uuserId;
    private String cuserId;
    /**
     * The underscore is kept in the field name, which is why its accessors are get_id and set_id.
     */
    private String _id;
    private String serviceCode;//	String	是	服务code
    private String baseMap;// 底图
    /**
     * Creation and update times are kept as raw strings; nothing here parses or orders them.
     */
    private String ctime;
    private String utime;

    /**
     * Null until set, so code reading getNavigationBar().getShow() must check it first.
     */
    private NavigationBarBean navigationBar;

    public int getSwitchTheme() {
        return switchTheme;
    }

    public void setSwitchTheme(int switchTheme) {
        this.switchTheme = switchTheme;
    }

    public boolean isPutGray() {
        return putGray;
    }

    public void setPutGray(boolean putGray) {
        this.putGray = putGray;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getUuserId() {
        return uuserId;
    }

    public void setUuserId(String uuserId) {
        this.uuserId = uuserId;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public NavigationBarBean getNavigationBar() {
        return navigationBar;
    }

    public void setNavigationBar(NavigationBarBean navigationBar) {
        this.navigationBar = navigationBar;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public WelcomeModel getWelcomePage() {
        return welcomePage;
    }

    public void setWelcomePage(WelcomeModel welcomePage) {
        this.welcomePage = welcomePage;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBrowserTitle() {
        return browserTitle;
    }

    public void setBrowserTitle(String browserTitle) {
        this.browserTitle = browserTitle;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getLoadingGif() {
        return loadingGif;
    }

    public void setLoadingGif(String loadingGif) {
        this.loadingGif = loadingGif;
    }

    public String getComponentAppId() {
        return componentAppId;
    }

    public void setComponentAppId(String componentAppId) {
        this.componentAppId = componentAppId;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getBaseMap() {
        return baseMap;
    }

    public void setBaseMap(String baseMap) {
        this.baseMap = baseMap;
    }

    public LogoBean getLogo() {
        return logo;
    }

    public void setLogo(LogoBean logo) {
        this.logo = logo;
    }

    public AppDownloadMapBean getAppDownloadMap() {
        return appDownloadMap;
    }

    public void setAppDownloadMap(AppDownloadMapBean appDownloadMap) {
        this.appDownloadMap = appDownloadMap;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

}
