/*
 * Immutable event that carries the text to show on the home screen.
 */
package ks.cos.entity.bus;

/**
 * 在首页显示提示
 */
public class HomeToastBusEntity {
	private String msg;

	public HomeToastBusEntity(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
