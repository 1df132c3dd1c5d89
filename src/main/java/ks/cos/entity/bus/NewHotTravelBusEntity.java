package ks.cos.entity.bus;

/**
 * 有新的热门行程
 */
public class NewHotTravelBusEntity {

}
