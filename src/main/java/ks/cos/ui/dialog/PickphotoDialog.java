/*
 * Titleless dialog offering camera, album or cancel. Each choice first dismisses the dialog;
 * camera and album then start an activity for result on the given activity.
 */
package ks.cos.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import com.evravia.visitor.R;

import java.io.File;

/**
 * 拍照（请求码 10101，照片写入 photoPath）或从相册选择（请求码 10100），结果由 activity 的
 * onActivityResult 处理。
 */
public class PickphotoDialog extends Dialog implements View.OnClickListener {

	private Activity activity;
	private String photoPath;

	public PickphotoDialog(Activity activity, String photoPath) {
		super(activity);
		this.activity = activity;
		this.photoPath = photoPath;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_pickphoto);
		findViewById(R.id.camera).setOnClickListener(this);
		findViewById(R.id.album).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.camera) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
			activity.startActivityForResult(intent, 10101);
		} else if (v.getId() == R.id.album) {
			// ACTION_PICK on the external images URI opens a picker; the chosen image's URI comes
			// back in the result's getData().
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 10100);
		}
	}
}
