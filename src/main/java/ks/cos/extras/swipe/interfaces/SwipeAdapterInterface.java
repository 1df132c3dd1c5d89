package ks.cos.extras.swipe.interfaces;

/**
 * Swipe的适配器接口
 */
public interface SwipeAdapterInterface {

    /**
     * 拓展swipe的layout 的资源ID
     *
     * @param position 条目位置
     * @return swipe layout 的资源ID
     */
    public int getSwipeLayoutResourceId(int position);

    /**
     * 数据集改变后，应调用此方法
     */
    public void notifyDatasetChanged();
}
