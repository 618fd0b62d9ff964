/*
 * Lets the user fill in a profile (nickname, gender, birthday and avatar), prefilling each field
 * from stored preferences in initData, or from defaults where nothing is stored. Gender and
 * birthday changes are sent at once through their own UpdateUserInfoTask, while the finish button
 * sends the nickname together with the current gender and birthday. The avatar goes through a
 * chain of activity results: the pick dialog starts the camera or gallery, the returned image is
 * cropped into avatarTempUri, and the crop result is uploaded by UploadAvatarTask. Switching
 * gender also fills a strip of up to six images, either from the cached URL arrays or by starting
 * an ImageListTask.
 */
package com.cyvirix.kubang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.dateselector.DatePickerDialogBuilder;
import com.cyvirix.kubang.activity.dateselector.OnDateSelectedListener;
import com.cyvirix.kubang.prefs.PreferenceUtils;
import com.cyvirix.kubang.utils.BitmapCacheUtils;
import com.cyvirix.kubang.utils.DialogViewFactory;
import com.cyvirix.kubang.utils.ImageDisplayUtils;
import com.cyvirix.kubang.utils.PageStatUtils;
import com.cyvirix.kubang.utils.PhotoIntents;
import com.cyvirix.kubang.utils.TaskUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditUserInfoActivity extends BaseActivity implements
		DialogInterface.OnDismissListener, View.OnClickListener, View.OnTouchListener,
		RadioGroup.OnCheckedChangeListener, OnDateSelectedListener {
	/**
	 * Request code for the crop step; doPhoto turns a result with this code into an avatar upload.
	 * It only has to differ from the camera and gallery codes below.
	 */
	public final int CODE_CROPSUCCESS = 0xfe03;
	/**
	 * 请求码，用于拍照的请求
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	/**
	 * 请求码，用于从相册选择照片的请求
	 */
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

	@ViewInject(R.id.tv_title_bar_title)
	private TextView tv_title_bar_title;

	@ViewInject(R.id.iv_topbar_leftimage)
	private ImageView iv_topbar_leftimage;

	@ViewInject(R.id.iv_icon)
	ImageView iv_icon;

	@ViewInject(R.id.et_nickname)
	private EditText et_nickname;

	@ViewInject(R.id.rg_gender)
	private RadioGroup rg_gender;

	@ViewInject(R.id.tv_birth)
	private EditText tv_birth;

	@ViewInject(R.id.iv_beauty_img1)
	private ImageView iv_beauty_img1;

	@ViewInject(R.id.iv_beauty_img2)
	private ImageView iv_beauty_img2;

	@ViewInject(R.id.iv_beauty_img3)
	private ImageView iv_beauty_img3;

	@ViewInject(R.id.iv_beauty_img4)
	private ImageView iv_beauty_img4;

	@ViewInject(R.id.iv_beauty_img5)
	private ImageView iv_beauty_img5;

	@ViewInject(R.id.iv_beauty_img6)
	private ImageView iv_beauty_img6;

	@ViewInject(R.id.tv_beauty_title)
	private TextView tv_beauty_title;

	@ViewInject(R.id.bt_next_step)
	private Button bt_next_step;

	@ViewInject(R.id.ll_imgs_container)
	private LinearLayout ll_imgs_container;

	@ViewInject(R.id.ll_tv_rigth_text)
	private TextView ll_tv_rigth_text;

	/**
	 * URL arrays that loadShowImgs reads. onCheckedChanged uses an array directly when it is
	 * non-empty and otherwise starts an ImageListTask for that gender.
	 */
	String[] shuaiGeUrls;
	String[] meiNvUrls;
	/**
	 * Filled in initView with the six image views, in order; loadShowImgs uses the position of
	 * each URL to pick its view.
	 */
	private ImageView[] beautyImgViews;
	private ImageListTask mGetImgListTast;

	private UpdateUserInfoTask mUpdateUserName;
	private UpdateUserInfoTask mUpdateBirthday;
	private UpdateUserInfoTask mUpdateGender;
	private LinearLayout selectCameraPhoto;
	private LinearLayout selectPhonePhoto;
	private LinearLayout cancel;
	private AlertDialog dialog;
	private DatePickerDialogBuilder dialogBuilder;
	private UploadAvatarTask uploadAvatarTask;
	/**
	 * Fixed file that every crop request writes into, and that CODE_CROPSUCCESS reads its upload
	 * path from.
	 */
	private Uri avatarTempUri = Uri.parse("file:///sdcard/temp.jpg");

	/**
	 * Flags set to true in initData when a stored value is shown. onClickFinishButton clears the
	 * matching flag when that field is missing.
	 */
	boolean isNameUpdateSuccess = false;
	boolean isGenderUpdateSuccess = false;
	boolean isBirthdayUpdateSuccess = false;
	boolean isIconUpdateSuccess = false;
	boolean isFull = false;
	private String nickName, gender, birthday;
	/**
	 * Lets onCheckedChanged skip the first checked-change event, which comes from initData
	 * checking a radio button.
	 */
	boolean checkedByInit = true;
	ProgressDialog pDialog;

	/**
	 * Remembered between takePhoto and onActivityResult so the captured file can be handed to the
	 * crop step.
	 */
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ViewUtils.inject must run after setContentView and before any field is used. initView
		// runs before initData, so the gender listener is already registered when initData checks
		// a button.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_user_info);
		setTranslucentStatus();
		ViewUtils.inject(this);
		tv_title_bar_title.setText("完善资料");
		initView();
		initData();
	}

	/**
	 * Reads the four stored profile values (each defaults to an empty string) and shows them.
	 */
	private void initData() {
		String uIcon = PreferenceUtils.getString(getApplicationContext(),
				"user_icon", "");
		String userName = PreferenceUtils.getString(getApplicationContext(),
				"user_name", "");
		String userGender = PreferenceUtils.getString(getApplicationContext(),
				"user_gender", "");
		String userBirthday = PreferenceUtils.getString(getApplicationContext(),
				"user_birthday", "");

		// 昵称
		if (userName != null
				&& !Pattern.compile("\\d{3}\\*{4}\\d{4}").matcher(userName)
						.matches()) {
			// A stored name is kept unless it is exactly three digits, four asterisks and four
			// digits; a name of that form leaves the nickname field empty.
			isNameUpdateSuccess = true;
			et_nickname.setText(userName);
		}
		if ("男".equals(userGender)) {
			isGenderUpdateSuccess = true;
			gender = userGender;
			RadioButton rb_che = (RadioButton) rg_gender.getChildAt(0);
			rb_che.setChecked(true);
		} else if ("女".equals(userGender)) {
			isGenderUpdateSuccess = true;
			gender = userGender;
			RadioButton rb_nv = (RadioButton) rg_gender.getChildAt(1);
			rb_nv.setChecked(true);
		} else {
			// 默认选中女
			isGenderUpdateSuccess = true;
			gender = "女";
			RadioButton rb_nv = (RadioButton) rg_gender.getChildAt(1);
			rb_nv.setChecked(true);
		}
		// 生日
		if (!TextUtils.isEmpty(userBirthday)) {
			// A stored birthday of 10 or more characters is cut to its first 10, so "1990-05-12
			// 08:00" shows as "1990-05-12". A shorter non-empty value leaves the field blank.
			if (userBirthday.length() >= 10) {
				isBirthdayUpdateSuccess = true;
				tv_birth.setText(userBirthday.substring(0, 10));
			}
		} else {
			// With no stored birthday, a random date strictly between the two bounds is formatted
			// as yyyy-MM-dd and shown.
			Date date = randomDate("1989-01-01", "1993-12-31");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String dateStr = sdf.format(date);
			// 没有生日时随机给一个默认生日
			isBirthdayUpdateSuccess = true;
			tv_birth.setText(dateStr);
		}
		if (!TextUtils.isEmpty(uIcon)) {
			isIconUpdateSuccess = true;
			ImageDisplayUtils.display(uIcon, iv_icon, R.drawable.loading_default);
		}
	}

	private void initView() {
		beautyImgViews = new ImageView[] { iv_beauty_img1, iv_beauty_img2,
				iv_beauty_img3, iv_beauty_img4, iv_beauty_img5, iv_beauty_img6 };
		iv_topbar_leftimage.setOnClickListener(this);
		rg_gender.setOnCheckedChangeListener(this);
		tv_birth.setOnTouchListener(this);
		bt_next_step.setOnClickListener(this);
		iv_icon.setOnClickListener(this);
		// Registering the avatar for a context menu lets onClick open it with showContextMenu once
		// an icon exists.
		registerForContextMenu(iv_icon);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 初始化的时候执行一次，应该忽略
		if (checkedByInit) {
			checkedByInit = false;
			return;
		}
		switch (checkedId) {
		case R.id.rb_che:
			gender = "男";
			tv_beauty_title
					.setText("发现一大波美女！传照片，去搭讪，你懂得！");
			// The new gender is sent to the server as soon as it is chosen, independent of the
			// finish button.
			updateUserGender(gender);
			if (shuaiGeUrls != null && shuaiGeUrls.length != 0) {
				loadShowImgs(gender);
			} else {
				mGetImgListTast = new ImageListTask(this);
				mGetImgListTast.execute(gender);
			}
			break;
		case R.id.rb_nv:
			gender = "女";
			tv_beauty_title
					.setText("发现一大波帅哥！传照片，去搭讪，你懂得！");
			updateUserGender(gender);
			if (meiNvUrls != null && meiNvUrls.length != 0) {
				loadShowImgs(gender);
			} else {
				mGetImgListTast = new ImageListTask(this);
				mGetImgListTast.execute(gender);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the image strip for the given gender. Nothing happens when the matching array is null
	 * or empty.
	 */
	final void loadShowImgs(String sex) {
		String[] imgs = null;
		if ("男".equals(sex)) {
			imgs = shuaiGeUrls;
		} else if ("女".equals(sex)) {
			imgs = meiNvUrls;
		}
		if (imgs != null && imgs.length > 0) {
			tv_beauty_title.setVisibility(View.VISIBLE);
			ll_imgs_container.setVisibility(View.VISIBLE);
			// 6处img的宽高为容器宽度的1/7
			int imgWidth = ll_imgs_container.getWidth() / 7;
			// 图片间距是图片宽度的1/5
			int margin = imgWidth / 5;
			for (int size = 0; size < imgs.length; size++) {
				ImageView iv = beautyImgViews[size];
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv
						.getLayoutParams();
				lp.width = imgWidth;
				lp.height = imgWidth;
				if (size < imgs.length - 1) {
					lp.rightMargin = margin;
				}
				iv.setLayoutParams(lp);
				String url = imgs[size];
				ImageDisplayUtils.display(url, iv, R.drawable.loading_default);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topbar_leftimage:
			finish();
			break;
		// Without a stored icon the pick dialog opens directly. With one, the context menu offers
		// "修改" first, which leads to the same dialog.
		case R.id.iv_icon:
			String uIcon = PreferenceUtils.getString(getApplicationContext(),
					"user_icon", "");
			if (!TextUtils.isEmpty(uIcon)) {
				v.showContextMenu();
			} else {
				showChoosePicDialog();
			}
			break;
		case R.id.bt_next_step:
			onClickFinishButton();
			break;
		// 拍照
		case R.id.ll_cameraPickergallery:
			takePhoto(this);
			dialog.cancel();
			break;
		// 选择本地照片
		case R.id.ll_chosephotopickgallery:
			pickPhoto();
			dialog.cancel();
			break;
		// 取消
		case R.id.ll_cancelpickgallery:
			dialog.cancel();
			break;
		}
	}

	/**
	 * Checks the fields in a fixed order and toasts only the first one missing; isFull is true
	 * only when all four are present. The update request is sent whenever the nickname is
	 * non-empty, whether or not the other checks passed.
	 */
	public void onClickFinishButton() {
		String uIcon = PreferenceUtils.getString(getApplicationContext(),
				"user_icon", "");
		birthday = tv_birth.getText().toString();
		nickName = et_nickname.getText().toString();
		isFull = false;
		if (TextUtils.isEmpty(nickName)) {
			ToastUtils.show("昵称不能为空");
		} else if (TextUtils.isEmpty(gender)) {
			isGenderUpdateSuccess = false;
			ToastUtils.show("应该选一个性别");
		} else if (TextUtils.isEmpty(birthday)) {
			isBirthdayUpdateSuccess = false;
			ToastUtils.show("生日不能为空");
		} else if (TextUtils.isEmpty(uIcon)) {
			isIconUpdateSuccess = false;
			ToastUtils.show("需要一张照片作为头像");
		} else {
			isFull = true;
		}

		// Gender is included only when it is one of the two known values, and birthday only when
		// it is non-empty. updateUserName merges these entries with the name.
		Map<String, String> params = new HashMap<String, String>();
		if ("男".equals(gender) || "女".equals(gender)) {
			params.put("gender", gender);
		}
		if (!TextUtils.isEmpty(birthday)) {
			params.put("birthday", birthday);
		}
		if (!TextUtils.isEmpty(nickName)) {
			updateUserName(nickName, params);
		}
	}

	private void updateUserName(String nickName, Map<String, String> map) {
		// The guard reads the field this.nickName rather than the parameter, so callers set the
		// field first, as onClickFinishButton does.
		if (!TextUtils.isEmpty(this.nickName)) {
			// Each kind of update keeps its own task field. The previous task is passed to
			// TaskUtils.cancel before the field is replaced by a new task.
			TaskUtils.cancel(true, mUpdateUserName);
			Map<String, String> params = new HashMap<String, String>();
			params.put("name", nickName);
			params.putAll(map);
			mUpdateUserName = new UpdateUserInfoTask(this,
					PreferenceUtils.getUserId(), params);
			mUpdateUserName.execute("");
		}
	}

	private void updateUserBirthday(String birth) {
		if (!TextUtils.isEmpty(birth)) {
			TaskUtils.cancel(true, mUpdateBirthday);
			Map<String, String> params = new HashMap<String, String>();
			params.put("birthday", birth);
			mUpdateBirthday = new UpdateUserInfoTask(this,
					PreferenceUtils.getUserId(), params);
			mUpdateBirthday.execute("");
		}
	}

	private void updateUserGender(String gen) {
		if (!TextUtils.isEmpty(gen)) {
			TaskUtils.cancel(true, mUpdateGender);
			Map<String, String> params = new HashMap<String, String>();
			params.put("gender", gen);
			mUpdateGender = new UpdateUserInfoTask(this,
					PreferenceUtils.getUserId(), params);
			mUpdateGender.execute("");
		}
	}

	/**
	 * Routes each activity result to the next step of the avatar chain: camera or gallery result
	 * leads to crop, and crop result leads to upload. Returns false for any other request code.
	 */
	private boolean doPhoto(int requestCode, Intent data) // 对拍照的照片进行处理
	{
		boolean flag = true;
		switch (requestCode) {
		//拍照后对照片进行裁剪
		case SELECT_PIC_BY_TACK_PHOTO:
			// The camera result is read from photoFile, set in takePhoto, rather than from the
			// returned intent.
			if (photoFile != null) {
				PhotoIntents.cropImage(this, Uri.fromFile(photoFile),
								CODE_CROPSUCCESS, avatarTempUri);
			}
			break;
		//直接选择手机图库进行裁剪
		case SELECT_PIC_BY_PICK_PHOTO:
			if (data == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG)
						.show();
			} else {
				Uri mPhotoCroppedName = data.getData();
				if (mPhotoCroppedName == null)
				{
					Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG)
							.show();
				} else {
					PhotoIntents.cropImage(this,
									mPhotoCroppedName, CODE_CROPSUCCESS,
									avatarTempUri);
				}
			}
			break;
		// 上传裁剪好的照片
		case CODE_CROPSUCCESS:
			// The cropped image is read back from the fixed avatarTempUri that both crop requests
			// were given.
			uploadAvatar(avatarTempUri.getPath());
			break;
		default:
			flag = false;
		}
		return flag;
	}

	//调取系统图片库进行图片的选择
	private void pickPhoto() {
		PhotoIntents.pickPhoto(this, SELECT_PIC_BY_PICK_PHOTO);
	}

	/**
	 * 上传用户头像
	 */
	private void uploadAvatar(String imagePath) {
		TaskUtils.cancel(true, uploadAvatarTask);
		uploadAvatarTask = new UploadAvatarTask(this);
		uploadAvatarTask.execute(imagePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled. Any exception in the photo chain is caught here,
		// shown as a short toast and logged.
		if (resultCode == Activity.RESULT_OK) {
			try {
				doPhoto(requestCode, data);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "图片获取错误",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	/**
	 * Called by the date picker. A date after the current time is rejected with a toast; any other
	 * date is shown, stored in the field and sent at once.
	 */
	@Override
	public void onSaveSelectedDate(String date) {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Date parseDate = null;
		try {
			parseDate = format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (parseDate.getTime() > System.currentTimeMillis()) {
			ToastUtils.show("选择的生日大于当前日期,更正后才能设置。");
		} else {
			tv_birth.setText(date);
			birthday = date;
			updateUserBirthday(date);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only a press on the birthday field opens the picker. Returning true consumes the event.
		if (v.getId() == R.id.tv_birth && event.getAction() == MotionEvent.ACTION_DOWN) {
			// The picker builder is created once, on first use, and reused for later touches.
			if (dialogBuilder == null) {
				dialogBuilder = DatePickerDialogBuilder.create(this);
				dialogBuilder.setOnDateSelectedListener(this);
			}
			String stringExtra = tv_birth.getText().toString();
			// The shown text is extended with a midnight UTC time before it is passed on to
			// setcurrentdate.
			setcurrentdate(stringExtra + " 00:00:00.0 UTC");
			dialogBuilder.show();
			return true;
		}
		return false;

	}

	//为日期选择框设置当前日期
	private void setcurrentdate(String stringExtra) {
		try {
			String year = null;
			String month = null;
			String day = null;
			if (!TextUtils.isEmpty(stringExtra)) {
				String date = TaskUtils.formatDate(stringExtra,
						"yyyy-MM-dd");
				Pattern pattern = Pattern
						.compile("(.*)(年)(.*)(月)(.*)(日)");
				Matcher matcher = pattern.matcher(date);
				if (matcher.matches()) {
					year = matcher.group(1);
					month = matcher.group(3);
					day = matcher.group(5);
				}
			}
			if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month)
					|| TextUtils.isEmpty(day)) {
				Calendar c = Calendar.getInstance();
				year = c.get(Calendar.YEAR) + "";
				// Calendar.MONTH counts from 0, so 1 is added: January gives 1.
				month = c.get(Calendar.MONTH) + 1 + "";
				day = c.get(Calendar.DAY_OF_MONTH) + "";
			}
			dialogBuilder.setDate(year, month, day);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回 min 与 max 之间的随机数，不含两端
	 *
	 * @param min
	 * @param max
	 */
	private static long random(long min, long max) {
		// Math.random() is in [0, 1), so num lies in [min, max). A result equal to either end
		// triggers another draw. For example, min 0 and max 10 give values from 0 to 9, and 0 is
		// redrawn.
		long num = (long) (Math.random() * (max - min)) + min;
		if (num == min || num == max) {
			return random(min, max);
		}
		return num;
	}

	/**
	 * 功能：日期区间随机
	 *
	 * @param beginDate
	 *            起始区间日期
	 * @param endDate
	 *            结束区间日期
	 */
	private static Date randomDate(String beginDate, String endDate) {
		Date date = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
					Locale.CHINA);
			Date start = format.parse(beginDate);// 构造开始日期
			Date end = format.parse(endDate);// 构造结束日期
			// getTime()表示返回自 1970 年 1 月 1 日 00:00:00 GMT 以来此 Date 对象表示的毫秒数。
			if (start.getTime() < end.getTime()) {
				long date2 = random(start.getTime(), end.getTime());
				date = new Date(date2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	//将图片按url中的文件名保存到缓存目录
	final void saveBitmapToCacheDir(String url, Bitmap result) {
		try {
			// The cache file name is the text after the last '/'; for example "a/b/c.jpg" gives
			// "c.jpg". With no slash, lastIndexOf returns -1 and the whole URL is used.
			int lastIndexOf = url.lastIndexOf('/');
			String substring = url.substring(lastIndexOf + 1);
			File d = BitmapCacheUtils.getCacheFile(substring);
			BitmapCacheUtils.saveBitmap(d, result);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		String uIcon = PreferenceUtils.getString(getApplicationContext(),
				"user_icon", "");
		if (!TextUtils.isEmpty(uIcon)) {
			// The "修改" item is added only when an icon is stored. onContextItemSelected ignores
			// which item was picked and always opens the pick dialog.
			menu.add(0, 1, 0, "修改");
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		showChoosePicDialog();
		return super.onContextItemSelected(item);
	}

	// 点击弹出“头像照片选择框”，调用照相机，图库，取消
	private void showChoosePicDialog() {
		// A fresh content view is inflated on every call while the dialog object is reused. Its
		// three option views are rebound to this activity, which handles them in onClick.
		View showdailog = DialogViewFactory.inflate(R.layout.dailogpickgallery);
		if (dialog == null) {
			dialog = new AlertDialog.Builder(this).create();
		}
		dialog.show();
		dialog.setContentView(showdailog);
		selectCameraPhoto = (LinearLayout) showdailog
				.findViewById(R.id.ll_cameraPickergallery);
		selectPhonePhoto = (LinearLayout) showdailog
				.findViewById(R.id.ll_chosephotopickgallery);
		cancel = (LinearLayout) showdailog
				.findViewById(R.id.ll_cancelpickgallery);
		selectCameraPhoto.setOnClickListener(this);
		selectPhonePhoto.setOnClickListener(this);
		cancel.setOnClickListener(this);
		Window window = dialog.getWindow(); // 对话框显示的位置
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.9f; // 透明度
		// Places the dialog at the bottom of the screen with zero x/y offset and 0.9 opacity.
		window.setGravity(Gravity.BOTTOM);
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		window.setAttributes(lp);
	}

	/**
	 * 点击进行拍照
	 */
	private void takePhoto(Activity act) {
		String status = Environment.getExternalStorageState();
		// The camera is started only when external storage is mounted. The returned file is kept
		// in photoFile for doPhoto.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			photoFile = PhotoIntents.takePhoto(
					this, SELECT_PIC_BY_TACK_PHOTO, BitmapCacheUtils.CACHE_DIR);
		} else
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause, under the same page name, mark each visible
		// period of this screen.
		PageStatUtils.onPageStart("page_EditUserInfoActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageStatUtils.onPageEnd("page_EditUserInfoActivity");
	}
}
