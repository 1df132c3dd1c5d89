package ks.cos.inter;

/**
 * 请求回调
 */
public interface RequestCallback {

    /**
     * 回调,提醒任务完成
     *
     * @param status 返回的状态码
     * @param data   附属的数据
     */
    void done(int status, Object data);
}
