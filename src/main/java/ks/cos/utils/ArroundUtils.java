/*
 * Picks a city id for the device's location by matching stored place names against the city list
 * kept as JSON in preferences. If nothing matches, it falls back to a saved common city id, or 1.
 */
package ks.cos.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import ks.cos.entity.CityEntity;
import ks.cos.entity.CountryEntity;
import ks.cos.entity.InitializationEntity;

public class ArroundUtils {

	public static int calculateCity(Context ctx) {
		String mLocCity = PreferenceUtils.getString(ctx, "locCityName");
		String mLocCityGoogle = PreferenceUtils.getString(ctx, "locCityNameGoogle");
		Gson gson = new Gson();
		InitializationEntity init = gson.fromJson(
				PreferenceUtils.getString(ctx, "initialization"),
				InitializationEntity.class);
		// Countries and cities are checked in list order, and the first city name found inside
		// either stored place name wins. A non-numeric id makes parseInt throw.
		for (CountryEntity cou : init.getCountrys()) {
			for (CityEntity city : cou.getCity()) {
				if (!TextUtils.isEmpty(mLocCity)) {
					if (mLocCity.contains(city.getCityName())) {
						return Integer.parseInt(city.getCityId());
					}
				}
				if(!TextUtils.isEmpty(mLocCityGoogle)){
					if (mLocCityGoogle.contains(city.getCityName())) {
						return Integer.parseInt(city.getCityId());
					}
				}
			}
		}
		return PreferenceUtils.getInt(ctx, "common_city_id", 1);
	}

}
