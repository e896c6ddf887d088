/*
 * Carries a switch request. status starts as "", so a no-argument instance given setPos(n) selects
 * episode n; pos defaults to 0.
 */
package com.evterio.news.page.audio.fragment;

/**
 * 切换节目（集）：status 为 "tonext" 下一集、"tolast" 上一集，否则切到第 pos 集
 */
public class SwitchProgram_Status {

    public String status = "";
    public int pos;

    public SwitchProgram_Status() {
    }

    public SwitchProgram_Status(String status) {
        this.status = status;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
