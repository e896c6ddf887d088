/*
 * Maps three fixed page-type labels to source codes through a static map filled when the class
 * loads. getWordType returns null for any label not in the map. PAGE_SOUCEID and PAGE_SOUCENAME
 * are separate, non-final statics outside the map.
 */
package com.evterio.base.business;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取去当前栏目的documentId缓存
 */
public class WordKeyTypeManger {


    public static final String PAGE_BAOLIAO_TYPE = "APP爆料";

    public static final String PAGE_315_TYPE = "天天315";

    public static final String PAGE_ERSHOU_TYPE = "二手";

    public static String PAGE_SOUCEID = "oFQgF8";

    public static String PAGE_SOUCENAME = "文明随拍";

    private static Map<String, String> pageTypes = new HashMap<String, String>();

    static {
        pageTypes.put(PAGE_BAOLIAO_TYPE, "oFQgF8");
        pageTypes.put(PAGE_315_TYPE, "4tw2bV");
        pageTypes.put(PAGE_ERSHOU_TYPE, "JhSBaW");
    }


    public static String getWordType(String page){
        return pageTypes.get(page);
    }



}
