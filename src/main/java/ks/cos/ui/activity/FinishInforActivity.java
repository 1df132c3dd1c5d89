/*
 * Collects a user profile: an avatar, nickname, WeChat, QQ and, optionally, a company name with a
 * licence image. It is used both to finish registration and to edit an existing profile. Each
 * picked image goes from the camera or gallery through a crop step, is shown, and is uploaded in
 * the background. picIdMap records the server image id for each local path so that saving can
 * reuse it. finish validates the form and posts the save; the background handler uploads any image
 * not yet mapped and then sends FinishInforTask.
 */
package ks.cos.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.framework.base.AppException;
import com.google.gson.Gson;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ks.cos.base.BaseNavigationFragmentActivity;
import ks.cos.entity.InforEntity;
import ks.cos.entity.bus.RefreshInfoBusEntity;
import ks.cos.extras.android.crop.Crop;
import ks.cos.protocol.FinishInforTask;
import ks.cos.protocol.ImageUploadTask;
import ks.cos.ui.adapter.ImageSmallGridAdapter;
import ks.cos.ui.dialog.PickphotoDialog;
import ks.cos.ui.dialog.TextDialog;
import ks.cos.utils.AppUtils;
import ks.cos.utils.BitmapUtils;
import ks.cos.utils.FileUtils;
import ks.cos.utils.ImageLoaderUtils;
import ks.cos.utils.PreferenceUtils;

public class FinishInforActivity extends BaseNavigationFragmentActivity {

	@ViewInject(R.id.headicon)
	private ImageView headicon;
	@ViewInject(R.id.nickName)
	private EditText nickName;
	@ViewInject(R.id.wechat)
	private EditText wechat;
	@ViewInject(R.id.qq)
	private EditText qq;
	@ViewInject(R.id.gridview)
	private GridView gridView;
	@ViewInject(R.id.companyName)
	private EditText companyName;
	@ViewInject(R.id.comp)
	private View comp;
	@ViewInject(R.id.iv_check)
	private ImageView iv_check;
	@ViewInject(R.id.button)
	private Button button;

	/**
	 * Temp file chosen just before a picker opens; the camera and crop steps write to it, and
	 * init's load listener reuses it to save the existing avatar.
	 */
	private String photoPath;// 拍照后图片的地址
	/**
	 * Holds one item: slot 0 is the licence image path, or an empty string until one is chosen.
	 */
	private ImageSmallGridAdapter adapter;
	/**
	 * Flipped only by checkbox(); it decides whether the company name and licence are validated,
	 * uploaded and sent.
	 */
	private boolean isCheckBoxSelect = false;
	/**
	 * Set true by the avatar tap and false by the grid tap; onActivityResult reads it to decide
	 * where the cropped image goes.
	 */
	private boolean isHeadIconClick;// 区分头像还是营业执照的按钮;
	/**
	 * Maps a local path or URI to its server image id. It is filled by background uploads and by
	 * init for images that already exist, and any path missing at save time is uploaded then.
	 */
	private Map<String, Integer> picIdMap = new HashMap<String, Integer>();
	private DisplayImageOptions circleOption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finish_info);
		ViewUtils.inject(this);
		setTitle("完善个人信息");
		circleOption = ImageLoaderUtils.buildOptionsCircle(R.drawable.img_ka);
		adapter = new ImageSmallGridAdapter(this);
		// A blank placeholder gives the grid one cell to tap; finish treats a blank item 0 as no
		// licence chosen.
		adapter.addData("");
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				isHeadIconClick = false;
				// Each pick gets a fresh temp path, so an earlier image's file and its picIdMap
				// entry are not overwritten.
				photoPath = FileUtils.getTakePhotoTempPath();
				new PickphotoDialog(FinishInforActivity.this, photoPath).show();
			}
		});
		init();
	}

	private boolean isRegister() {
		// init changes the label to the save text when editing, so the button label is what tells
		// registration from editing here and in onBackClick.
		return "完成注册".equals(button.getText().toString());
	}

	private void init() {
		InforEntity entity = new Gson().fromJson(getIntent()
				.getStringExtra("entity"), InforEntity.class);
		// Gson returns null for a missing extra, so a null entity means a new registration and the
		// form starts empty.
		if (entity != null) {
			button.setText("保存");
			nickName.setText(entity.getNickname());
			qq.setText(entity.getQQ());
			wechat.setText(entity.getWechat());
			if ("company".equals(entity.getType())) {
				// checkbox
				findViewById(R.id.checkbox).performClick();
				companyName.setText(entity.getComName());
				adapter.getDatas().clear();
				adapter.addData(entity.getComImg());
				adapter.notifyDataSetChanged();
				// Mapping the existing licence URL to its id means saving unchanged data sends the
				// old id without uploading again.
				picIdMap.put(entity.getComImg(), entity.getComImgId());
			}
			ImageLoaderUtils.displayImage(headicon, entity.getImg(),
					circleOption, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, final Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							// The existing avatar is saved to a new temp file that becomes the tag
							// and maps to the existing image id. Until this load completes the tag
							// is null, so finish still asks for an avatar.
							photoPath = FileUtils.getTakePhotoTempPath();
							AppUtils.saveBitmap(loadedImage, new File(photoPath));
							headicon.setTag(photoPath);
							picIdMap.put(photoPath, entity.getImgId());
						}
					});
		}
	}

	public void finish(View view) {
		// The tag holds the avatar path and is set only by a completed crop or by init's load
		// listener.
		if (headicon.getTag() == null) {
			showToast("请选择头像");
			return;
		}
		if (TextUtils.isEmpty(getValue(nickName))) {
			showToast("请输入昵称");
			return;
		}
		if (isCheckBoxSelect) {
			if (TextUtils.isEmpty(getValue(companyName))) {
				showToast("请输入企业名称");
				return;
			}
			if (TextUtils.isEmpty(adapter.getItem(0))) {
				showToast("请选择营业执照");
				return;
			}
		}
		// Only validation runs on the UI thread; the uploads and the save run on the background
		// handler.
		sendEmptyBackgroundMessage(1048833);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case 1048832: {
			try {
				// Posted after every crop with the image path, so the image is uploaded early. A
				// failed upload records nothing, and the save step uploads it again.
				String path = msg.obj.toString();
				// ImageLoader从SDCard载入图片
				Bitmap bitmap = ImageLoader.getInstance()
						.loadImageSync(path);
				ImageUploadTask.CommonResponse response = new ImageUploadTask()
						.request(BitmapUtils.bitmapToBase64(bitmap));
				if (response.isSuccess()) {
					picIdMap.put(path, response.imageEntity.getId());
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			break;
		}
		case 1048833: {
			// finish already checked the tag is non-null. companyPath may be blank, but it is only
			// used when the company box is selected.
			String headIconPath = headicon.getTag().toString();
			String companyPath = adapter.getItem(0);
			// Upload anything not yet in picIdMap before saving; if an upload answers without
			// success the save stops there, as when it fails.
			if (!picIdMap.containsKey(headIconPath)) {
				try {
					Bitmap headIconBitmap = ImageLoader.getInstance().loadImageSync(
							headIconPath);
					ImageUploadTask.CommonResponse response = new ImageUploadTask()
							.request(BitmapUtils.bitmapToBase64(headIconBitmap));
					if (response.isSuccess()) {
						picIdMap.put(headIconPath, response.imageEntity.getId());
					} else {
						showToast("图片上传失败");
						return;
					}
				} catch (AppException e) {
					e.printStackTrace();
					showToast("图片上传失败");
					return;
				}
			}
			// The licence is uploaded only for a company profile; otherwise companyPath is never
			// looked up.
			if (isCheckBoxSelect && !picIdMap.containsKey(companyPath)) {
				try {
					Bitmap companyBitmap = ImageLoader.getInstance().loadImageSync(
							companyPath);
					ImageUploadTask.CommonResponse response = new ImageUploadTask()
							.request(BitmapUtils.bitmapToBase64(companyBitmap));
					if (response.isSuccess()) {
						picIdMap.put(companyPath, response.imageEntity.getId());
					} else {
						showToast("图片上传失败");
						return;
					}
				} catch (AppException e) {
					e.printStackTrace();
					showToast("图片上传失败");
					return;
				}
			}
			try {
				// Both image ids are present here, because each path was either mapped already or
				// has just been uploaded. A non-company profile sends a null name and image id 0.
				FinishInforTask.CommonResponse resp = new FinishInforTask()
						.request(getUserId(), picIdMap.get(headIconPath),
								getValue(nickName), getValue(wechat),
								getValue(qq), isCheckBoxSelect ? getValue(companyName) : null,
								isCheckBoxSelect ? picIdMap.get(companyPath) : 0);
				if (resp.isSuccess()) {
					// When registering, status is stored as 0 and the home screen opens. When
					// editing, a refresh event is posted for listeners and the screen closes.
					if (isRegister()) {
						PreferenceUtils.setInt(FinishInforActivity.this,
								"status", 0);
						startActivity(HomeActivity.class);
					} else {
						EventBus.getDefault().post(new RefreshInfoBusEntity());
						finish();
					}
				} else {
					showToast(resp.getMsg());
				}
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;
		}
		}
	}

	@OnClick(R.id.checkbox)
	public void checkbox(View view) {
		// Visibility and icon are chosen from the old value before it flips: when false, the
		// section is shown, the checked image is set, and the value becomes true.
		comp.setVisibility(isCheckBoxSelect ? View.GONE : View.VISIBLE);
		if (isCheckBoxSelect) {
			iv_check.setImageResource(R.drawable.shape_transparency);
		} else {
			iv_check.setImageResource(R.drawable.img_wj);
		}
		isCheckBoxSelect = !isCheckBoxSelect;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// The camera and gallery results both lead to a crop that writes into photoPath; the
			// crop result is handled in the branch below.
			if (requestCode == 10101 && resultCode == RESULT_OK) {
				// 拍照后的结果
				AppUtils.getCropForTakePhoto(photoPath, true).start(this);
			} else if (requestCode == 10100
					&& resultCode == RESULT_OK) {
				// 选择照片后的结果
				AppUtils.getCropForPickphoto(data, photoPath, true).start(this);
			} else if (requestCode == Crop.REQUEST_CROP && data != null) {
				String path = Crop.getOutput(data).toString();
				if (path.startsWith("file")) {
					path = path.replace("file:///", "");
				}
				path = "file:///" + path;
				if (isHeadIconClick) {
					headicon.setTag(path);
					ImageLoaderUtils.displayImage(headicon, path, circleOption);
				} else {
					adapter.getDatas().clear();
					adapter.addData(path);
					adapter.notifyDataSetChanged();
				}
				// The upload starts right after the crop, so the save usually finds the id already
				// in picIdMap.
				Message me = obtainBackgroundMessage();
				me.what = 1048832;
				me.obj = path;
				sendBackgroundMessage(me);
			}
		} catch (Exception e) {
			// Any failure while handling a result, including a missing crop output, only shows a
			// toast; no image is stored or uploaded.
			e.printStackTrace();
			showToast("图片选择出现未知问题,请重试");
		}
	}

	@Override
	protected void onBackClick() {
		// In edit mode, leaving asks for confirmation through TextDialog; during registration the
		// screen closes at once.
		if (button.getText().toString().equals("保存")) {
			new TextDialog(this, "是否放弃修改?", new TextDialog.OnSureListener() {
				@Override
				public void sure() {
					finish();
				}
			}).show();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// The hardware back key goes through the same confirmation as the navigation back button.
		onBackClick();
	}
	@OnClick(R.id.headicon)
	public void headicon(View view) {
		// Marks the avatar as the target before the picker opens, so the crop result sets the head
		// icon rather than the licence slot.
		isHeadIconClick = true;
		photoPath = FileUtils.getTakePhotoTempPath();
		new PickphotoDialog(this, photoPath).show();
	}
}
