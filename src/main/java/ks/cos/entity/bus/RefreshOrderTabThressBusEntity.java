package ks.cos.entity.bus;

/**
 * 刷新第三个订单标签页
 */
public class RefreshOrderTabThressBusEntity {

}
