/*
 * Shows one task row from an inflated layout. onFinishInflate looks up the icon, title, comment
 * and button views, so setTaskData and setOnTaskBtnClick only work after inflation. setTaskData
 * binds only tasks whose showtype is 0. It styles the button as active or grey from showButton and
 * starts loading the icon. The click listener is stored, so a button that was disabled and then
 * enabled again by a later bind gets it back.
 */
package com.cyvirix.task.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.task.model.TaskData;

/**
 * 任务列表条目视图
 */
public class TaskItemNormalView extends LinearLayout {

    private ImageView icon;
    private TextView title;
    private TextView comment;
    private TextView button;

    private TaskData taskData;

    public TaskItemNormalView(Context context) {
        super(context);
    }

    public TaskItemNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onFinishInflate() {
        // The child views are not looked up in the layout editor's preview.
        if (!this.isInEditMode()) {
            initViews();
        }
        super.onFinishInflate();
    }
    //找见对应的ID,在这里进行查找
    private void initViews() {
        icon = (ImageView) findViewById(R.id.task_list_item_icon);
        title = (TextView) findViewById(R.id.tp_item_title);
        comment = (TextView) findViewById(R.id.task_item_comment);
        button = (TextView) findViewById(R.id.task_item_btn);
    }

    /**
     * Last icon load started for this row, cancelled before the next load so a reused row cannot
     * receive an older icon.
     */
    private ImageLoadTask imageRequest;

    private OnClickListener taskBtnClickListener;

    //传入要显示的数据，进行绑定
    public void setTaskData(TaskData tData) {
        // Tasks with any other showtype are ignored entirely, so taskData and every view keep
        // whatever the previous bind set.
        if(tData.showtype==0){
            this.taskData = tData;
            title.setText(Html.fromHtml("" + tData.taskName));
            comment.setText(Html.fromHtml("" + tData.comment));
            if(tData.showButton==1){
                button.setBackgroundResource(R.drawable.funct_round_button_style);
                // The dimension is returned in pixels as a float and truncated to int for
                // setPadding.
                int buttonPadding = (int) getResources().getDimension(R.dimen.d_button_padding);
                button.setPadding(buttonPadding, 0, buttonPadding, 0);
                button.setTextColor(Color.WHITE);
                button.setOnClickListener(taskBtnClickListener);
                button.setEnabled(true);
                button.setClickable(true);
            }else{
                button.setBackgroundResource(R.color.transparent);
                button.setPadding(0, 0, 0, 0);
                button.setTextColor(getResources().getColor(R.color.soft_gray));
                // The disabled branch drops the click listener; the enabled branch restores the
                // one last given to setOnTaskBtnClick.
                button.setOnClickListener(null);
                button.setEnabled(false);
                button.setClickable(false);
            }
            // The button is tagged with this row view, so a shared click listener can call
            // getTaskData on the tag.
            button.setTag(this);// 保存数据
            button.setGravity(Gravity.CENTER);
            button.setText(Html.fromHtml("" + tData.text));
            // Cancels the previous icon request before the row is reused for another task.
            AppUtils.cancelTasks(true, imageRequest);
            imageRequest = ImageLoader.displayWithFallback(tData.icon, icon, R.color.transparent);
        }
    }
    //设置任务按钮的点击事件
    public void setOnTaskBtnClick(OnClickListener onClickListener) {
        // The listener is also stored so that setTaskData can re-attach it when a later task has
        // showButton 1.
        taskBtnClickListener = onClickListener;
        button.setOnClickListener(onClickListener);
    }



    public TaskData getTaskData() {
        return taskData;
    }
}
