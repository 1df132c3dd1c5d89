/*
 * Read-only practical-info list item holding id, type, title and summary; the full content lives
 * in PracticalinfoEntity.
 */
package ks.cos.entity;

/**
 * 实用信息列表项
 */
public class PracticalsEntity {
	private String id;
	private String type;
	private String title;
	private String summary;// 概述

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}
}
