/*
 * Carries the data of an actively posted listing. It includes personal details, lookup ids for
 * education, work, country, city, seating, car age and driving age, free-text car and advantage
 * fields, and contact details. It also holds nested type, car and image objects. Every field is a
 * plain property with no validation, so callers must supply consistent values. Two ints start
 * non-zero, Sex at 0 by explicit assignment and busState at 1. Every other int starts at 0 and
 * every reference starts at null.
 */
package ks.cos.entity;

import java.util.List;

/**
 * 主动发起信息类
 * 
 *
 */
public class InformationPostEntity {
	private int Id;// 活动发起ID
	private int ImgId;// 活动图片Id

	/**
	 * setSex does not limit values to the three codes the note lists, so any int is stored as
	 * given.
	 */
	private int Sex = 0; // 性别 ，默认为0 (-1 男 1女 0 保密)
	private String Language; // 语言-（String）
	private int educationId; // 受教育程度id
	private int workingId; // 工作状况id
	private int countryId; // 居住国家id
	private int cityId; // 居住城市id
	/**
	 * Starts at 1, so a freshly built instance reports a car until setBusState(0) is called.
	 * Nothing here ties this flag to whether bus is null.
	 */
	private int busState = 1; // 是否买车 0 没买车 1 已买车（默认是1）
	private int seatingId;// 可乘坐人数id
	private String Brand; // 车辆品牌
	private int ageId; // 车龄
	private String otherAdvantages; // 带团优势
	private String Name; // 导游姓名
	private String Phone; // 导游手机号
	private String Wechat; // 导游微信号
	/**
	 * Held as text, so no numeric range or unit is enforced on it.
	 */
	private String buslist; // 行驶里程
	private String typelist;// 擅长旅游类型
	/**
	 * ageId and busageId are both noted as car age. They are independent fields, and nothing here
	 * keeps them in step.
	 */
	private int busageId; // 车龄ID
	private String ImgURL;// 活动缩略图
	/**
	 * The list form of the skilled travel types sits beside the typelist string. The two are
	 * stored separately and never synchronized. The setter stores the caller's list reference, so
	 * later changes to that list show through getType.
	 */
	private List<TypeEntity> type;// 擅长旅游类型
	private BusEntity bus;// 车辆信息
	private String Imgs;// 导游头像Url
	/**
	 * A list of showcase images, each with its own URLs. It is null until set, and like type it
	 * stores the caller's list reference rather than a copy.
	 */
	private List<ImageEntity> guide_imgs;
	/**
	 * Driving-age lookup id, separate from the car-age ids above, and 0 until set.
	 */
	private int drivingId;// 持驾龄ID

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getImgId() {
		return ImgId;
	}

	public void setImgId(int imgId) {
		ImgId = imgId;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public String getLanguage() {
		return Language;
	}

	public void setLanguage(String language) {
		Language = language;
	}

	public int getEducationId() {
		return educationId;
	}

	public void setEducationId(int educationId) {
		this.educationId = educationId;
	}

	public int getWorkingId() {
		return workingId;
	}

	public void setWorkingId(int workingId) {
		this.workingId = workingId;
	}

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getBusState() {
		return busState;
	}

	public void setBusState(int busState) {
		this.busState = busState;
	}

	public int getSeatingId() {
		return seatingId;
	}

	public void setSeatingId(int seatingId) {
		this.seatingId = seatingId;
	}

	public String getBrand() {
		return Brand;
	}

	public void setBrand(String brand) {
		Brand = brand;
	}

	public int getAgeId() {
		return ageId;
	}

	public void setAgeId(int ageId) {
		this.ageId = ageId;
	}

	public String getOtherAdvantages() {
		return otherAdvantages;
	}

	public void setOtherAdvantages(String otherAdvantages) {
		this.otherAdvantages = otherAdvantages;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getWechat() {
		return Wechat;
	}

	public void setWechat(String wechat) {
		Wechat = wechat;
	}

	public String getBuslist() {
		return buslist;
	}

	public void setBuslist(String buslist) {
		this.buslist = buslist;
	}

	public String getTypelist() {
		return typelist;
	}

	public void setTypelist(String typelist) {
		this.typelist = typelist;
	}

	public int getBusageId() {
		return busageId;
	}

	public void setBusageId(int busageId) {
		this.busageId = busageId;
	}

	public String getImgURL() {
		return ImgURL;
	}

	public void setImgURL(String imgURL) {
		ImgURL = imgURL;
	}

	public List<TypeEntity> getType() {
		return type;
	}

	public void setType(List<TypeEntity> type) {
		this.type = type;
	}

	public BusEntity getBus() {
		return bus;
	}

	public void setBus(BusEntity bus) {
		this.bus = bus;
	}

	public String getImgs() {
		return Imgs;
	}

	public void setImgs(String imgs) {
		Imgs = imgs;
	}

	public List<ImageEntity> getGuide_imgs() {
		return guide_imgs;
	}

	public void setGuide_imgs(List<ImageEntity> guide_imgs) {
		this.guide_imgs = guide_imgs;
	}

	public int getDrivingId() {
		return drivingId;
	}

	public void setDrivingId(int drivingId) {
		this.drivingId = drivingId;
	}

}
