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

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
