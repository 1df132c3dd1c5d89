package ks.cos.entity;

/**
 * 导游端询价单列表项，与客户端的询价单同形
 */
public class InquiryEntity extends AskOrderEntity {

}
