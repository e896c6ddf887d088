/*
 * Plain data holder for one entry in the circle-management function list. FunctionsManagerAdapter
 * reads its name and num for each row.
 */
package com.evterio.usercenter.functions;

/**
 * 圈子管理的一项功能：名称、类型（0 动态管理，1 评论管理，2 成员管理）、待处理数量
 */
public class FunctionsModel {

    private String name;
    private int type;
    private int num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
