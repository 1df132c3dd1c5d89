package ks.cos.entity.bus;

/**
 * 刷新待付款订单
 */
public class RefreshUnPayOrderBusEntity {

}
