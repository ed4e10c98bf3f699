/*
 * Profile editing screen for the user held by LocalApplication. initData reads that user, derives
 * the avatar file name and path from the username, creates the HTTP helper and binds the user to
 * the layout. Name, phone and gender dialogs write the new value into the user, update the shown
 * text and call saveUserInfo, which stores locally and then posts. Changing the avatar goes choice
 * dialog → camera or gallery → onActivityResult → system crop → handleCropResult → saveThumb,
 * which writes a PNG, sets the activity result and uploads it. initData must run before any of
 * these, because every path reads user and photoFileName.
 */
package com.ky.ddyg.my.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ky.common.activity.base.BaseDataBindingActivity;
import com.ky.ddyg.adapter.OptionAdapter;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.binding.MyProfileBinding;
import com.ky.ddyg.model.User;
import com.ky.ddyg.utils.AvatarUtils;
import com.ky.ddyg.utils.DialogUtils;
import com.ky.ddyg.utils.ImageUtils;
import com.ky.ddyg.utils.NetWorkUtils.NetWorkState;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.EditDialog;
import com.ky.ddyg.view.SelectDialog;
import com.ky.ddyg.view.ToastUtil;
import com.ky.gdd.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * 我的资料页面
 * 
 */
public class MyProfileActivity extends BaseDataBindingActivity {
	/**
	 * Request codes matched in onActivityResult; they must stay distinct so the switch can tell
	 * gallery, crop and camera results apart.
	 */
	private static final int photoResultCode = 1;
	private static final int cameraResultCode = 3;
	private static final int cropResultCode = 2;
	/**
	 * Set in initData to the username plus ".png"; the camera writes to this name in the external
	 * storage root, and onActivityResult reads it back from the same place, so both must agree.
	 */
	static String photoFileName;
	/**
	 * Location under AvatarUtils.AVATAR_DIR where saveThumb writes the cropped PNG; it differs
	 * from the camera's output file.
	 */
	private static String photoFilePath;

	MyProfileBinding binding;
    User user;
    /** 编辑dialog */
	EditDialog dialog;
	/** 选择dialog */
	private SelectDialog pickerDialog;
	OptionAdapter optionAdapter;
	private HttpUtils httpUtils;

	/**
	 * Given to HttpRequestHelper; its switch has no cases, so handleMessage takes no action for
	 * any reply to the profile post.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		}
	};

	/**
	 * 保存头像到本地目录并上传
	 * @param bitmap
	 */
	private void saveThumb(Bitmap bitmap) {
		// Runs only when external storage is mounted; otherwise nothing is saved, no result is set
		// and nothing is uploaded.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(photoFilePath);
			// Creates the avatar directory the first time an avatar is saved.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream stream = null;
			try {
				stream = new FileOutputStream(file);
				// PNG is lossless, so the quality value of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				// The path is stored on the user and saved to the local database before the
				// upload, so the local avatar is kept even if the upload fails.
				user.setThumb(file.getAbsolutePath());
				LocalApplication.getInstance().dbUtils.saveOrUpdate(user);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					stream.flush();
					stream.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
			}
			// Clears the image cache so a later display of the avatar does not reuse the old
			// cached picture.
			bitmapUtils.clearCache();
			// The caller receives the new thumb path with RESULT_OK once this activity finishes.
			Intent intent = new Intent();
			intent.putExtra("thumb", user.getThumb());
			setResult(RESULT_OK, intent);
			Log.i("file===", file.getName()+"===="+user.getThumb());
			// Multipart upload: the file goes in the body, while m, job, username and the local
			// path go in the query string. The loading dialog is dismissed in both callbacks.
			RequestParams params = new RequestParams();
			params.addBodyParameter("file", file);
			params.addQueryStringParameter("m", "job");
			params.addQueryStringParameter("job", "thumb");
			params.addQueryStringParameter("username", user.getUsername());
			params.addQueryStringParameter("locFilePath", user.getThumb());
			HttpUtils utils = new HttpUtils();
			DialogUtils.showLoading(this, "努力上传中...");
			utils.send(HttpRequest.HttpMethod.POST,
					"http://www.worker-site.example/ajax.php?action=app&key=YOUR_APP_KEY",
					params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> stringResponseInfo) {
							DialogUtils.dismissDialog();
							ToastUtil.showShort("上传成功");
						}
						@Override
						public void onFailure(HttpException e, String s) {
							DialogUtils.dismissDialog();
							ToastUtil.showLong("上传失败"+e+s);
							Log.i("err===", e+"===="+s);
						}
					});
		}
	}

	/**
	 * The local save runs first; if it throws, the exception is printed and the post is skipped. m
	 * and job are set to "member" just before db, created in initData, builds and posts the user.
	 */
	private void saveUserInfo(User user) {
		try {
			LocalApplication.getInstance().dbUtils.saveOrUpdate(user);
			user.setM("member");
			user.setJob("member");
            db.sendPost(db.buildParams(user));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动拍照和本地上传
	 */
	private void showPhotoChoiceDialog() {
		// Item 0 starts the camera and item 1 opens the gallery picker; both results come back
		// through onActivityResult under their own request codes.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		alertDialog.setTitle(R.string.change_photo);

		alertDialog.setItems(
				new String[] {getString(R.string.take_photo),
						getString(R.string.local_upload) }, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						switch (i) {
						case 0: {
							Intent cameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// With EXTRA_OUTPUT set, the camera writes the full image to this
							// file, and onActivityResult reopens the same path.
							cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(Environment
											.getExternalStorageDirectory(),
											photoFileName)));
							startActivityForResult(cameraIntent,
									cameraResultCode);
							break;
						}

						case 1: {
							Intent photoPickerIntent = new Intent(
									Intent.ACTION_PICK);
							photoPickerIntent.setType("image/*");
							startActivityForResult(photoPickerIntent,
									photoResultCode);
							break;
						}
						}
					}
				});

		AlertDialog dialog = alertDialog.create();
		dialog.show();
	}

	/**
	 * One handler serves all five views; any exception is printed instead of being passed on.
	 */
	@OnClick({R.id.iv_my_profile_left_return,
			R.id.ll_my_profile_replace_the_picture, R.id.rl_name,
            R.id.rl_mobile, R.id.rl_sex
	})
	public void Onclik(View v) {
		try {
			switch (v.getId()) {
			case R.id.iv_my_profile_left_return:
				this.finish();
				break;

			case R.id.ll_my_profile_replace_the_picture:
				// The non-WiFi toast is only advice; the choice dialog opens either way.
				if (NetWorkState.WIFI != netUtils.getNetworkState()) {
					ToastUtil.showLong("建议在WIFI环境下上传,土豪随意");
				}
				showPhotoChoiceDialog();
				break;
			// 姓名
			case R.id.rl_name:
				// A new dialog is stored in the field each time; the button listeners reach it
				// through that field, so they act on the most recently opened dialog.
				dialog = new EditDialog(this);
				dialog.setInputText(user.getTruename());
				dialog.setTitle("修改姓名");
				dialog.setButtons("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				}, "确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String value = dialog.getValue();
						user.setTruename(value);
						binding.tvName.setText(value);
						saveUserInfo(user);
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			// 手机
			case R.id.rl_mobile:
				dialog = new EditDialog(this);
				dialog.setPhoneInput(user.getMobile());
				dialog.setTitle("修改手机号码");
				dialog.setButtons("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				}, "确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String value = dialog.getValue();
						user.setMobile(value);
						binding.tvMobile.setText(value);
						saveUserInfo(user);
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			// 性别
			case R.id.rl_sex:
				pickerDialog = new SelectDialog(this);
				pickerDialog.setTitle("修改性别");
				List<String> options = Arrays.asList("男", "女");
				pickerDialog.setButtonVisibility(8);
				optionAdapter = new OptionAdapter(this, options);

				pickerDialog.setAdapter(optionAdapter);
				// Preselects the gender currently shown so the list highlights it.
				optionAdapter.setSelected(binding.tvSex.getText().toString());
				pickerDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Gender is stored as the label text 男 or 女 itself, not as a code.
						user.setGender((String) parent.getAdapter().getItem(
								position));
						binding.tvSex.setText((String) parent.getAdapter().getItem(
								position));
						saveUserInfo(user);
						pickerDialog.dismiss();
					}
				});
				pickerDialog.show();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.my_profile_activity;
	}

	/**
	 * Asks the system crop activity for a 1:1 image of 300x300 with return-data on, so the cropped
	 * bitmap comes back in the "data" extra that handleCropResult reads, not as a file.
	 */
	public void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, cropResultCode);
	}

	@Override
	protected void initData() {
		try {
			// Casts the binding held by the base class; the layout from getLayoutId has to produce
			// a MyProfileBinding for this cast to succeed.
			binding = (MyProfileBinding) super.binding;
            httpUtils = new HttpUtils();
            user = LocalApplication.getInstance().user;
			// File names come from the username, so each user gets a separate avatar file.
			photoFileName = user.getUsername() + ".png";
            photoFilePath = AvatarUtils.AVATAR_DIR + photoFileName;
			db = new HttpRequestHelper(handler);
			// A failed avatar load shows the head_portrait placeholder.
			bitmapUtils
					.configDefaultLoadFailedImage(R.mipmap.head_portrait);
			bitmapUtils.display(binding.ivAvatar, AvatarUtils.getAvatarUrl(user.getUsername()));
            Log.i("user==", "" + user);
            binding.setUser(user);
		} catch (Exception e) {
			Log.e("错误",e.getMessage());
		}
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			switch (requestCode) {
			// A cancelled pick returns no data Uri, so cropping starts only when one is present.
			case photoResultCode:
				if (data != null && data.getData() != null) {
					Uri dataUri = data.getData();
					startCrop(dataUri);
				} else {
					return;
				}
				break;

			// With EXTRA_OUTPUT the camera returns no image data, so the photo is read back from
			// the file at photoFileName; a non-OK result code means the user cancelled.
			case cameraResultCode:
				if (resultCode != RESULT_OK) {
					return;
				}
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/" + photoFileName);
				Uri uri = Uri.fromFile(file);
				startCrop(uri);

				break;

			case cropResultCode:
				if (data != null) {
					handleCropResult(data);
				}
				break;
			}
			// The early returns above skip this super call; every other path reaches it.
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the scaled bitmap at once and then hands it to saveThumb to be stored and uploaded; a
	 * missing extras bundle does nothing.
	 */
	private void handleCropResult(Intent result) {
		try {
			Bundle bundle = result.getExtras();
			if (null != bundle) {
				Bitmap mBitmap = bundle.getParcelable("data");
				mBitmap = ImageUtils.scaleBitmap(mBitmap, 160);
				BitmapDrawable drawable = new BitmapDrawable(getResources(), mBitmap);
				binding.ivAvatar.setImageDrawable(drawable);
				saveThumb(mBitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
