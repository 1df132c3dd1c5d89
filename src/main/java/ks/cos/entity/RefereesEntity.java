/*
 * Read-only referee record, made sortable by converting both names to pinyin and comparing them
 * case-insensitively.
 */
package ks.cos.entity;

import ks.cos.utils.PingYinUtils;

/**
 * 推荐人；按姓名拼音排序
 */
public class RefereesEntity implements Comparable<RefereesEntity> {
	private String id;
	private String name;
	private String img;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	@Override
	public int compareTo(RefereesEntity another) {
		// Equal pinyin gives 0, so different characters with the same reading compare as equal.
		return PingYinUtils.getPingYin(name).compareToIgnoreCase(PingYinUtils.getPingYin(another.name));
	}
}
