/*
 * Holds one integer position, fixed at construction because no setter exists.
 */
package com.evterio.news.event;

public class SwitchBottomMenu {
	private int pos;
	public int getPos() {
		return pos;
	}
	public SwitchBottomMenu(int pos){
		this.pos = pos;
	}
}
