package ks.cos.entity;

/**
 * 导游端订单详情，与客户端的订单信息同形
 */
public class OrderDetailEntity extends OrderInfoEntity {

}
