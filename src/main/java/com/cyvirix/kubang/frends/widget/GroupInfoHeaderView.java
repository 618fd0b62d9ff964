/*
 * A group header built from an inflated layout holding an avatar, text views, a header layout and
 * a background image. On API 19 and later, it turns on a translucent status bar for the hosting
 * activity. It also makes the background image taller by the status bar height and pushes it down
 * by the title bar size. That step casts the context to Activity, so the view must be built from
 * one.
 */
package com.cyvirix.kubang.frends.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.CircleImageView;

public class GroupInfoHeaderView extends LinearLayout {
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView subtitleView;
    private RelativeLayout headerLayout;
    private ImageView headerBackground;

    /**
     * Constructor used when the view is inflated from XML; it builds the header views.
     */
    public GroupInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context);
    }

    public GroupInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout directly, so the returned view is
        // this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.conversation_header_view, this);
        //初始化控件
        avatarView = (CircleImageView) view.findViewById(R.id.avatar_view);
        nameView = (TextView) view.findViewById(R.id.name_tv);
        subtitleView = (TextView)view.findViewById(R.id.name_tv);
        headerLayout = (RelativeLayout)view.findViewById(R.id.header_layout);
        headerBackground = (ImageView)view.findViewById(R.id.header_bg_view);
        // Runs after the lookups because it needs headerBackground.
        setImmesion(context);
    }

    public void setImmesion(Context context){
        // The Activity cast throws if the view was built with any other context.
        if(Build.VERSION.SDK_INT>=19&&headerBackground!=null) {
            ((Activity) context).getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            RelativeLayout.LayoutParams temp = (RelativeLayout.LayoutParams)headerBackground.getLayoutParams();
            // The height is the status bar plus 200 dp. For example, if dpToPx(200) returns 400, a
            // 24-pixel status bar gives 424 pixels.
            temp.height = AppUtils.getStatusBarHeight(context)+AndroidUtils.dpToPx(200);
            headerBackground.setLayoutParams(temp);
            // Fetches the same params object again and sets its top margin to the title bar size
            // in place.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)headerBackground.getLayoutParams();
            lp.setMargins(0,(int)context.getResources().getDimension(R.dimen.titlebar_size), 0, 0);
        }
    }

}
