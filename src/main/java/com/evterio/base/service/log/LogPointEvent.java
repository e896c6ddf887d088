/*
 * Carries one log point event: its type, network, app, login, user, device and company context,
 * plus an error payload of URL and message that default to empty strings.
 */
package com.evterio.base.service.log;

public class LogPointEvent {
    public String evtType;
    public static class EvtData{
        public String erroUrl = "";
        public String erroMsg = "";
    }
    public String network;
    public EvtData evtData;
    public String appVersion;
    public String islogin;
    public String userid;
    public String deviceid;
    public String companyId;


    public LogPointEvent(String evtType) {
        this.evtType = evtType;
    }

    public LogPointEvent() {
    }
}
