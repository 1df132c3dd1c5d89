package ks.cos.entity.bus;

/**
 * 刷新询价单列表
 */
public class RefeshXunjiaBusEntity {

}
