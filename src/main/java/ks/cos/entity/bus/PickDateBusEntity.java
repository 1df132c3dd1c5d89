/*
 * Immutable date-picker result that holds the time-slot type, the picked date as a string, a list
 * position, and whether it is the start or the end date.
 */
package ks.cos.entity.bus;

/**
 * 选中日期：type 为时间段（-1 不分时段），startDate 为开始日期
 */
public class PickDateBusEntity {
	private int type;
	private String date;
	private int position;
	private boolean startDate;

	public PickDateBusEntity(int type, String date, int position, boolean startDate) {
		this.type = type;
		this.date = date;
		this.position = position;
		this.startDate = startDate;
	}

	public int getType() {
		return type;
	}

	public String getDate() {
		return date;
	}

	public int getPosition() {
		return position;
	}

	public boolean isStartDate() {
		return startDate;
	}
}
