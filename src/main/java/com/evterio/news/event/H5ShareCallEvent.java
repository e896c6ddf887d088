/*
 * Carries the outcome of a share action as a success flag plus an optional platform name; both
 * fields stay mutable through their setters after construction.
 */
package com.evterio.news.event;

/**
 * 资讯H5分享事件
 */
public class H5ShareCallEvent {
	private boolean isShareSuccess;
	private String platformName;
	/**
	 * Leaves the flag false and the platform name null until a setter runs.
	 */
	public H5ShareCallEvent(){
		
	}
	
	public H5ShareCallEvent(boolean isShareSuccess){
		this.isShareSuccess = isShareSuccess;
	}
	
	public boolean isShareSuccess() {
		return isShareSuccess;
	}

	public void setShareSuccess(boolean isShareSuccess) {
		this.isShareSuccess = isShareSuccess;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

}
