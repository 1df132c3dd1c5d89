package ks.cos.entity.bus;

/**
 * 每分钟刷新剩余时间
 */
public class RefreshLastTimeBusEntity {

}
