package ks.cos.extras.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 裁剪图片：Crop.of(源, 输出).asSquare().start(activity)，
 * 结果以请求码 6709 返回到 onActivityResult，用 getOutput 取输出 Uri。
 */
public class Crop {

    public static final int REQUEST_CROP = 6709;
    static final String SQUARE = "square";

    private final Intent intent = new Intent();

    private Crop(Uri source, Uri destination) {
        intent.setData(source);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    /** 裁成正方形 */
    public Crop asSquare() {
        intent.putExtra(SQUARE, true);
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, CropImageActivity.class);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
