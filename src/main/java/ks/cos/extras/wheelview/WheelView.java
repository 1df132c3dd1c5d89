package ks.cos.extras.wheelview;

/**
 * 滚轮控件。本应用的界面没有用到滚轮，只有滚轮监听接口的方法签名引用它。
 */
public class WheelView {
}
