/*
 * Collects a group's name, description, interest tags, location and avatar, then submits them
 * either as a new group or as an edit of an existing one. Which of the two depends on whether the
 * launch intent carries a GroupSummary. Tags and location come back from SelectGTagActivity and
 * SelectLocActivity through onActivityResult. The avatar goes from camera or album through a
 * square crop into groupAvatarCache. These results are written to the saved state and put back
 * into the views, so a recreation while another screen is open keeps them. Four flags combined in
 * checkEmpty drive the submit button, and startCreateGroup and updateGroupInfo validate again
 * before starting a task held in createTask.
 */
package com.cyvirix.group.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.net.response.BaseResponse;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.bean.TagInfo;
import com.cyvirix.kubang.frends.widget.AnimatedDialog;
import com.cyvirix.kubang.frends.widget.DialogContentView;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.BitmapUtils;
import com.cyvirix.kubang.utils.StorageUtils;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.MediaIntentUtils;
import com.cyvirix.kubang.utils.StringUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.TopbarView;

import java.io.File;
import java.io.Serializable;

public class CreateGroupActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * The request codes are final with constant initializers, so they are compile-time constants
	 * usable as case labels in onActivityResult; they must stay distinct, since each result is
	 * routed only by this value.
	 */
	private final int SELECT_PIC_BY_TACK_PHOTO = 3842;// 拍照
	final int SELECT_PIC_BY_PICK_PHOTO = 3843;// 从相册中选择
	private final int CODE_GETLOCATION = 3846;

	/**
	 * 图片剪切
	 */
	public final int CODE_CROPSUCCESS = 3844;
	public final int CODE_GETTAGS = 3847;
	private EditText gNameV;
	private EditText gDesV;
	private TextView gTagsV;
	private TextView gLocV;
	private ImageView gAvatarV;
	private TextView gCreateBtn;
	/**
	 * Read by checkEmpty together with nameUnEmpty, tagUnEmpty and desUnEmpty; set true when a
	 * crop decodes and false when an album pick or crop fails.
	 */
	private boolean photoSelected;
	/**
	 * Target file of a camera capture; it is kept in the saved state because the camera result
	 * reads it to find the image to compress and crop.
	 */
	private File photoFile;
	GroupSummary groupInfoBean;
	boolean nameUnEmpty,tagUnEmpty, desUnEmpty;
	private TagInfo tagInfo;
	/**
	 * 权限选择
	 */
	String[] permission = new String[]{"允许任何人加群","需要申请验证","不允许任何人加群"};
	AnimatedDialog cyviRixDialog;
	TextView optionText;

	/**
	 * 群头像拍照
	 */
	AnimatedDialog photoDialog;
	/**
	 * Decoded cropped avatar; it is recycled when a newer crop replaces it and in onDestroy, and
	 * create mode refuses to submit while it is null.
	 */
	Bitmap groupAvatarCache;
	
	private boolean isCreate;
	/**
	 * A null groupInfo opens the screen in create mode; a non-null one opens it in edit mode,
	 * prefilled from that summary.
	 */
	public static Intent getLaunchIntent(Context context,boolean isPublic,GroupSummary groupInfo){
		Intent intent=new Intent(context, CreateGroupActivity.class);
		intent.putExtra("isPublic", isPublic);
		intent.putExtra("groupInfo", groupInfo);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creategroup);
		initView();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);

	}

	/**
	 * Frees the avatar bitmap's pixel memory when the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (groupAvatarCache != null){
			groupAvatarCache.recycle();
		}
		super.onDestroy();
	}
	/**
	 * isCreate is already set by onCreate at this point; each page name started here is ended with
	 * the same name in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(isCreate){
			AnalyticsHelper.pageStart("page_creteGroup");
		}else{
			AnalyticsHelper.pageStart("page_editGroup");
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(isCreate){
			AnalyticsHelper.pageEnd("page_creteGroup");
		}else{
			AnalyticsHelper.pageEnd("page_editGroup");
		}
	}
	String isPublic = "1";
	private LatLng groupLatLng;
	private String groupAddr;//群聚居地
	/**
	 * Runs after onCreate, so the views exist and any location initView took from preferences is
	 * overwritten by the saved text and coordinates; all reads share one try, so one failure skips
	 * the fields after it.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			try {
				photoFile = (File) savedInstanceState.getSerializable("photoFile");
				String desc = savedInstanceState.getString("desc");
				gDesV.setText(desc);
				
				groupLatLng =(LatLng) savedInstanceState.getParcelable("groupLatLng");
				String addr =  savedInstanceState.getString("groupAddr");
				gLocV.setText(addr);
				
				String name = savedInstanceState.getString("name");
				gNameV.setText(name);
				tags = savedInstanceState.getString("tags");
				gTagsV.setText(tags);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Mirrors onRestoreInstanceState key by key; photoFile is stored only when set, and a null
	 * groupLatLng is stored as null.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			if (photoFile != null)
				outState.putSerializable("photoFile", photoFile);
			outState.putString("desc", gDesV.getText().toString());
			
			outState.putParcelable("groupLatLng", groupLatLng);
			outState.putString("groupAddr", gLocV.getText().toString());
			
			outState.putString("name", gNameV.getText().toString());
			outState.putSerializable("tags", tags);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Tag text returned by SelectGTagActivity or taken from the edited group; it is sent back to
	 * that screen as the tags extra and must be non-empty to submit.
	 */
	String tags;
	private void initView() {
		TopbarView topbar = (TopbarView) findViewById(R.id.top_bar);
		topbar.setBgColor(R.color.ic_topbarview_bg);
		topbar.setTitle("创建群组", null);
		topbar.setBackButton("返回", new FinishActivityListener(this));

		gNameV = (EditText) findViewById(R.id.creatgroup_name);
		gDesV = (EditText) findViewById(R.id.creatgroup_description);
		gTagsV = (TextView) findViewById(R.id.creatgroup_tags);
		gLocV = (TextView) findViewById(R.id.creatgroup_location);
		gAvatarV = (ImageView) findViewById(R.id.creatgroup_icon);
		gCreateBtn = (TextView) findViewById(R.id.creatgroup_create_btn);
		
		optionText = (TextView) findViewById(R.id.creatgroup_permission_btn);

		gNameV.addTextChangedListener(new GroupNameWatcher(this));
		gTagsV.addTextChangedListener(new GroupTagsWatcher(this));
		gDesV.addTextChangedListener(new GroupDescWatcher(this));
		
		// The instanceof test also rejects a missing extra, so any other value leaves
		// groupInfoBean null and the screen in create mode.
		Serializable extra = getIntent().getSerializableExtra("groupInfo");
		if(extra != null && extra instanceof GroupSummary){
			groupInfoBean = (GroupSummary) extra;
		}
		
		isCreate = groupInfoBean ==null;
		if(isCreate){
			
		// 聚居地
			groupAddr = AppPrefs.getLocationAddr();
			if (!TextUtils.isEmpty(groupAddr))
				gLocV.setText(groupAddr);

			// Coordinates are stored as strings, X as longitude and Y as latitude; if either fails
			// to parse, the exception is swallowed, groupLatLng stays null, and startCreateGroup
			// later asks for a location.
			try {
				double longitude = Double.valueOf(AppPrefs.getLocationX());
				double latitude = Double.valueOf(AppPrefs.getLocationY());
				groupLatLng = new LatLng(latitude,longitude);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			topbar.setTitle("修改群资料", null);
			
			gNameV.setText(groupInfoBean.name);
			gDesV.setText(groupInfoBean.description);
			
			tagInfo = new TagInfo();
			tagInfo.tagName = groupInfoBean.tags;
			gTagsV.setText(groupInfoBean.tags);
			
			// Location cannot be changed when editing, so its row is hidden; updateGroupInfo does
			// not check groupLatLng.
			View groupLocCantainer = findViewById(R.id.creatgroup_location_container);
			groupLocCantainer.setVisibility(View.GONE);
			
			// Existing data counts as complete, so all four flags start true; the button still
			// starts disabled and is re-enabled only when checkEmpty runs after an album pick or
			// crop result.
			photoSelected = true;
			tagUnEmpty = true;
			nameUnEmpty = true;
			desUnEmpty =true;
			
			tags = groupInfoBean.tags;
			isPublic=""+groupInfoBean.isPublic;
			gCreateBtn.setText("确认修改");
			gCreateBtn.setEnabled(false);
			
			int iconSize = (int) getResources().getDimension(R.dimen.group_icon_small);
			ImageLoader.displayWithFallback(ImageLoader.resizeUrlWithSize(groupInfoBean.icon, iconSize,iconSize, 80), gAvatarV, R.drawable.ic_head_small_default);
		}

		setOnViewClickListeners(this, R.id.creatgroup_icon,
				R.id.creatgroup_location, R.id.creatgroup_tags, R.id.creatgroup_create_btn);

	}

	/**
	 * Requires all four flags; for example a filled name, tags and description with no avatar
	 * leaves the button disabled.
	 */
	final void checkEmpty(){
		if (desUnEmpty && nameUnEmpty && tagUnEmpty && photoSelected) {
			gCreateBtn.setEnabled(true);
		} else{
			gCreateBtn.setEnabled(false);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.creatgroup_icon:
			showChoosePicDialog();
			break;
		case R.id.creatgroup_location:
			Intent intent = new Intent(this, SelectLocActivity.class);
			startActivityForResult(intent, CODE_GETLOCATION);
			break;
		case R.id.creatgroup_tags:
			Intent getGTagIntent = new Intent(this,SelectGTagActivity.class);
			getGTagIntent.putExtra("tags", tags);
			startActivityForResult(getGTagIntent, CODE_GETTAGS);
			break;
		// groupInfoBean, not the button state, picks the path, and both paths validate the inputs
		// themselves.
		case R.id.creatgroup_create_btn:
			
			if(groupInfoBean == null){
				startCreateGroup();
			}else{
				updateGroupInfo();
			}
			
			break;
		case R.id.topbar_backbtn:
			finish();
			break;

		}
	}

	/**
	 * Builds a new bottom dialog on every call and keeps it in photoDialog; one
	 * PhotoDialogListener serves the camera, album and cancel items.
	 */
	private void showChoosePicDialog() {
		final PhotoDialogListener listener = new PhotoDialogListener(this);
		View dialogView = AndroidUtils.inflateView(R.layout.popwindow_view);
		photoDialog = new AnimatedDialog(context, dialogView, Gravity.BOTTOM);
		dialogView.findViewById(R.id.item_popupwindows_camera)
				.setOnClickListener(listener);
		dialogView.findViewById(R.id.item_popupwindows_Photo)
				.setOnClickListener(listener);
		dialogView.findViewById(R.id.item_popupwindows_cancel)
				.setOnClickListener(listener);

		photoDialog.show();
	}
	/**
	 * 拍照获取图片
	 */
	final void takePhoto() {
		// Capture starts only when external storage is mounted, since the file goes into the
		// download directory; photoFile keeps the returned file for the camera result.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {

			photoFile = MediaIntentUtils.captureImage(this,
					SELECT_PIC_BY_TACK_PHOTO, StorageUtils.downloadDir);
		} else {
			Toast.makeText(this, "储存卡不存在", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Crop output location shared by both pick paths and read back when CODE_CROPSUCCESS arrives.
	 */
	Uri avatarTempUri = Uri.parse("file:///sdcard/temp.jpg");

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			switch (requestCode) {
			case CODE_GETTAGS:
				// Tags and location replace earlier values only on RESULT_OK with data; a
				// cancelled selection keeps what was shown.
				if(resultCode == RESULT_OK && data != null) {
					tags = data.getStringExtra("tags");
					gTagsV.setText(tags);
				}
				break;

			case CODE_GETLOCATION:
				if(resultCode==RESULT_OK&&data!=null){
					groupAddr=data.getStringExtra("addrName");
					groupLatLng = data.getParcelableExtra("loction");
					gLocV.setText(groupAddr);
				}
				
				break;
			case SELECT_PIC_BY_TACK_PHOTO:
				try {
					// The capture is compressed in place before the square crop, which writes to
					// avatarTempUri; the crop's result then arrives as CODE_CROPSUCCESS.
					if (resultCode == RESULT_OK) {
						if (photoFile != null){
							BitmapUtils.compressImageInPlace(photoFile.getAbsolutePath());
							MediaIntentUtils.cropSquareImage(this,
									Uri.fromFile(photoFile), CODE_CROPSUCCESS,
									avatarTempUri);
						}
					}else
						ToastUtils.show("取消操作");
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.show("图片获取错误");
				}
				break;
				
			case SELECT_PIC_BY_PICK_PHOTO:// 从相册中选择
				try {
					if (resultCode == RESULT_OK) {
						// A missing intent or URI marks the photo as unselected and returns at
						// once, which also skips checkEmpty and the super call below.
						if(data == null){
							Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
							photoSelected = false;
							return;
							}
						Uri uri = data.getData();
						if(uri == null){
							Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
							photoSelected = false;
							return;
							}
						MediaIntentUtils.cropSquareImage(this, uri,
								CODE_CROPSUCCESS, avatarTempUri);
					}else{
						ToastUtils.show("取消操作");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.show("图片获取错误");
					photoSelected = false;
				}
				checkEmpty();
				break;
			case CODE_CROPSUCCESS:
				// 图片剪裁操作成功
				try {
					if (resultCode == RESULT_OK) {
						// The new bitmap is shown before the old one is recycled, so the view
						// never draws a recycled bitmap; if decoding returns null, the previous
						// avatar and photoSelected stay as they were.
						Bitmap oldBitmap = groupAvatarCache;
						groupAvatarCache = BitmapFactory.decodeFile(avatarTempUri
								.getPath());
						if (groupAvatarCache != null) {
							photoSelected = true;
							gAvatarV.setImageBitmap(groupAvatarCache);
							if (oldBitmap != null) {
								oldBitmap.recycle();
							}
						} else {
							groupAvatarCache = oldBitmap;
						}
					} else {
						ToastUtils.show("取消操作");
					}
				} catch (Exception e) {
					e.printStackTrace();
					photoSelected = false;
					ToastUtils.show("图片获取错误");
				}
				checkEmpty();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Holds the create or update task started last, so a later submit passes it to cancelTasks
	 * before replacing it.
	 */
	private AsyncTask<String, ?, ?> createTask;
	private AsyncTask<String, Void, BaseResponse> saveImgTask;

	/**
	 * Checks name, tags, location and cropped avatar in that order and stops at the first missing
	 * one; the description may be empty. A named group with tags but no location stops at the
	 * location message even when no avatar is chosen.
	 */
	private void startCreateGroup() {
		String name = gNameV.getText().toString();
		if (TextUtils.isEmpty(name)) {
			ToastUtils.show("请输入群名");
			return;
		}
		if(StringUtils.isEmpty(tags)){
			ToastUtils.show("请选择兴趣分类");
			return;
		}

		if(groupLatLng==null){
			ToastUtils.show("请选择群组位置");
			return;
		}
		if(groupAvatarCache==null){
			ToastUtils.show("请选择群头像");
			return;
		}
		String desc = gDesV.getText().toString();

		AppUtils.cancelTasks(true, createTask);
		createTask = new CreateGroupTask(this,name,desc);
		createTask.execute("");
	}

	/**
	 * Same checks as startCreateGroup, except that location is not required and the avatar check
	 * passes when the group already has an icon URL, so a text-only edit needs no new crop.
	 */
	private void updateGroupInfo() {
		String name = gNameV.getText().toString();
		if (TextUtils.isEmpty(name)) {
			ToastUtils.show("请输入群名");
			return;
		}
		if(StringUtils.isEmpty(tags)){
			ToastUtils.show("请选择兴趣分类");
			return;
		}

		
		if(groupAvatarCache==null &&  TextUtils.isEmpty(groupInfoBean.icon)){
			ToastUtils.show("请选择群头像");
			return;
		}
		String desc = gDesV.getText().toString();

		AppUtils.cancelTasks(true, createTask);
		createTask = new UpdateGroupTask(this,name,desc);
		createTask.execute("");
	}
	
	/**
	 * Lists the three permission options in a bottom dialog, each wired to its own listener in the
	 * order of the permission array.
	 */
	public void showGroupCheckQuestionOption(View view) {
		View dialogView = new CreateGroupDialogContent(this,this);
		((DialogContentView)dialogView).setButtons(permission,new FirstPermissionListener(this),new SecondPermissionListener(this),new ThirdPermissionListener(this));
		cyviRixDialog = new AnimatedDialog(this, dialogView, Gravity.BOTTOM);
		cyviRixDialog.show();
	}
}
