/*
 * First step of editing a user's profile: it collects a nickname and a gender and passes them on
 * to EditUserInfoActivityTwo. Initial values come from AppPrefs, falling back to the launching
 * Intent's "name" and "gender" extras. Text changes and radio checks both run setNextBtnState,
 * which enables the next button only when the nickname is non-empty and one gender is checked.
 * onClickFinishButton repeats the checks before starting the next screen and finishing this one.
 * The back key and several other keys are consumed so they do nothing here.
 */
package com.cyvirix.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.ToastUtils;

import java.util.regex.Pattern;

/**
 * 包含昵称，性别输入
 *
 */
public class EditUserInfoActivity extends BaseActivity implements TextWatcher, View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    @ViewInject(R.id.et_nickname)
    private EditText et_nickname;
    @ViewInject(R.id.rg_gender)
    private RadioGroup rg_gender;
    @ViewInject(R.id.rb_male)
    private RadioButton rb_male;
    @ViewInject(R.id.rb_fimale)
    private RadioButton rb_fimale;
    @ViewInject(R.id.bt_next_step)
    private Button bt_next_step;

    private EditUserInfoTask mUpdateUserName;
    private EditUserInfoTask mUpdateGender;

    private String nickName;
    /**
     * Holds "男", "女" or an empty string, set by initData and onCheckedChanged; onClickFinishButton
     * treats empty as no gender chosen.
     */
    private String gender;

    boolean isNameUpdateSuccess = false;
    boolean isGenderUpdateSuccess = false;
    boolean isFull = false;

    boolean checkedByInit = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
        setTranslucentStatus(Color.parseColor("#ffffff"));
        // Fills the @ViewInject fields, so it must follow setContentView and come before initView,
        // which uses them.
        ViewUtils.inject(this);
        // Listeners are attached before data is loaded, so filling the nickname and checking a
        // radio in initData already run setNextBtnState and set the button's first state.
        initView();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pageEnd in onPause under the same page name.
        AnalyticsHelper.pageStart("page_EditUserInfoActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_EditUserInfoActivity");
    }

    /**
     * 初始化视图
     */
    private void initView() {
        rg_gender.setOnCheckedChangeListener(this);
        //点击下一步按钮
        bt_next_step.setOnClickListener(this);
        //输入框内变化
        et_nickname.addTextChangedListener(this);
    }

    /**
     * 初始化数据 并且显示
     */
    private void initData() {
        // These locals shadow the fields; only this.gender is assigned below, and the nickName
        // field is set later from the text box.
        String nickName = AppPrefs.getString(getApplicationContext(), "user_name", "");
        if (TextUtils.isEmpty(nickName))
            nickName = getIntent().getStringExtra("name");
        String gender = AppPrefs.getString(getApplicationContext(), "user_gender", "");
        if (TextUtils.isEmpty(gender))
            gender = getIntent().getStringExtra("gender");
        if (nickName != null) {
            //判断是否为系统默认昵称
            Pattern pattern = Pattern.compile("\\d{3}\\*{4}\\d{4}");
            if (!pattern.matcher(nickName).matches()) {
                isNameUpdateSuccess = true;
                et_nickname.setText(nickName);
            }
        }

        //用户已经设置性别
        if ("男".equals(gender)) {
            isGenderUpdateSuccess = true;
            this.gender = gender;
            RadioButton rb = (RadioButton) rg_gender.getChildAt(0);
            rb.setChecked(true);

        } else if ("女".equals(gender)) {
            isGenderUpdateSuccess = true;
            this.gender = gender;
            RadioButton rb = (RadioButton) rg_gender.getChildAt(1);
            rb.setChecked(true);
        } else { //未设置性别
            isGenderUpdateSuccess = true;
            this.gender = "";
            RadioButton rbFm = (RadioButton) rg_gender.getChildAt(1);
            rbFm.setChecked(false);
            RadioButton rbMale = (RadioButton) rg_gender.getChildAt(0);
            rbFm.setChecked(false);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击完成按钮
            case R.id.bt_next_step:
                onClickFinishButton();
                break;
            //点击退出页面
            case R.id.iv_back_btn:
                finish();
                break;

        }
    }

    /**
     * 点击完成按钮 验证通过 进入下一页
     */
    public void onClickFinishButton() {
        nickName = et_nickname.getText().toString();
        // Example: "Tom" with no gender chosen shows the gender prompt and stays on this screen.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.show("昵称不能为空");
        } else if (TextUtils.isEmpty(gender)) {
            isGenderUpdateSuccess = false;
            ToastUtils.show("请设置性别");
        } else {
            //点击完成按钮
            Intent intent = new Intent(this, EditUserInfoActivityTwo.class);
            // Both values go to the next screen under the same keys initData reads, and this
            // screen finishes so going back from the next one does not return here.
            intent.putExtra("name", nickName);
            intent.putExtra("gender", gender);
            startActivity(intent);
            finish();
        }
    }

    public void setNextBtnState() {
        nickName = et_nickname.getText().toString();
        isFull = false;
        // Either radio counts; e.g. "Tom" with male checked enables the button, and clearing the
        // text disables it again.
        if (!TextUtils.isEmpty(nickName) && (rb_fimale.isChecked() || rb_male.isChecked())) {
            bt_next_step.setEnabled(true);
        } else {
            bt_next_step.setEnabled(false);
        }
    }

    //当radio 被选中时
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Other ids leave gender unchanged.
        switch (checkedId) {
            case R.id.rb_male:
                gender = "男";
                break;
            case R.id.rb_fimale:
                gender = "女";
                break;
        }
        setNextBtnState();
    }

    //昵称输入框 输入前
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    //昵称输入 变化中
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    //昵称输入框 变化后
    @Override
    public void afterTextChanged(Editable s) {
        setNextBtnState();
    }

    /**
     * 以下按键直接消费，不做处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for these keys consumes them, so back does not close the screen; every
        // other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_STAR:
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_SYM:
            case KeyEvent.KEYCODE_BACK:
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

}
