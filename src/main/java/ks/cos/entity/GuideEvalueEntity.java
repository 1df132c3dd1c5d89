/*
 * Holds one customer's review of a guide: the review id, the customer id, a star level, the text,
 * the time as a string, and the reviewer's nickname and avatar URLs. The only constructor takes
 * all eight values. Declaring it removes Java's default no-argument constructor, so no empty
 * instance can be made. The setters still let each field change afterwards.
 */
package ks.cos.entity;

/**
 * 
 * 导游评价评价类
 * 
 * 
 */
public class GuideEvalueEntity {
	
	private int Id;// 评价ID 
	private int cusId;// 客户ID

	private int Level;// 评价星级 
	private String Content;// 评价内容
	/**
	 * Time is kept as raw text, so no date parsing or format check happens here.
	 */
	private String Time;// 评论时间
	private String cusNickname;// 评论用户昵称 
	private String cus_Img;// 评论用户头像url 
	private String cus_t_Img;// 评论用户头像缩略图url 

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getCusId() {
		return cusId;
	}

	public void setCusId(int cusId) {
		this.cusId = cusId;
	}

	public int getLevel() {
		return Level;
	}

	public void setLevel(int level) {
		Level = level;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getCusNickname() {
		return cusNickname;
	}

	public void setCusNickname(String cusNickname) {
		this.cusNickname = cusNickname;
	}

	public String getCus_Img() {
		return cus_Img;
	}

	public void setCus_Img(String cus_Img) {
		this.cus_Img = cus_Img;
	}

	public String getCus_t_Img() {
		return cus_t_Img;
	}

	public void setCus_t_Img(String cus_t_Img) {
		this.cus_t_Img = cus_t_Img;
	}

	/**
	 * Assigns the arguments in the order declared. Several parameters share a type (three ints,
	 * five strings), so swapping two of them still compiles.
	 */
	public GuideEvalueEntity(int id, int cusId, int level, String content,
			String time, String cusNickname, String cus_Img, String cus_t_Img) {
		super();
		Id = id;
		this.cusId = cusId;
		Level = level;
		Content = content;
		Time = time;
		this.cusNickname = cusNickname;
		this.cus_Img = cus_Img;
		this.cus_t_Img = cus_t_Img;
	}

}
