/*
 * Holds the Mode values, Single or Multiple, that item managers get and set.
 */
package ks.cos.extras.swipe.util;

/**
 * 一些常量
 */
public class Attributes {

    public enum Mode {
        Single, Multiple
    }
}
