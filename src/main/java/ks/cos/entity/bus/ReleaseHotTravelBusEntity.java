package ks.cos.entity.bus;

/**
 * 热门行程询价已发布
 */
public class ReleaseHotTravelBusEntity {

}
