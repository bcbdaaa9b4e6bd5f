/*
 * Lets the user attach one proof image to a prize order and submit it after a location check
 * against the order's shop. The image comes from the camera or the gallery, and both paths first
 * go through a CAMERA permission check. onActivityResult turns the result into a local file path:
 * files over 500 KB are downscaled and saved again to the cache. That path is handed to the
 * layout, which holds it until submit. Submit runs the 三公里定位限制 location check. Its nextStep
 * callback sends the order ids and the optional file through the presenter, and onSuccess closes
 * with RESULT_OK.
 */
package com.telrenex.order.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import com.telrenex.R;
import com.telrenex.common.base.permissions.LocationPermissions;
import com.telrenex.common.base.permissions.PermissionsBaseActivity;
import com.telrenex.common.dialog.PermissionDialog;
import com.telrenex.common.rqbean.Location;
import com.telrenex.common.rqbean.RQPrizeOrder;
import com.telrenex.common.rsbean.CustomInfo;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.tools.ImageChooseDialog;
import com.telrenex.order.presenter.PrizeCertificatePresenter;
import com.telrenex.order.viewmodel.PrizeCertificateActivityView;
import com.alvovo.tools.storage.FileCache;
import com.alvovo.tools.storage.ImageUtils;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listeners, so the image dialog's choices and the submit location check call back
 * into this activity.
 */
public class PrizeCertificateActivity extends PermissionsBaseActivity
		implements ImageChooseDialog.ImageChooseListener, LocationPermissions.PermissionsListener {
	
	private PrizeCertificateActivityView layout;

	public static final int MY_PERMISSION_REQUEST_CAMERA = 3;
	/**
	 * Size limit passed to ImageUtils for every image, whether it came from the gallery, from the
	 * camera, or as a returned thumbnail.
	 */
	private static final int IMAGE_MAX_SIZE = 500;
	/**
	 * Set just before the camera is launched and read back in onActivityResult. It is saved in
	 * onSaveInstanceState so the path survives if the activity is recreated while the camera app
	 * is in front.
	 */
	private String take_photo_tempNAME = ""; // 拍照图片路径
	/**
	 * Request codes that onActivityResult uses to tell a gallery result from a camera result.
	 */
	private static final int RECODE_PHOTO_ALBUM = 1000;
	private static final int RECODE_PHOTO_TAKE_PHOTO = 1001;

	private double latitude;// 纬度
	private double longitude;// 经度
	/**
	 * Shop location of the order, read from the "loation" extra. Submit is refused while it is
	 * null.
	 */
	private Location location;
	private ImageChooseDialog dialog;
	private String taskId;
	private String orderId;
	private String orderNo;
	private String carId;
	private PrizeCertificatePresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restored before initView so a camera result that arrives after recreation still
			// finds the file it wrote.
			take_photo_tempNAME = savedInstanceState.getString("take_photo_tempNAME", "");
		}
		setContentView(R.layout.activity_prize_certificate);
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("take_photo_tempNAME", take_photo_tempNAME);
	}

	@Override
	public void reload() {

	}

	private void initView() {
		init("兑奖凭证上传");
		taskId = getIntent().getStringExtra("taskId");
		orderId = getIntent().getStringExtra("orderId");
		orderNo = getIntent().getStringExtra("orderNo");
		carId = getIntent().getStringExtra("carId");
		// The key must match the one PrizeOrdersDetailActivity writes, "loation" as spelled.
		location = (Location) getIntent().getSerializableExtra("loation");
		presenter = new PrizeCertificatePresenter(this);
		layout = new PrizeCertificateActivityView(this);
		layout.setListener(this);
		dialog = new ImageChooseDialog(this);// 图片选择
		// Fetches the current position at startup so the address view is filled without a tap.
		getUserLocation();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.submit_btn) {
			if (location != null) {
				// Passing this activity as the listener means nextStep, and so the upload, runs
				// only after the location check lets it through.
				requestLocationPermissions(location, LocationPermissions.LocationType.三公里定位限制.type, this);
			} else {
				ToastUtils.shortToast(this, "订单店铺信息为空");
			}
		} else if (v.getId() == R.id.address) {
			getUserLocation();
		} else if (v.getId() == R.id.img) {
			showImagetChooseDialog();
		} else if (v.getId() == R.id.imgDelete) {
			layout.onClickDeleteImage();
		} else if (v.getId() == R.id.image) {
			String url = layout.getFilePath();
			if (StringUtil.IsNull(url)) {
				ToastUtils.shortToast(this, "请先选择图片");
			} else {
				ArrayList<String> imageUrls = new ArrayList<String>();
				imageUrls.add(url);
				Intent intent = new Intent(this, ImageDisplayActivity.class);
				intent.putExtra("position", 0);
				intent.putStringArrayListExtra("images", imageUrls);
				startActivity(intent);
			}
		}
	}

	/**
	 * 获得用户当前位置
	 */
	private void getUserLocation() {
		// Passes a null target because only the user's own position is wanted. The callback copies
		// the coordinates and address from the base class's locationPermissions only when that
		// object exists.
		requestLocationPermissions(null, LocationPermissions.LocationType.获得用户当前位置.type,
				new LocationPermissions.PermissionsListener() {
					@Override
					public void nextStep() {
						if (locationPermissions != null) {
							latitude = locationPermissions.getCurrLatitude();
							longitude = locationPermissions.getCurrLongitude();
							layout.setAddress(locationPermissions.getCurrAddress());
						}
					}
				});
	}

	/**
	 * Creates a Location on first use; after that, the existing instance is updated in place
	 * through its clone method, so the reference held by this activity never changes.
	 */
	public void setLocation(CustomInfo customInfo) {
		if (location == null) {
			location = new Location(customInfo);
		}else {
			location.clone(customInfo);
		}
	}

	public void onSuccess(RSBase t) {
		// Only the exact result "success" closes the screen; any other result shows the server
		// message and stays open for a retry.
		if (t.result.equals("success")) {
			ToastUtils.shortToast(this, "订单标记成功！");
			// RESULT_OK makes PrizeOrdersDetailActivity finish as well, so both screens close
			// together.
			setResult(RESULT_OK);
			finish();
		} else {
			ToastUtils.shortToast(this, t.message);
		}
	}

	public void showImagetChooseDialog() {
		// Prevents a second show while the dialog is already open; the listener is attached again
		// each time.
		if (dialog != null && !dialog.isShowing()) {
			dialog.setImageChooseListener(this);
			dialog.show();
		}
	}

	@Override
	public void takingPictures(ImageChooseDialog dialog) {
		// Both choices run the same permission check. Which intent is launched is decided later
		// from the static ImageChooseDialog.IS_TAKINGPICTURES flag.
		requestPermissions();
		dialog.dismiss();
	}

	@Override
	public void photoAlbum(ImageChooseDialog dialog) {
		requestPermissions();
		dialog.dismiss();
	}

	private void requestPermissions() {
		// There are three outcomes. If the permission is granted, the intent launches at once. If
		// it was refused before and a rationale is due, the settings dialog is shown. Otherwise
		// the system prompt is shown, and its answer comes back in onRequestPermissionsResult
		// under code 3.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
				permissionDialog();
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSION_REQUEST_CAMERA);
			}
		} else {
			if (ImageChooseDialog.IS_TAKINGPICTURES) {
				takingPictures();
			} else {
				photoAlbum();
			}
		}
	}

	private void takingPictures() {
		// The cache directory plus the current milliseconds gives each capture its own file name,
		// so earlier photos are not overwritten.
		take_photo_tempNAME = FileCache.getCacheDir() + System.currentTimeMillis() + ".jpg";
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用android的相机
		Uri imageUri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// A file:// Uri may not leave the app, so the camera writes through the FileProvider.
			imageUri = FileProvider.getUriForFile(this, "com.telrenex.fileProvider", new File(take_photo_tempNAME));
			// Without this grant the camera app could not write to the content URI it is given.
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		} else {
			imageUri = Uri.fromFile(new File(take_photo_tempNAME));
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // 将图片给予uiri
		startActivityForResult(intent, RECODE_PHOTO_TAKE_PHOTO); // 启动照相程序
	}

	private void photoAlbum() {
		Intent imgIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		imgIntent.setType("image/*");
		startActivityForResult(imgIntent, RECODE_PHOTO_ALBUM);
	}

	PermissionDialog.PermissionListener permissionListener = new PermissionDialog.PermissionListener() {
		@Override
		public void onLeftBtn(PermissionDialog dialog) {
			dialog.dismiss();
		}

		@Override
		public void onRightBtn(PermissionDialog dialog) {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// Opens the system app-details page for the package com.telrenex, where the camera
			// permission can be switched on by hand.
			Uri uri = Uri.fromParts("package", "com.telrenex", null);
			intent.setData(uri);
			startActivity(intent);
			dialog.dismiss();
		}
	};

	private void permissionDialog() {
		PermissionDialog dialog = new PermissionDialog(this);
		dialog.setMessage(R.string.permission_camera);
		dialog.setListener(permissionListener);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results, such as a cancelled camera, are only logged; the layout keeps whatever
		// image it already had.
		if (resultCode == RESULT_OK) {
			if (requestCode == RECODE_PHOTO_ALBUM) {// 如果是直接从相册获取
				try {
					Uri originalUri = data.getData();
					if (originalUri == null) {
						noneUri(data);
					} else {
						haveUri(originalUri);
					}
				} catch (Exception | Error e) {
					ToastUtils.shortToast(this, "您选择的图片过大，请重新选择。");
				}
			} else if (requestCode == RECODE_PHOTO_TAKE_PHOTO) {// 用户点击了从相机获取
				try {
					takingPhotoUrl(take_photo_tempNAME);
				} catch (Exception | Error e) {
					ToastUtils.shortToast(this, "您选择的图片过大，请重新选择。");
				}
			} else if (requestCode == 1) {// 提交标记成功  刷新界面
				presenter.getDetail(this,orderId,orderNo,taskId);
				return;
			}
			// OK results that are not handled above still reach the base class.
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.e("TAG", "ActivityResult resultCode error");
		}
	}

	/**
	 * Handles gallery apps that return a bitmap in the "data" extra instead of a URI. The bitmap
	 * is compressed, saved under a new cache name and shown; when there is no bitmap, the path
	 * stays empty and the layout is not touched.
	 */
	private void noneUri(Intent data) {
		Bitmap bm = null;
		String path = "";
		Bundle extras = data.getExtras();
		if (extras != null) {
			bm = extras.getParcelable("data");
			if (bm != null) {
				bm = ImageUtils.compressImage(bm, IMAGE_MAX_SIZE);
				// 保存图片
				path = FileCache.getCacheDir() + System.currentTimeMillis() + ".jpg";
				ImageUtils.savePicToSdcard(bm, path, "");
			}
		}
		if (!StringUtil.IsNull(path)) {
			layout.setImage(this, path);
		}
	}

	/**
	 * Decodes the captured file at reduced size. A null bitmap means the decode failed. Files
	 * larger than 500 * 1024 = 512,000 bytes are replaced by the reduced bitmap saved to a new
	 * cache file. For example, an 800 KB photo (819,200 bytes) gets a new file, while a 300 KB
	 * photo is shown from its original path.
	 */
	private void takingPhotoUrl(String path) {
		Bitmap bm = ImageUtils.getimage(path, IMAGE_MAX_SIZE);
		if (bm == null) {
			ToastUtils.shortToast(this, "您选择的图片过大，请重新选择。");
		} else {
			File file = new File(path);
			if (file.length() > 500 * 1024) {
				// 保存图片
				path = FileCache.getCacheDir() + System.currentTimeMillis() + ".jpg";
				ImageUtils.savePicToSdcard(bm, path, "");
			}
			if (!StringUtil.IsNull(path)) {
				layout.setImage(this, path);
			}
		}
	}

	/**
	 * A file URI gives its path directly. A content URI is resolved by querying the MediaStore
	 * DATA column of its first row. The resulting path then goes through the same decode and
	 * 512,000-byte rule as a camera photo.
	 */
	private void haveUri(Uri originalUri) {
		String path = "";
		if (originalUri.getScheme().equals("file")) {
			File file = new File(originalUri.getPath());
			path = file.getPath();
		} else if (originalUri.getScheme().equals("content")) {
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			Cursor cursor = getContentResolver().query(originalUri, filePathColumn, null, null, null);
			try {
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				path = cursor.getString(columnIndex);
			} finally {
				cursor.close();
			}
		}

		Bitmap bm = ImageUtils.getimage(path, IMAGE_MAX_SIZE);
		if (bm == null) {
			ToastUtils.shortToast(this, "您选择的图片过大，请重新选择。");
		} else {
			File file = new File(path);
			if (file.length() > 500 * 1024) {
				// 保存图片
				path = FileCache.getCacheDir() + System.currentTimeMillis() + ".jpg";
				ImageUtils.savePicToSdcard(bm, path, "");
			}

			if (!StringUtil.IsNull(path)) {
				layout.setImage(this, path);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result array, which happens when the request is interrupted, is ignored. A
		// refusal of the camera code shows the settings dialog again. The superclass still
		// receives every result.
		if (grantResults != null && grantResults.length > 0) {
			if (requestCode == MY_PERMISSION_REQUEST_CAMERA) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (ImageChooseDialog.IS_TAKINGPICTURES) {
						takingPictures();
					} else {
						photoAlbum();
					}
				} else {
					permissionDialog();
				}
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * 三公里验证成功 下一步
	 */
	@Override
	public void nextStep() {
		// filePath and fileKey are parallel lists: both hold one entry, the path and the key
		// "file", when an image was chosen, and both are empty otherwise. So the mark request is
		// sent with or without an attachment.
		String url = layout.getFilePath();
		List<String> filePath = new ArrayList<>();
		if (!StringUtil.IsNull(url)){
			filePath.add(url);
		}
		List<String> fileKey = new ArrayList<>();
		if (filePath != null&&filePath.size()>0) {
			fileKey.add("file");
		}
		presenter.setMarkSuccess(this,new RQPrizeOrder(this,taskId,orderId,orderNo,carId),filePath,fileKey);
	}
}
