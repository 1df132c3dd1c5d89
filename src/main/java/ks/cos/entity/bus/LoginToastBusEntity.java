/*
 * Immutable event that carries the text to show on the login screen.
 */
package ks.cos.entity.bus;

/**
 * 在登录页显示提示
 */
public class LoginToastBusEntity {
	private String msg;

	public LoginToastBusEntity(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
