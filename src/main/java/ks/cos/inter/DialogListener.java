package ks.cos.inter;

import android.app.Dialog;

/**
 * dialog的点击监听
 */
public interface DialogListener {

    /**
     * ok按钮
     *
     * @param dialog the dialog
     */
    void okButtonClick(Dialog dialog);

    /**
     * cancel按钮
     *
     * @param dialog the dialog
     */
    void cancelButtonClick(Dialog dialog);

    /**
     * 附加的按钮
     *
     * @param dialog the dialog
     */
    void otherButtonClick(Dialog dialog);
}
