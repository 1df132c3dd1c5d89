/*
 * Holds one nearby large-avatar entry: its id, the full-size and thumbnail URLs and a time. All
 * four are strings with plain getters and setters.
 */
package ks.cos.entity;

public class PopularImageEntity {
	private String Id;//附近大头像ID
	private String ImgURL;//大头像URL
	private String t_ImgURL;//大头像缩略图URL
	/**
	 * No date format is imposed; the time is stored exactly as given.
	 */
	private String Time;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getImgURL() {
		return ImgURL;
	}

	public void setImgURL(String imgURL) {
		ImgURL = imgURL;
	}

	public String getT_ImgURL() {
		return t_ImgURL;
	}

	public void setT_ImgURL(String t_ImgURL) {
		this.t_ImgURL = t_ImgURL;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

}
