package ks.cos.entity.bus;

/**
 * 推送注册 id 已取得（存于设置中），需绑定
 */
public class GetRegisterIdBusEntity {

}
