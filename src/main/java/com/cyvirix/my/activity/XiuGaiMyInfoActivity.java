/*
 * Lets the user edit their own profile: name, birthday, signature, job, hometown, favourite food,
 * a photo wall and a zone background image. The profile comes from the launch intent or, if that
 * is absent, from a network fetch whose listener calls initView. Picked photos are cropped and
 * added as local items. Saving first uploads any local items to OSS through a token request, the
 * upload callback and handler, then sends every field in one update request. The background is
 * cropped and saved at once by SaveZoneImgTask, not on save.
 */
package com.cyvirix.my.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.upload.ObjectKeyGenerator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selectimage.MultiImageSelectorActivity;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.api.ShareContent;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.StorageUtils;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.kubang.utils.MediaIntentUtils;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.ActionSheets;
import com.cyvirix.kubang.views.DialogButton;
import com.cyvirix.kubang.widget.MyGridView;
import com.cyvirix.my.adapter.PhotoGridAdapter;
import com.cyvirix.my.model.ImageWallItem;
import com.cyvirix.my.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改用户自己信息页面
 *
 */
public class XiuGaiMyInfoActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    public static final int CODE_MODIFYINFO = 64002;

    /**
     * Request codes for the image picker: REQUEST_IMAGE leads to the banner crop (CODE_CROP_IMG)
     * and REQUEST_ICON to the square crop (CODE_CROP_ICON). Every code handled in onActivityResult
     * must stay distinct.
     */
    private static final int REQUEST_IMAGE = 10;
    private static final int REQUEST_ICON = 12;

    /**
     * Result codes for the field editor screens; each matching case in onActivityResult reads its
     * own extra key into its own field.
     */
    private static final int REQUEST_CODE_Nickname = 0;
    private static final int REQUEST_CODE_Signature = 1;
    private static final int REQUEST_CODE_Birth = 2;
    private static final int REQUEST_CODE_Home = 3;
    private static final int REQUEST_CODE_Eat = 4;
    private static final int REQUEST_CODE_Work = 5;

    // AliCloud Callback Code
    static final int AliCloud_upload_success = 0;// 上传成功
    static final int AliCloud_upload_Error = 1;// 失败

    @ViewInject(R.id.iv_zone_bg)
    ImageView iv_zone_bg;

    @ViewInject(R.id.noScrollgridview)
    private MyGridView gv_user_icons;

    @ViewInject(R.id.tv_user_name)
    private EditText tv_user_name;

    @ViewInject(R.id.tv_user_birth)
    private TextView tv_user_birth;

    @ViewInject(R.id.tv_user_signature)
    private EditText tv_user_signature;

    @ViewInject(R.id.tv_user_work)
    private EditText tv_user_work;

    @ViewInject(R.id.tv_user_home)
    private EditText tv_user_home;

    @ViewInject(R.id.tv_user_eat)
    private EditText tv_user_eat;

    /**
     * Backs the photo grid over imageItemList. It stays null until initView runs, so any list
     * change followed by notifyDataSetChanged depends on the profile already being loaded.
     */
    PhotoGridAdapter addUserIconAdapter;
    /**
     * Photo wall in display order. SetAvatarClickListener moves the chosen avatar to index 0, and
     * updateUserInfo sends the URLs in this order.
     */
    List<ImageWallItem> imageItemList;
    /**
     * Rebuilt on each save from only the items that still have a local file, which are the ones
     * needing upload before the update request.
     */
    List<ImageWallItem> imageFilePaths;
    UserInfo userInfo;

    OSS ossClient;

    public final int CODE_CROP_IMG = 11;
    public final int CODE_CROP_ICON = 13;

    /**
     * Kept so that saveZoneImg can cancel a background save that is still running before it starts
     * another.
     */
    private AsyncTask<String, Void, ShareContent> saveImgTask;
    private boolean isDataChanged = false;
    /**
     * Scratch directory for crop outputs; it is created in onCreate, and its files are deleted in
     * onDestroy.
     */
    private String cropTempDir;
    /**
     * The current OSS upload; uploadImage cancels it if it is unfinished, so a new upload replaces
     * it.
     */
    OSSAsyncTask uploadImageTask;

    /**
     * Target file of the pending crop. It is the only link between the picker result and the crop
     * result, so nothing may change it between the two.
     */
    private Uri avatarTempUri;

    // 最大失败尝试次数
    static final int MAX_FAIL_TIMES = 3;

    int retry_times = 0;

    /**
     * 图片上传列表当前正在操作的图片序号
     */
    int curOptImgIndex = -1;

    /**
     * 跳转到本Activity的静态方法
     */
    public static Intent getLaunchIntent(Context context, UserInfo uinfo) {
        // The extra key must match the one onCreate reads and setDataChangedResult writes.
        Intent intent = new Intent(context, XiuGaiMyInfoActivity.class);
        intent.putExtra("userInfo", uinfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiugai_myinfo);

        ViewUtils.inject(this);

        // This is null when the activity was launched without a profile; in that case getUserInfo
        // below loads it, and its listener calls initView.
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");

        cropTempDir = StorageUtils.getExternalStoragePath() + "/" + "kzhuo" + "/crop";
        File file = new File(cropTempDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Default crop target; each pick in onActivityResult replaces it with a timestamped file,
        // so consecutive crops do not overwrite each other.
        avatarTempUri = Uri.fromFile(new File(cropTempDir + "/crop_temp"
                + ".jpg"));

        // Created before initView, which clears and refills it, and before any listener touches
        // it.
        imageItemList = new ArrayList<ImageWallItem>();



        if (userInfo != null) {
            initView();
        }else{
            getUserInfo();
        }
    }

    /**
     * 根据用户信息初始化界面
     */
    final void initView() {
        ImageLoader.displayWithFallback(userInfo.getBackgroundImgUrl(),
                iv_zone_bg, R.drawable.bg_peerzone_head);

        tv_user_name.setText(userInfo.getName());
        tv_user_birth.setText(userInfo.getBirthday());
        tv_user_signature.setText(userInfo.getSignature());
        tv_user_work.setText(userInfo.getJob());
        tv_user_home.setText(userInfo.getHomeland());
        tv_user_eat.setText(userInfo.getFavoritefood());


        // 每行4列，按屏幕宽度动态计算每列宽度
        final int columnWidth = (AppUtils.getScreenWidth(this)
                - AndroidUtils.dpToPx(11) * (4 + 1)) / 4;
        // Cleared before refilling, so calling initView again replaces the photos instead of
        // appending them.
        imageItemList.clear();
        imageItemList.addAll(userInfo.getImageWallList());
        // columnWidth removes five 11dp gaps (two edges and three between cells) and splits the
        // rest over four columns with integer division. On a 1080px screen at 3x density: (1080 −
        // 33·5) / 4 = 915 / 4 = 228px.
        addUserIconAdapter = new PhotoGridAdapter(imageItemList, this,
                columnWidth);
        gv_user_icons.setVisibility(View.VISIBLE);
        gv_user_icons.setAdapter(addUserIconAdapter);
        gv_user_icons.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
            int position, long id) {
        try{
            // Each cell carries a type tag and its ImageWallItem as view tags; the type decides
            // which action follows.
            String tag = (String) view.getTag(R.id.my_view_tag_type);
            final ImageWallItem item = (ImageWallItem) view
                    .getTag(R.id.my_view_tag_data);

            // The add cell opens the multi-image picker with the camera allowed; onActivityResult
            // uses only the first selection.
            if ("add".equals(tag)) {
                Intent intent = new Intent(XiuGaiMyInfoActivity.this, MultiImageSelectorActivity.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                // 选择模式
                intent.putExtra("select_count_mode", 0);
                startActivityForResult(intent, REQUEST_ICON);
            } else if ("first".equals(tag)) {
                if(item!=null){
                    ActionSheets.create(this,
                            new DialogButton(R.id.action_delete, "删除",
                                    R.color.img_delete_ovrly,
                                    new RemoveImageClickListener(this, item))).show();
                }
            } else if ("normal".equals(tag)) {
                if(item!=null){
                    ActionSheets.create(this,
                            new DialogButton(R.id.action_set_avatar, "设置为头像",
                                    R.color.img_setavator_ovrly,
                                    new SetAvatarClickListener(this, item)),
                            new DialogButton(R.id.action_delete, "删除",
                                    R.color.img_delete_ovrly,
                                    new DeleteImageClickListener(this, item)))
                            .show();
                }
            }
        }catch(Exception e){
            // A missing tag or a failed cast is only logged, so the tap does nothing.
            e.printStackTrace();
        }
    }

    @Override
    @OnClick({ R.id.tv_zone_bg, R.id.tv_left, R.id.ll_user_birth, R.id.tv_right })
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_left:
            showCancelAlertDialog();
            break;
        case R.id.tv_right:
            // An empty nickname blocks saving; all the other fields may be empty.
            if (TextUtils.isEmpty(tv_user_name.getText().toString())) {
                ToastUtils.showToast("昵称不能为空");
                return;
            }

            // Only items with a local file need uploading; items already on the server keep their
            // URLs.
            imageFilePaths = new ArrayList<ImageWallItem>();
            for(ImageWallItem item: imageItemList){
                if(!TextUtils.isEmpty(item.getLocalFile())){
                    imageFilePaths.add(item);
                }
            }
            // With pending local photos, saving goes through the OSS token request first;
            // otherwise the update is sent at once.
            if (imageFilePaths.size() > 0) {
                getAliCloudToken();
            } else {
                updateUserInfo();
            }
            break;
        case R.id.ll_user_birth:
            Intent intent = new Intent();
            intent.setClass(this, ModifyBirthdayActivity.class);
            startActivityForResult(intent, REQUEST_CODE_Birth);
            break;
        // The background uses the same picker, but REQUEST_IMAGE leads to a banner crop and an
        // immediate save rather than waiting for the save button.
        case R.id.tv_zone_bg:
            Intent backgroundIntent = new Intent(XiuGaiMyInfoActivity.this, MultiImageSelectorActivity.class);
            // 是否显示拍摄图片
            backgroundIntent.putExtra("show_camera", true);
            // 选择模式
            backgroundIntent.putExtra("select_count_mode", 0);
            startActivityForResult(backgroundIntent, REQUEST_IMAGE);

            break;
        }
    }

    /**
     * Shared by the left button and back: keep editing only closes the dialog, while discard
     * finishes without saving.
     */
    private void showCancelAlertDialog(){
        showDialog("继续编辑", new DismissDialogClickListener(this),
                "放弃", new CancelExitClickListener(this),
                "是否放弃对资料的修改?", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Non-OK results are ignored. All handled cases run inside one try, so a missing extra or
        // null data is only logged.
        if (resultCode == Activity.RESULT_OK) {
            try {
                switch (requestCode) {
                    case REQUEST_ICON:
                        //////////////// 执行裁剪...
                        List<String> select = data.getStringArrayListExtra("select_result");
                        // Only the first selected path is cropped. An empty selection starts no
                        // crop and leaves avatarTempUri unchanged.
                        if(select!=null && select.size()>0) {
                            Uri headPhotoUri = Uri.fromFile(new File(select.get(0)));

                            // The timestamp in the name gives each crop its own file inside
                            // cropTempDir.
                            avatarTempUri = Uri.fromFile(new File(cropTempDir
                                    + "/crop_temp" + System.currentTimeMillis() + ".jpg"));
                            MediaIntentUtils.cropSquareImage(this, headPhotoUri,
                                    CODE_CROP_ICON, avatarTempUri);
                        }
                        break;
                    case CODE_CROP_ICON:
                        // Reads the path that was set before the crop started. The new item has
                        // only a local file, so the next save uploads it.
                        String filePath = avatarTempUri.getPath();
                        ImageWallItem item = new ImageWallItem();
                        item.setLocalFile(filePath);
                        imageItemList.add(item);
                        addUserIconAdapter.notifyDataSetChanged();
                        break;
                    case REQUEST_IMAGE:
                        ////////////////  执行裁剪...
                        List<String> backgroundSelect = data.getStringArrayListExtra("select_result");
                        if(backgroundSelect!=null && backgroundSelect.size()>0) {
                            Uri headPhotoUri = Uri.fromFile(new File(backgroundSelect.get(0)));
                            avatarTempUri = Uri.fromFile(new File(cropTempDir
                                    + "/crop_temp" + System.currentTimeMillis() + ".jpg"));
                            MediaIntentUtils.cropBannerImage(this, headPhotoUri,
                                    CODE_CROP_IMG, avatarTempUri);
                        }
                        break;
                    case CODE_CROP_IMG:
                        // The cropped background is saved right away under the profile's imageId,
                        // so userInfo must already be loaded here.
                        saveZoneImg(avatarTempUri.getPath(), userInfo.getImageId());
                        break;
                    // Field editor results: each reads its own extra key, so these key names must
                    // match what the editor screens put.
                    case REQUEST_CODE_Nickname:
                        String callbackName = data.getStringExtra("callback_name");
                        tv_user_name.setText(callbackName);
                        break;
                    case REQUEST_CODE_Signature:
                        String callbackSignature = data.getStringExtra("callback_signature");
                        tv_user_signature.setText(callbackSignature);
                        break;
                    case REQUEST_CODE_Birth:
                        String callbackBirth = data.getStringExtra("callback_birthday");
                        tv_user_birth.setText(callbackBirth);
                        break;
                    case REQUEST_CODE_Home:
                        String callbackHome = data.getStringExtra("callback_jia_xiang");
                        tv_user_home.setText(callbackHome);
                        break;
                    case REQUEST_CODE_Eat:
                        String callbackEat = data.getStringExtra("callback_Liketoeat");
                        tv_user_eat.setText(callbackEat);
                        break;
                    case REQUEST_CODE_Work:
                        String callbackWork = data.getStringExtra("callback_zhiye");
                        tv_user_work.setText(callbackWork);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Passed on after handling, so the superclass still sees every result, including cancelled
        // ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the screen directly; it shows the same discard prompt as the left
        // button.
        showCancelAlertDialog();
    }

    /**
     * 更新个人信息
     */
    final void updateUserInfo() {
        // Drops any progress dialog still showing, such as the one from getAliCloudToken, before
        // showing the saving one.
        dismissProgressDialog();
        showProgressDialog("正在保存...", null);
        String nickName = tv_user_name.getText().toString();
        String userId = null;
        String signature = tv_user_signature.getText().toString();
        String occupation = tv_user_work.getText().toString();
        String hometown = tv_user_home.getText().toString();
        String liketoeat = tv_user_eat.getText().toString();
        String birthday = tv_user_birth.getText().toString();
        String icons = "";
        // Joins each item's original URL with a trailing semicolon, in list order: URLs a and b
        // give "a;b;", and an empty list gives "".
        for (ImageWallItem itm : imageItemList) {
            icons = icons + itm.getImageOrgUrl() + ";";
        }


        // The save listener gets the edited text values along with the activity. Gender comes from
        // userInfo because this screen does not edit it.
        StringRequest request = ApiRequests.buildUpdateUserInfoRequest(nickName,
                userInfo.getGender(), signature, occupation, hometown, liketoeat, birthday,
                icons, new UserInfoSaveResponseListener(this, nickName,
                occupation, signature, liketoeat, birthday, hometown),
                new XiuGaiMyInfoErrorListener(this));
        // Tagged with the activity, so the shared queue can match the request to this screen by
        // tag.
        request.setTag(this);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    /**
     * 设置上层用户资料已经改变
     */
    public void setDataChangedResult() {
        // Returns the current userInfo to the caller as RESULT_OK under the same userInfo key.
        // This only sets the result; the screen stays open.
        isDataChanged = true;
        Intent intentResult = new Intent();
        intentResult.putExtra("userInfo", userInfo);
        setResult(Activity.RESULT_OK, intentResult);

    }

    private void getAliCloudToken(){
        // OssTokenResponseListener continues toward the upload; UpdateErrorListener handles a
        // failed token request.
        showProgressDialog("准备上传", null);
        StringRequest request = ApiRequests.buildTokenRequest(
                new OssTokenResponseListener(this),
                new UpdateErrorListener(this));
        RequestQueueHolder.getRequestQueue().add(request);
    }

    final void uploadImage(OSS ossClient, ImageWallItem item){
        //上传代码入口：
        if(uploadImageTask!=null && !uploadImageTask.isCompleted()){
            uploadImageTask.cancel();
        }

        String absolutePath = item.getLocalFile();

        // objectKey 即保存在阿里云的名字
        String objectKey = ObjectKeyGenerator.generate(absolutePath);
        LogUtils.debug("uploader", "uploadImage objectKey=" + objectKey);
        // 构造断点续传的request。
        ResumableUploadRequest request = new ResumableUploadRequest(AppConfig.getPayAppKey(),
                objectKey, absolutePath);

        // 异步调用断点续传接口，并设置回调。
        uploadImageTask = ossClient.asyncResumableUpload(request,
                new ResumableUploadCallback(this, ossClient, objectKey , item, absolutePath));
    }

    /**
     * 保存背景图片
     *
     * @param imgPath
     * @param zoneId
     */
    private void saveZoneImg(String imgPath, String zoneId) {
        // Cancels any earlier background save first, allowing interruption, so the newest pick is
        // the one that gets applied.
        AppUtils.cancelTasks(true, saveImgTask);
        saveImgTask = new SaveZoneImgTask(this, zoneId);
        saveImgTask.execute(imgPath);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes only the regular files directly inside the crop directory; the directory itself
        // and any subdirectories stay.
        try {
            File file = new File(cropTempDir);
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    if (f.isFile() && f.isFile()) {
                        f.delete();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getUserInfo(){

        // On success the listener fills userInfo and calls initView; on failure it only hides the
        // dialog and shows a toast.
        Response.Listener<String> responseListener = new UserInfoResponseListener(this);
        Response.ErrorListener errorListener = new UserInfoErrorListener(this);

        StringRequest request = ApiRequests.buildUserInfoRequest(AppPrefs.getUserId(), null, null, responseListener, errorListener);
        showProgressDialog("", null);
        request.setTag(this);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    /**
     * Receives AliCloud_upload_success and AliCloud_upload_Error from ResumableUploadCallback; it
     * is created when the activity object is constructed.
     */
    Handler handler = new UploadHandler(this);
}
