/*
 * One category for grouping. Both fields are public and null until set, and list holds the same
 * ResultsBean type that ConvenientBean pages carry.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * 便民服务的一个分类：分类名和其下的服务
 */
public class ConvententPeopleModel {
    public String name;
    public List<ConvenientBean.DataBean.ResultsBean> list;
}
