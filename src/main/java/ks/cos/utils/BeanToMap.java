/*
 * Copies an object's own declared fields into a Hashtable keyed by field name, reading them by
 * reflection.
 */
package ks.cos.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

public class BeanToMap {

	/**
	 * 实体的字段名 -> 字段值（不含static字段；值为null的字段不放入，Hashtable不接受null）
	 */
	public static Hashtable<String, Object> beanToMap(Object bean) {
		Hashtable<String, Object> map = new Hashtable<String, Object>();
		// getDeclaredFields skips inherited fields, so superclass values are left out.
		for (Field field : bean.getClass().getDeclaredFields()) {
			// Synthetic fields, such as an inner class's reference to its outer instance, are
			// skipped as well.
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
				continue;
			}
			field.setAccessible(true);
			try {
				Object value = field.get(bean);
				if (value != null) {
					map.put(field.getName(), value);
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
}
