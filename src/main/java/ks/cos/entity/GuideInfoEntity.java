/*
 * Guide profile that extends InformationPostEntity with personal fields and evaluations.
 * countscore is the total number of evaluations, while score holds only the page currently loaded.
 */
package ks.cos.entity;

import java.util.ArrayList;

/**
 * 导游资料及其评价
 */
public class GuideInfoEntity extends InformationPostEntity {
	private String age;
	private String countryName;
	private String cityName;
	private String working;// 工作状况
	private String education;// 受教育程度
	/**
	 * Can exceed score.size(), because score holds only one page.
	 */
	private int countscore;// 评价数
	private ArrayList<GuideEvalueEntity> score;// 评价（按页）

	public String getAge() {
		return age;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getWorking() {
		return working;
	}

	public String getEducation() {
		return education;
	}

	public int getCountscore() {
		return countscore;
	}

	public ArrayList<GuideEvalueEntity> getScore() {
		return score;
	}
}
