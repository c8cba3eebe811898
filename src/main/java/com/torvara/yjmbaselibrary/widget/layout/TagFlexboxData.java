/*
 * Holds one tag's title, hot marker and selection state; the layout attaches it to each chip and
 * flips selected on clicks.
 */
package com.torvara.yjmbaselibrary.widget.layout;

import java.io.Serializable;

public class TagFlexboxData implements Serializable {

	public String getTitle() {
		return title;
	}


	public boolean isHotFlag() {
		return hotFlag;
	}

	public void setHotFlag(boolean hotFlag) {
		this.hotFlag = hotFlag;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	private String title;//标题


	/**
	 * Changed in place by the layout's click handler, so callers holding the list see each toggle.
	 */
	private boolean selected;

	private boolean hotFlag;//是否热门

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
