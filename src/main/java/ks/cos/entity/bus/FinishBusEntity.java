package ks.cos.entity.bus;

/**
 * 关闭所有页面
 */
public class FinishBusEntity {

}
