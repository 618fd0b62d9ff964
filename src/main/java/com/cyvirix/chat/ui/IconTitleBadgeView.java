/*
 * Builds a navigation item from the home_navigator layout, keeps its icon, title and badge views,
 * and exposes the inflated root for a caller to attach. The badge starts hidden because the
 * constructor sets a count of zero.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kubang.R;

public class IconTitleBadgeView {
    private View root;
    private Context context;
    private ImageView icon;
    private TextView title, badge;
    
    public IconTitleBadgeView(Context context) {
        this.context = context;
        // Inflated with no parent, so the XML root's layout params are not applied until the
        // caller adds the view to a container.
        this.root = LayoutInflater.from(context).inflate(R.layout.home_navigator, null);
        this.icon = (ImageView) root.findViewById(R.id.home_nav_icon);
        this.title = (TextView) root.findViewById(R.id.home_nav_title);
        this.badge = (TextView) root.findViewById(R.id.home_nav_badge);
        
        setBadgeCount(0);
    }
    
    public void setIconAndTitle(int res, String titleContent) {
        icon.setImageResource(res);
        title.setText(titleContent);
    }
    
    public void setBadgeCount(int count) {
        // Visibility is reset first so that a badge hidden by an earlier zero count reappears for
        // a positive one. Example: 5 shows "5", 150 shows "99+", and -3 hides the badge.
        badge.setVisibility(View.VISIBLE);
        
        if(count <= 0) {
            badge.setVisibility(View.GONE);
        } else if(count < 100) {
            badge.setText(count + "");
        } else
            badge.setText("99+");
    }
    
    public View getView() {
        return root;
    }
}
