/*
 * Stand-in for AndroidPicker (cn.qqtheme, not served): a county or district of a city.
 */
package cn.qqtheme.framework.entity;

public class County extends Area {
}
