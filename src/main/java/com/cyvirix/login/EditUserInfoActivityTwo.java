/*
 * Second step of profile setup, where the user sets a birthday and an avatar, with a strip of
 * sample photos chosen by gender. onCreate injects the views, wires the listeners and fills the
 * fields from preferences. The birthday field opens a date dialog, and the chosen date comes back
 * through onSaveSelectedDate. The avatar path runs from a tap on the icon, through a camera or
 * gallery dialog and onActivityResult, to a square crop into avatarTempUri, and then
 * UploadAvatarTask uploads the crop. The next-step button checks the birthday and the stored icon,
 * then sends name, gender and birthday through UpdateBirthdayTask.
 */
package com.cyvirix.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.activity.dateselector.DateSelectedListener;
import com.cyvirix.kubang.activity.dateselector.DateSelectorDialogBuilder;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.StorageUtils;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.MediaIntentUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.TopbarView;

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

public class EditUserInfoActivityTwo extends BaseActivity implements View.OnClickListener, View.OnTouchListener, DateSelectedListener {
	@ViewInject(R.id.top_bar)
	private TopbarView top_bar;
	
	@ViewInject(R.id.iv_icon)
	ImageView iv_icon;
	@ViewInject(R.id.tv_birth)
	private EditText tv_birth;
	
	@ViewInject(R.id.ll_imgs_container)
	private LinearLayout ll_imgs_container;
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
	
	@ViewInject(R.id.bt_next_step)
	private Button bt_next_step;
	@ViewInject(R.id.tv_beauty_title)
	private TextView tv_beauty_title;
	
	
	/**
	 * Holds the six sample image slots in layout order; loadShowImgs indexes it by URL position,
	 * so it relies on a URL list of at most six entries.
	 */
	private ImageView[] beautyImgViews;
	private UploadAvatarTask uploadAvatarTask;
	private ImageListTask mGetImgListTast;
	private AlertDialog dialog;
	private LinearLayout selectCameraPhoto;
	private LinearLayout selectPhonePhoto;
	private LinearLayout cancel;

	/**
	 * These two codes and CODE_CROPSUCCESS must stay distinct, because doPhoto tells each step of
	 * the photo flow apart by them alone.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	public final int CODE_CROPSUCCESS = 0xfe03;
	/**
	 * The crop writes its output here, and the CODE_CROPSUCCESS branch reads this path back to
	 * upload it.
	 */
	private Uri avatarTempUri = Uri.parse("file:///sdcard/temp.jpg");
	private DateSelectorDialogBuilder dialogBuilder;
	
	String[] shuaiGeUrls, meiNvUrls;
	/**
	 * Written by onClickFinishButton, setBtnState and onSaveSelectedDate, always from or into the
	 * birthday field's text.
	 */
	private String birthday;//编辑后的生日
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run before ViewUtils.inject, which looks up the annotated ids in
		// this layout; initView and initData then use the injected fields.
		setContentView(R.layout.act_user_info_edit_interest);
		setTranslucentStatus(Color.parseColor("#ffffff"));
		ViewUtils.inject(this);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.pageStart("page_EditUserInfoActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("page_EditUserInfoActivity");
	}
	
	private void initView() {
		beautyImgViews = new ImageView[]{iv_beauty_img1,iv_beauty_img2,iv_beauty_img3,iv_beauty_img4,iv_beauty_img5,iv_beauty_img6};
		tv_birth.setOnTouchListener(this);
		bt_next_step.setOnClickListener(this);
		iv_icon.setOnClickListener(this);
		registerForContextMenu(iv_icon);
		top_bar.setBackButton("返回", new BackClickListener(this));
		top_bar.setRightText("跳过", new SkipClickListener(this));
	}

	/**
	 * init data
	 */
	private void initData() {
		// Reads the stored icon, gender and birthday; gender falls back to the "gender" intent
		// extra when the preference is empty.
		String icon=AppPrefs.getString(getApplicationContext(), "user_icon", "");
    	String gender = AppPrefs.getString(getApplicationContext(), "user_gender", "");
    	if(TextUtils.isEmpty(gender)) {
    		gender = getIntent().getStringExtra("gender");
    	}
    	String birthday = AppPrefs.getString(getApplicationContext(), "user_birthday", "");
    	if(!TextUtils.isEmpty(birthday)) {
    		// Keeps only the first ten characters, a yyyy-MM-dd prefix, for example "1990-05-12
    		// 08:00:00" becomes "1990-05-12"; a non-empty value shorter than ten characters leaves
    		// the field as laid out.
    		if(birthday.length() >= 10) {
    			tv_birth.setText(birthday.substring(0, 10));
    		}
    	}else {
    		// With no stored birthday, a random day between 1989-01-01 and 1993-12-31 fills the
    		// field so the user starts from a plausible value.
    		Date date = randomDate("1989-01-01", "1993-12-31");
    		tv_birth.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
    	}
    	if(!TextUtils.isEmpty(icon)) {
    		// An icon already stored counts as uploaded, so setBtnState can enable the next-step
    		// button.
    		isIconUpdateSuccess = true;
    		ImageLoader.displayWithFallback(icon, iv_icon, R.drawable.user_icon);
        }
    	// Only "女" takes this branch; any other value, including null, takes the else branch, and
    	// loadShowImgs shows nothing for a gender other than "男" or "女".
    	if("女".equals(gender)) {
    		tv_beauty_title.setText("发现一大波帅哥！传照片，去搭讪，你懂得！");
    		if(null == meiNvUrls || meiNvUrls.length == 0){
    			mGetImgListTast = new ImageListTask(this);
    			mGetImgListTast.execute(gender);
    		}else{
    			loadShowImgs(gender);
    		}
    	}else {
    		tv_beauty_title.setText("发现一大波美女！传照片，去搭讪，你懂得！");
    		if(null == shuaiGeUrls || shuaiGeUrls.length == 0){
    			mGetImgListTast = new ImageListTask(this);
    			mGetImgListTast.execute(gender);
    		}else{
    			loadShowImgs(gender);
    		}
    	}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// The "修改" item is added only when an icon is stored, which matches onClick showing the
		// context menu only in that case.
		String icon=AppPrefs.getString(getApplicationContext(), "user_icon", "");
		if(!TextUtils.isEmpty(icon)) {
			menu.add(0, 1, 0, "修改");
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Any context item opens the picture source dialog.
		showChoosePicDialog();
		return super.onContextItemSelected(item);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handle = false;
		switch (v.getId()) {
			case R.id.tv_birth:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The dialog builder is created once, on the first touch, and reused
					// afterwards.
					if (dialogBuilder == null) {
						dialogBuilder = DateSelectorDialogBuilder.create(this);
						dialogBuilder.setOnDateSelectedListener(this);
					}
					String birthText = tv_birth.getText().toString();
					// Appends a time and zone to the yyyy-MM-dd text before handing it to
					// setcurrentdate, which formats it through AppUtils.formatDateChinese.
					birthText += " 00:00:00.0 UTC";
					setcurrentdate(birthText);
					dialogBuilder.show();
					// Returning true consumes the down event, so the EditText's own touch handling
					// does not run for it and the date dialog is the only response.
					handle = true;
				}
				break;
		}
		return handle;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_icon:
			String icon=AppPrefs.getString(getApplicationContext(), "user_icon", "");
			// Without a stored icon the picker opens at once; with one, the context menu offers
			// "修改" first.
			if(TextUtils.isEmpty(icon)) {
				showChoosePicDialog();
			}else {
				v.showContextMenu();
			}
			break;
		case R.id.bt_next_step:
			onClickFinishButton();
			break;
		case R.id.left_back:
		case R.id.topbar_left_btn:
			finish();
			break;
		// The camera, photo and btn_cancel views belong to the dialog layout and get this listener
		// in showChoosePicDialog, so dialog is already set when these cases run.
		case R.id.camera:
			takePhoto(this);
			dialog.cancel();
			break;
		case R.id.photo:
			pickPhoto();
			dialog.cancel();
			break;
		case R.id.btn_cancel:
			dialog.cancel();
			break;
		}
	}
	
	public void onClickFinishButton()
	{
		// The icon check reads the stored preference rather than isIconUpdateSuccess, and a
		// missing icon also clears that flag.
		String iconDefault=AppPrefs.getString(getApplicationContext(), "user_icon", "");
        
		birthday = tv_birth.getText().toString();
		if(TextUtils.isEmpty(birthday)){
			ToastUtils.showToast("生日不能为空");
		}else if(TextUtils.isEmpty(iconDefault)){ //需要判断头像信息
			isIconUpdateSuccess = false;
			ToastUtils.showToast("需要一张照片作为头像");
		}else {
			updateUserBirthday(birthday);
		}
	}
	
	final void setBtnState(){
		birthday = tv_birth.getText().toString();
		// The button is enabled only when the field is non-empty and an icon counts as uploaded.
		if(TextUtils.isEmpty(birthday) || !isIconUpdateSuccess){
			bt_next_step.setEnabled(false);
		}else {
			bt_next_step.setEnabled(true);
		}
	}
	
	private void updateUserBirthday(String birthday){
		if(!TextUtils.isEmpty(birthday)){
			// Cancels any earlier request first. Name and gender come from the intent extras
			// rather than preferences, and the request also carries the user id and the value 2.
			AppUtils.cancelTasks(true,mUpdateBirthday);
			Map<String, String> map=new HashMap<String, String>();
			map.put("name", getIntent().getStringExtra("name"));
			map.put("gender", getIntent().getStringExtra("gender"));
			map.put("birthday", birthday);
			mUpdateBirthday = new UpdateBirthdayTask(this, AppPrefs.getUserId(), map, 2);
			mUpdateBirthday.execute("");
		}
	}

	@Override
	public void onSaveSelectedDate(String selectedDate) {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Date date = null;
		try {
			date = format.parse(selectedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The parsed date is midnight at the start of the chosen day, so picking today is accepted
		// (midnight today is not after now) and only later days are rejected.
		if(date.getTime() > System.currentTimeMillis()){
			ToastUtils.showToast("选择的生日大于当前日期,更正后才能设置。");
		}else {
			tv_birth.setText(selectedDate);
			birthday = selectedDate;
			setBtnState();
		}
		
	}

	private void setcurrentdate(String birth) {
		try {
			String year = null, monthOfYear = null, dayOfMonth = null;
			if (!TextUtils.isEmpty(birth)) {
				String out = AppUtils.formatDateChinese(birth, "yyyy-MM-dd");
				// 2015年2月23日
				String reg = "(.*)(年)(.*)(月)(.*)(日)";
				Pattern pattern = Pattern.compile(reg);
				Matcher matcher = pattern.matcher(out);
				// The formatted text is expected in the shape of the example above: "2015年2月23日"
				// gives groups 1, 3 and 5 as "2015", "2", "23".
				if (matcher.matches()) {
					year = matcher.group(1);
					monthOfYear = matcher.group(3);
					dayOfMonth = matcher.group(5);
				}
			}
			if (TextUtils.isEmpty(year) || TextUtils.isEmpty(monthOfYear) || TextUtils.isEmpty(dayOfMonth)) {
				Calendar calendar = Calendar.getInstance();
				year = calendar.get(Calendar.YEAR) + "";
				// Calendar.MONTH counts from 0, so February gives 1 and the added one turns it
				// into "2", the same form the regex yields.
				int month = calendar.get(Calendar.MONTH) + 1;
				monthOfYear = month + "";
				dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH) + "";
			}
			dialogBuilder.setCurrentDate(year, monthOfYear, dayOfMonth);
		} catch (Exception e) {
			// Any exception, including one from the formatter, skips setCurrentDate, so the dialog
			// keeps whatever date it held before.
			e.printStackTrace();
		}
	}
	
	/**
	 * Set by takePhoto and read when the camera result arrives, to feed the crop step.
	 */
	private File photoFile;

	private void takePhoto(Activity activity) {
		// 执行拍照前，应该先判断SD卡是否存在
		String sdState = Environment.getExternalStorageState();
		if (sdState.equals(Environment.MEDIA_MOUNTED)) {
			// The capture target is a file in StorageUtils.downloadDir, kept so the crop step can
			// find the photo.
			photoFile = MediaIntentUtils.captureImage(this, SELECT_PIC_BY_TACK_PHOTO, StorageUtils.downloadDir);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	private void pickPhoto() {
		MediaIntentUtils.pickImage(this, SELECT_PIC_BY_PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled camera or crop, are ignored; any
		// exception thrown while handling a result shows a toast.
		if (resultCode == Activity.RESULT_OK) {
			try {
				doPhoto(requestCode, data);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "图片获取错误", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private boolean doPhoto(int requestCode, Intent data) {
		boolean handle = true;
		switch (requestCode) {
		// The camera writes to photoFile and the gallery returns a content Uri; both then go
		// through the same square crop into avatarTempUri under CODE_CROPSUCCESS.
		case SELECT_PIC_BY_TACK_PHOTO:
			if (photoFile != null) {
				MediaIntentUtils.cropSquareImage(EditUserInfoActivityTwo.this, Uri.fromFile(photoFile), CODE_CROPSUCCESS, avatarTempUri);
			}
			break;
		case SELECT_PIC_BY_PICK_PHOTO:
			if (data == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				break;
			}
			Uri uri = data.getData();
			if (uri == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				break;
			}
			MediaIntentUtils.cropSquareImage(EditUserInfoActivityTwo.this, uri, CODE_CROPSUCCESS, avatarTempUri);
			break;
		// The third step: once the crop succeeds, the cropped file's path is uploaded.
		case CODE_CROPSUCCESS:
			String path = avatarTempUri.getPath();
			uploadAvatar(path);
			break;
		default:
			handle = false;
			break;
		}
		return handle;
	}
	
	private void uploadAvatar(String path){
		// Cancels an upload still running before starting a new one, so only the latest crop is
		// sent.
		AppUtils.cancelTasks(true, uploadAvatarTask);
		uploadAvatarTask = new UploadAvatarTask(this);
		uploadAvatarTask.execute(path);
	}
	
	private void showChoosePicDialog() {
		// The content view is inflated anew on every call, while the dialog itself is created once
		// and reused.
		View view = AndroidUtils.inflateView(R.layout.dialog_take_photo);
		if (dialog == null) {
			dialog = new AlertDialog.Builder(this).create();
		}
		// show() comes first so the dialog is created and has its default content; setContentView
		// afterwards replaces that content with the inflated layout.
		dialog.show();
		dialog.setContentView(view);
		selectCameraPhoto = (LinearLayout) view.findViewById(R.id.camera);
		selectPhonePhoto = (LinearLayout) view.findViewById(R.id.photo);
		cancel = (LinearLayout) view.findViewById(R.id.btn_cancel);
		
		selectCameraPhoto.setOnClickListener(this);
		selectPhonePhoto.setOnClickListener(this);
		cancel.setOnClickListener(this);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams windowParams = dialogWindow.getAttributes();
		windowParams.alpha = 0.9f;
		// Pins the dialog to the bottom edge with no offset and at 0.9 opacity.
		dialogWindow.setGravity(Gravity.BOTTOM);
		windowParams.x = 0;
		windowParams.y = 0;
		dialogWindow.setAttributes(windowParams);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back does not just close this step: it reopens EditUserInfoActivity with the
				// same name and gender extras, and returning true stops the default back handling.
				Intent intent=new Intent(EditUserInfoActivityTwo.this,EditUserInfoActivity.class);
				intent.putExtra("name", getIntent().getStringExtra("name"));
				intent.putExtra("gender", getIntent().getStringExtra("gender"));
				startActivity(intent);
				finish();
				return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	ProgressDialog pDialog;
	private UpdateBirthdayTask mUpdateBirthday;
	UpdateBirthdayTask mUpdateUserName;
	boolean isIconUpdateSuccess;
	
	final void loadShowImgs(String gender) {
		String[] urls = null;
		if("男".equals(gender)) { 
			urls = shuaiGeUrls;
		}else if("女".equals(gender)) {
			urls = meiNvUrls;
		}
		if(null != urls && urls.length > 0) {
			tv_beauty_title.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = null;
			ll_imgs_container.setVisibility(View.VISIBLE);
			int containerWidth = ll_imgs_container.getWidth();
			// Each image is a seventh of the container width and its gap a fifth of that: a 700 px
			// container gives 100 px squares with 20 px gaps, and the last image gets no gap.
			// Before the container has been laid out getWidth is 0, so every size is 0.
			int imageWidth = containerWidth / 7;
			int imageRightMagin = imageWidth / 5;
			
			int len = urls.length;
			for(int i = 0; i < len; i++) {
				ImageView iv = beautyImgViews[i];
				params = (LinearLayout.LayoutParams) iv.getLayoutParams();
				params.width = imageWidth;
				params.height = imageWidth;
				if(i < len - 1) {
					params.rightMargin = imageRightMagin;
				}
				iv.setLayoutParams(params);
				ImageLoader.displayWithFallback(urls[i], iv, R.drawable.user_icon);
			}
		}
	}
	/**
	 * 随机返回一个符合条件的日期
	 */
	private static Date randomDate(String startDate, String endDate) {
		Date date = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			Date start = format.parse(startDate);
			Date end = format.parse(endDate);
			if (start.getTime() < end.getTime()) {
				long delta = random(start.getTime(), end.getTime());
				date = new Date(delta);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	private static long random(long begin, long end) {
		// Math.random() is below 1, so the result starts at begin and stays under end; equal
		// results retry. With begin 0, end 10 and a draw of 0.05 the result is 0, so the method
		// calls itself again.
		long result = begin + (long) (Math.random() * (end - begin));
		if (result == begin || result == end) {
			return random(begin, end);
		}
		return result;
	}
	
	final void saveBitmapToCacheDir(String url, Bitmap bmp) {
		try {
			// The file name is the part after the last '/', so "a/b/c.png" is saved as "c.png";
			// with no '/' the whole url is used.
			String name = url.substring(url.lastIndexOf('/') + 1);
			StorageUtils.saveBitmap(name, bmp);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
}
