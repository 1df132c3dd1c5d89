package ks.cos.entity;

import java.util.ArrayList;

/**
 * 询价单详情及各导游的报价
 */
public class XunjiaDeitailEntity extends AskOrderEntity {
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

	public void setAdult(int adult) {
		this.adult = adult;
	}

	public int getChildren() {
		return children;
	}

	public void setChildren(int children) {
		this.children = children;
	}

	public int getLevelId() {
		return levelId;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getTravel() {
		return travel;
	}

	public void setTravel(String travel) {
		this.travel = travel;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public ArrayList<GuiderEntity> getGuideorder() {
		return guideorder;
	}

	public void setGuideorder(ArrayList<GuiderEntity> guideorder) {
		this.guideorder = guideorder;
	}
}
