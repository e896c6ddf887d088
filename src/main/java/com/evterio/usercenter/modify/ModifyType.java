/*
 * Holds the string keys that name which single profile field an edit page works on. Each value
 * equals its constant's name, so a key can travel as plain text in an extra or argument and be
 * compared with equals.
 */
package com.evterio.usercenter.modify;

/**
 * 资料编辑页的类型
 */
public class ModifyType {
    public static final String MODIFYNICKNAME = "MODIFYNICKNAME";
    public static final String MODIFYUSERDESC = "MODIFYUSERDESC";
    public static final String MODIFYSEX = "MODIFYSEX";
    public static final String MODIFYBIRTHDAY = "MODIFYBIRTHDAY";
    public static final String MODIFYPHONE = "MODIFYPHONE";
    public static final String MODIFYEMAIL = "MODIFYEMAIL";
    /**
     * 绑定第三方登录方式
     */
    public static final String MODIFYLOGINNAME = "MODIFYLOGINNAME";
}
