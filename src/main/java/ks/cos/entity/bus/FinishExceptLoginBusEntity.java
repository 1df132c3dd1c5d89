package ks.cos.entity.bus;

/**
 * 关闭登录页以外的所有页面
 */
public class FinishExceptLoginBusEntity {

}
