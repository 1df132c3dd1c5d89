/*
 * Read-only customer profile in which the personal and company parts sit side by side. Each
 * picture has both a URL and a numeric id (img and imgId, comImg and comImgId). The company name
 * and image apply when type is "company".
 */
package ks.cos.entity;

/**
 * 客户资料
 */
public class InforEntity {
	private String nickname;
	private String QQ;
	private String wechat;
	private String img;// 头像
	private int imgId;
	private String type;// "company" 为公司客户
	private String comName;// 公司名
	private String comImg;// 公司图片
	private int comImgId;

	public String getNickname() {
		return nickname;
	}

	public String getQQ() {
		return QQ;
	}

	public String getWechat() {
		return wechat;
	}

	public String getImg() {
		return img;
	}

	public int getImgId() {
		return imgId;
	}

	public String getType() {
		return type;
	}

	public String getComName() {
		return comName;
	}

	public String getComImg() {
		return comImg;
	}

	public int getComImgId() {
		return comImgId;
	}
}
