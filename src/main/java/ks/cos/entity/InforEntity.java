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

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qq) {
		QQ = qq;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public String getComImg() {
		return comImg;
	}

	public void setComImg(String comImg) {
		this.comImg = comImg;
	}

	public int getComImgId() {
		return comImgId;
	}

	public void setComImgId(int comImgId) {
		this.comImgId = comImgId;
	}
}
