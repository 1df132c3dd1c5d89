package ks.cos.entity;

/**
 * 初始化数据中的币种（Id、Name）
 */
public class CurrencysEntity extends BaseInitializationEntity {

}
