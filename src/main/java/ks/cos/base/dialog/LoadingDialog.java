/*
 * Dialog with no title bar, built from the view_loading layout; callers can change its message and
 * spinner visibility after construction.
 */
package ks.cos.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evravia.visitor.R;

/**
 * 等待框
 */
public class LoadingDialog extends Dialog {

    private TextView tv;
    private View pb;

    public LoadingDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, or the window rejects the feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_loading);
        tv = (TextView) findViewById(R.id.tv);
        pb = findViewById(R.id.pb);
    }

    public void setMsg(String msg) {
        tv.setText(msg);
    }

    /**
     * 是否显示转动的进度圈
     */
    public void setStartAnimation(boolean startAnimation) {
        // GONE rather than INVISIBLE, so the hidden spinner takes no layout space.
        pb.setVisibility(startAnimation ? View.VISIBLE : View.GONE);
    }
}
