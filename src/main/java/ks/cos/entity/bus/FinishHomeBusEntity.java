package ks.cos.entity.bus;

/**
 * 关闭首页
 */
public class FinishHomeBusEntity {

}
