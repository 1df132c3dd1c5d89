/*
 * Full inquiry detail. It holds traveller counts, the requested guide level as both id and name,
 * trip purpose, extra requirements, and service and condition text. It also holds the list of
 * guides who quoted, each a GuiderEntity.
 */
package ks.cos.entity;

import java.util.ArrayList;

/**
 * 询价单详情及各导游的报价
 */
public class XunjiaDeitailEntity extends AskOrderEntity {
	/**
	 * Adults and children are separate ints; the total number of travellers is their sum, e.g. 2 +
	 * 1 = 3.
	 */
	private int adult;
	private int children;
	private int levelId;
	private String level;// 导游等级
	private String travel;// 出行事由
	private String message;// 附加要求
	private String description;
	private String service;
	private String condition;
	private ArrayList<GuiderEntity> guideorder;// 报价的导游

	public int getAdult() {
		return adult;
	}

	public int getChildren() {
		return children;
	}

	public int getLevelId() {
		return levelId;
	}

	public String getLevel() {
		return level;
	}

	public String getTravel() {
		return travel;
	}

	public String getMessage() {
		return message;
	}

	public String getDescription() {
		return description;
	}

	public String getService() {
		return service;
	}

	public String getCondition() {
		return condition;
	}

	public ArrayList<GuiderEntity> getGuideorder() {
		return guideorder;
	}
}
