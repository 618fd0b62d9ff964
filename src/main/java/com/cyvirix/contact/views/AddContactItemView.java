/*
 * Shows one address-book contact as a list row and lets the user follow or invite them.
 * setContactData uses the contact's FriendStatus to choose which name lines, avatar and button
 * style to show. onClick on the button then starts a FollowTask with the contact's phone number
 * (NOTFRIEND) or opens an SMS invitation (NOTKZHUO). FollowTask shares this view's contact,
 * followButton and progress dialog: it calls showProgress before the request and hideProgress
 * after, and restyles the button on success. Fields are injected in onFinishInflate, so
 * setContactData and onClick depend on inflation having run first.
 */
package com.cyvirix.contact.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.contact.model.AddressBookContact;
import com.cyvirix.contact.model.FriendStatus;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.MediaIntentUtils;
import com.cyvirix.kubang.views.CircleImageView;
import com.cyvirix.kubang.views.DialogFactory;

public class AddContactItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Shown with a loaded icon for NOTFRIEND and FRIEND contacts, and hidden for NOTKZHUO
     * contacts.
     */
    @ViewInject(R.id.add_con_image)
    private CircleImageView avatar;

    @ViewInject(R.id.add_con_nickname)
    private TextView nameText;

    /**
     * Only ever receives the phone nickname, as a second line under a kzhuo name; it is hidden
     * whenever that nickname already fills nameText.
     */
    @ViewInject(R.id.add_con_tel)
    private TextView nickText;

    /**
     * 关注
     */
    @ViewInject(R.id.add_con_invite)
    TextView followButton;

    /**
     * Package-private because FollowTask and ContactClickListener read it. FollowTask compares its
     * phone number with this when a request finishes.
     */
    AddressBookContact contact;

    /**
     * Both tasks are kept so that binding a new contact can cancel work started for the previous
     * one.
     */
    private ImageLoadTask avatarLoader;
    private AsyncTask<String, Integer, ResponseHolder<Object>> loadTask;

    /**
     * Created on the first showProgress call and reused after that, with only its message
     * replaced.
     */
    private ProgressDialog progressDialog;

    public AddContactItemView(Context context) {
        super(context);
    }

    public AddContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // inject fills the @ViewInject fields. A tap on the whole row goes to
        // ContactClickListener, while only the button's tap reaches this class's onClick.
        try {
            ViewUtils.inject(this);
            setOnClickListener(new ContactClickListener(this));
            findViewById(R.id.add_con_invite).setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            // 捕获的是运行错误
        }
        super.onFinishInflate();
    }

    public void setContactData(AddressBookContact contact) {
        this.contact = contact;
        if (this.contact != null) {
            // Cancels the previous avatar load and follow request, so a late result for an earlier
            // contact cannot draw into this row.
            AppUtils.cancelTasks(true, avatarLoader, loadTask);

            // 获取联系人类型
            FriendStatus type = contact.getType();
            switch (type) {
                case NOTFRIEND:
                case FRIEND:
                    // Records whether the phone nickname was already used as the main name.
                    // Example: kzhuo name "A" and nickname "B" show A over B. An empty kzhuo name
                    // with nickname "B" shows B alone, with the second line hidden.
                    boolean nicknameAsName = false;
                    if (!TextUtils.isEmpty(contact.getKzhuoName())) {
                        nameText.setText(this.contact.getKzhuoName());
                        nameText.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(contact.getPhoneNickname())) {
                        nameText.setText(contact.getPhoneNickname());
                        nicknameAsName = true;
                        nameText.setVisibility(View.VISIBLE);
                    } else {
                        nameText.setVisibility(View.GONE);
                    }

                    if (!nicknameAsName && !TextUtils.isEmpty(contact.getPhoneNickname())) {
                        nickText.setText(contact.getPhoneNickname());
                        nickText.setVisibility(View.VISIBLE);
                    } else {
                        nickText.setVisibility(View.GONE);
                    }

                    // NOTFRIEND gets an enabled button; FRIEND gets a disabled grey one, so
                    // onClick never sees a FRIEND tap from it.
                    if (type == FriendStatus.NOTFRIEND) {
                        followButton.setEnabled(true);
                        followButton.setText("关注");
                        followButton.setTextColor(getResources().getColor(R.color.title));
                        followButton.setBackgroundResource(R.drawable.short_btn_bg);
                    } else if (type == FriendStatus.FRIEND) {
                        followButton.setEnabled(false);
                        followButton.setText("已关注");
                        followButton.setTextColor(getResources().getColor(R.color.main_text_color));
                        followButton.setBackgroundResource(R.color.short_btn_bg_gray);

                    }

                    avatar.setVisibility(View.VISIBLE);
                    // The returned task is kept so the next setContactData call can cancel it.
                    avatarLoader = ImageLoader.displayWithFallback(contact.kZhuoIcon, this.avatar, R.drawable.icon_placeholder);
                    break;
                case NOTKZHUO: // 待邀请的通讯录用户
                    // 隐藏头像，显示联系人姓名和邀请按钮
                    avatar.setVisibility(View.GONE);
                    nameText.setVisibility(View.VISIBLE);
                    nickText.setVisibility(View.GONE);
                    nameText.setText(this.contact.getPhoneNickname());
                    followButton.setText("邀请");
                    followButton.setTextColor(getResources().getColor(R.color.tip_text));
                    // Enabled so that onClick can send the SMS invitation.
                    followButton.setEnabled(true);
                    followButton.setBackgroundResource(R.drawable.btn_bg_yellow);
                    break;
                // Any other status leaves every child view as the previous binding left it.
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // If no contact has been set, the exception from the null contact is caught and printed
        // here.
        try {
            // Only NOTFRIEND and NOTKZHUO act, and only when a phone number is present; an empty
            // number makes the tap do nothing.
            switch (this.contact.getType()) {
                case NOTFRIEND:
                    // 开始关注
                    if (!TextUtils.isEmpty(contact.getTelNo())) {
                        startFollow();
                    }
                    break;
                case NOTKZHUO: { // 待邀请用户
                    if (!TextUtils.isEmpty(this.contact.getTelNo())) {
                        MediaIntentUtils.sendSms(this.getContext(), this.contact.getTelNo(), "你下载个APP-开桌 抢饭补，然后打赏给我吧。我们就能一起吃霸王餐啦，下载开桌：http://m.download.example ,约起……");
                    }
                    break;
                }
                default:
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关注
     */
    private void startFollow() {
        // Cancels any earlier follow request from this row first, so at most one runs; the phone
        // number reaches FollowTask as params[0].
        AppUtils.cancelTasks(true, loadTask);
        loadTask = new FollowTask(this);
        loadTask.execute(this.contact.getTelNo());
    }

    final void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = DialogFactory.createProgressDialog(this.getContext(), msg);
        } else {
            progressDialog.setMessage(msg);
        }
        progressDialog.show();
    }

    /**
     * Does nothing if showProgress has never created a dialog.
     */
    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
