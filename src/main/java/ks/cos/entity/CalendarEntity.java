package ks.cos.entity;

/**
 * 导游日程表中的一项；客户端不读取其内容。
 */
public class CalendarEntity {

}
