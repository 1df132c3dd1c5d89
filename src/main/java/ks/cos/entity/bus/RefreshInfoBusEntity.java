package ks.cos.entity.bus;

/**
 * 刷新个人资料
 */
public class RefreshInfoBusEntity {

}
