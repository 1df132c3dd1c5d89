/*
 * Read-only contact record with name, phone and email, all kept as plain strings.
 */
package ks.cos.entity;

/**
 * 联系人
 */
public class ContactEntity {
	private String name;
	private String phone;
	private String email;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}
}
