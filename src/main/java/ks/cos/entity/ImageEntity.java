/*
 * Holds one guide showcase image: its id, the full-size and thumbnail URLs, and a second integer
 * image id. Each value has a getter and a setter.
 */
package ks.cos.entity;

/**
 * 导游风采图
 * 
 *
 */
public class ImageEntity {
	private int Id;// 风采图ID
	private String ImgURL;// 原图url
	private String t_ImgURL;// 缩略图url
	/**
	 * Kept apart from Id, and no code here relates the two values.
	 */
	private int ImgId;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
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

	public int getImgId() {
		return ImgId;
	}

	public void setImgId(int imgId) {
		ImgId = imgId;
	}
}
