package cn.qqtheme.framework.entity;

/**
 * Stand-in for AndroidPicker (cn.qqtheme, not served): a county or district of a city.
 */
public class County extends Area {
}
