/*
 * Holds the current User in one eagerly created instance; the user stays null until setUser is
 * called.
 */
package ks.cos.utils;

import ks.cos.entity.User;

/**
 * 当前用户（单例）
 */
public class UserManager {

	private static final UserManager instance = new UserManager();

	private User user;

	public static UserManager getInstance() {
		return instance;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
