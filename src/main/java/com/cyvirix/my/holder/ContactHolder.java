/*
 * Renders a contact as a list row: name, date, avatar, a gender-styled badge that carries the age,
 * and a count. The name is looked up in ContactCache and written back onto the item. The avatar
 * load is restarted on every bind, and the age is derived from the birthday string.
 */
package com.cyvirix.my.holder;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.contact.model.RobbedUser;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.BirthdayUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;

import java.util.Date;

public class ContactHolder extends BaseHolder<RobbedUser> {
    @ViewInject(R.id.head_Icon)
    private ImageView avatar;
    @ViewInject(R.id.ace_friends_hand_zone_layout)
    private TextView nameView;
    @ViewInject(R.id.grady)
    private TextView genderView;
    @ViewInject(R.id.zone_content_address)
    private TextView dateView;
    @ViewInject(R.id.red_reward)
    private TextView numView;
    private ImageLoadTask iconTask;

    @Override
    public View createView() {
        View v = AndroidUtils.inflateView(R.layout.common_contanct_view2);
        ViewUtils.inject(this, v);
        return v;
    }

    @Override
    public void bindView() {
        RobbedUser contact = this.getData();
        // A null name triggers a ContactCache lookup whose result is stored on the item, so later
        // binds of the same item skip the lookup unless it returned null.
        if (contact.name == null) {
            contact.name = com.cyvirix.chat.model.ContactCache.getNoteName(null, contact.userId);
        }
        if (TextUtils.isEmpty(contact.name)) {
            nameView.setText(contact.name);
        } else {
            nameView.setText(contact.name);
        }
        dateView.setText(contact.date);

        // The holder is reused across items, so a load still running for the previous item is
        // cancelled before a new one starts.
        if (iconTask != null && iconTask.getStatus() == AsyncTask.Status.RUNNING) {
            iconTask.cancel(true);
        }

        // With no icon URL the default header drawable is set directly; otherwise ImageLoader is
        // given the same drawable as its fallback.
        if(!TextUtils.isEmpty(contact.icon)){
            iconTask = ImageLoader.displayWithFallback(contact.icon, avatar, R.drawable.icon_header_b);
        }else{
            avatar.setImageResource(R.drawable.icon_header_b);
        }


        // 男 and 女 both show the badge and differ only in its enabled state, false and true
        // respectively; any other value hides it.
        if("男".equals(contact.gender)) {
            genderView.setVisibility(View.VISIBLE);
            genderView.setEnabled(false);
        } else if("女".equals(contact.gender)){
            genderView.setEnabled(true);
            genderView.setVisibility(View.VISIBLE);
        }else{
            genderView.setVisibility(View.GONE);
        }
        try {
        	// The birthday must be in yyyy-MM-dd form. A null parse result shows "0", and any
        	// exception is printed and leaves the badge text from the previous bind.
        	Date birth=BirthdayUtils.parseDate(contact.birthday, "yyyy-MM-dd");
        	if(birth!=null){
        		// The age is the number of whole years from birth to now, from
        		// BirthdayUtils.yearsBetween.
        		genderView.setText(BirthdayUtils.yearsBetween(birth, new Date())+"");// 年龄
        	}else{
        		genderView.setText("0");
        	}
        }catch (Exception e){
        	e.printStackTrace();
        }

        // For example, num 3 displays "x3" with the count tag icon 6 dp to its left.
        numView.setText("x" + contact.num);
        numView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_num_tag, 0, 0, 0);
        numView.setCompoundDrawablePadding(AndroidUtils.dpToPx(6));
    }
}
