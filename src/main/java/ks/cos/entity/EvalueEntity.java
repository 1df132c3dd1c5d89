/*
 * Every superclass argument other than level and content is filled with 0 or null.
 */
package ks.cos.entity;

/**
 * 订单的评价，与导游评价同为一条评价（星级 Level、内容 Content）
 */
public class EvalueEntity extends GuideEvalueEntity {

	public EvalueEntity(String content, int level) {
		super(0, 0, level, content, null, null, null, null);
	}
}
