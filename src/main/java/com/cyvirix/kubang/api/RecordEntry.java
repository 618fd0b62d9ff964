/*
 * Describes one entry of a RecordList: an int type code, title, subtitle and remark text, plus
 * enabled and checked flags that both start false. Subtitle and remark have setters only.
 */
package com.cyvirix.kubang.api;

public class RecordEntry {
	
	private int recordType;
	private String title;
	private String subtitle;
	private String remark;
	private boolean enabled;
	private boolean checked;

	public int getRecordType() {
		return recordType;
	}

	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	
	
}
