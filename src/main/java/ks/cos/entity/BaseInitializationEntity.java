/*
 * Id and name pair from initialization data; the id can be overwritten through setId, but the name
 * is read-only.
 */
package ks.cos.entity;

/**
 * 初始化数据中的一项（导游类型、导游等级等）
 */
public class BaseInitializationEntity {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}
}
