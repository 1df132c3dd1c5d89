/*
 * Read-only travel type with a numeric id, unlike the entities that use string ids.
 */
package ks.cos.entity;

/**
 * 导游擅长的旅游类型
 */
public class TypeEntity {
	private int typeId;
	private String name;

	public int getTypeId() {
		return typeId;
	}

	public String getName() {
		return name;
	}
}
