/*
 * Adds the full content body to a practical-info list item.
 */
package ks.cos.entity;

/**
 * 实用信息详情
 */
public class PracticalinfoEntity extends PracticalsEntity {
	private String content;

	public String getContent() {
		return content;
	}
}
