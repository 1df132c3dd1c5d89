/*
 * Holds no state; getCityId hands the given Context to ArroundUtils.calculateCity and returns its
 * result.
 */
package ks.cos.entity;

import android.content.Context;

import ks.cos.utils.ArroundUtils;

/**
 * 当前用户；所在城市由定位得到的城市名和初始化数据算出
 */
public class User {

	public int getCityId(Context context) {
		return ArroundUtils.calculateCity(context);
	}
}
