/*
 * Renders one entry of who grabbed the user's red envelope: name, grab message, avatar, a gender
 * badge showing the age, constellation and amount. bindView hands the birthday to zodiacOf, which
 * returns the constellation and, as a side effect, stores the age in ageText. bindView then reads
 * ageText, so zodiacOf must run first in each bind. zodiacOf reformats the birthday through
 * AppUtils, splits out year, month and day with a regex, and passes them to calculateAge and
 * zodiacFromDate.
 */
package com.cyvirix.my.holder;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.WhoRobMeBean;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WhoRobHolder extends BaseHolder<WhoRobMeBean.WhoRobMeData> {

	@ViewInject(R.id.head_Icon)
	private ImageView avatar;
	@ViewInject(R.id.ace_friends_hand_zone_layout)
	private TextView nameView;
	@ViewInject(R.id.grady)
	private TextView genderView;
	@ViewInject(R.id.ace_friends_hand_five_layout)
	private TextView zodiacView;
	@ViewInject(R.id.zone_content_address)
	private TextView grabView;
	@ViewInject(R.id.red_reward)
	private TextView amountView;
	private ImageLoadTask iconTask;
	/**
	 * zodiacOf sets this as a side effect. It holds the computed age when the birthday yields one,
	 * otherwise "0".
	 */
	private String ageText;

	@Override
    public View createView() {
		View v = AndroidUtils.inflateView(R.layout.grabbed_red_envelope);
        ViewUtils.inject(this, v);
        return v;
	}

	@Override
	public void bindView() {
		WhoRobMeBean.WhoRobMeData robItem = this.getData();
		// The looked-up note name is kept on the item, so a non-null result stops later
		// ContactCache lookups for it.
		if (robItem.noteName == null) {
			robItem.noteName = ContactCache.getNoteName(null, robItem.userId);
		}
		if (TextUtils.isEmpty(robItem.noteName)) {//昵称
			nameView.setText(robItem.name);
		} else {
			nameView.setText(robItem.noteName);
		}
		grabView.setText(robItem.grabMsg);//是否抢包
		// The holder is reused, so a load still running for the previous item is cancelled before
		// a new one starts.
		if (iconTask != null && iconTask.getStatus() == AsyncTask.Status.RUNNING) {
			iconTask.cancel(true);
		}
		if (!"".equals(robItem.icon)) {
			iconTask = ImageLoader.displayWithFallback(robItem.icon, avatar,R.drawable.icon_header_b);
		} else {
			avatar.setImageResource(R.drawable.icon_header_b);
		}

		// 性别
		if (robItem.gender != null) {
			if (robItem.gender.equals("男")) {
				genderView.setBackgroundResource(R.drawable.ic_male_bg);
			} else if (robItem.gender.equals("女")) {
				genderView.setBackgroundResource(R.drawable.ic_female_bg);
			}
		} else if ("男".equals(robItem.gender)) {
			genderView.setBackgroundResource(R.drawable.ic_male_bg);
		} else if ("女".equals(robItem.gender)) {
			genderView.setBackgroundResource(R.drawable.ic_female_bg);
		}


		// A non-empty birthday yields both constellation and age. A null or empty one shows "0"
		// and the 神马座 placeholder directly, without calling zodiacOf.
		if (robItem.birthday != null && robItem.birthday.length() > 0) {

				String constellation = zodiacOf(robItem.birthday);

				if(constellation==null){
					constellation="神马座";
				}

				zodiacView.setText(constellation);//星座

				// zodiacOf has just set ageText here, either to "0" or to the computed age.
				if(!TextUtils.isEmpty(ageText)){
					genderView.setText(ageText);//年龄
				}

		} else {// 年龄
			genderView.setText("0");
			zodiacView.setText("神马座");
		}
		amountView.setText(robItem.amount + "");
		// The red packet icon sits left of the amount, 6 dp from the text.
		amountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.field_my_packet, 0, 0, 0);
		amountView.setCompoundDrawablePadding(AndroidUtils.dpToPx(6));
		amountView.setTextColor(AndroidUtils.getResources2().getColor(R.color.hand_red));
	}

	private String zodiacOf(String birthdayStr) {

		String zodiac=null;

		if (birthdayStr != null && birthdayStr.length() >= 1) {

			// The converted string is matched as year年month月day日, and groups 1, 3 and 5 capture
			// the numbers; for example, ...年5月20日 gives month 5 and day 20.
			String chineseDate=AppUtils.formatDateChinese(birthdayStr, "yyyy-MM-dd");

			String year=null;
			String month=null;
			String day=null;
			Pattern pattern = Pattern.compile("(.*)(年)(.*)(月)(.*)(日)");
			Matcher matcher = pattern.matcher(chineseDate);
			if (matcher.matches()) {
				year =  matcher.group(1);
				month=matcher.group(3);
				day=matcher.group(5);
			}
			// Any failure while computing the age is printed and leaves ageText as "0".
			ageText = "0";
			try {
				// The deprecated Date constructor takes the year minus 1900 and a 0-based month,
				// so the month is lowered by one. calculateAge reads the values back through
				// getYear, getMonth and getDate, so the raw numbers return unchanged.
				Date birthDate = new Date(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
				ageText=calculateAge(birthDate);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}

			zodiac=zodiacFromDate(Integer.parseInt(month),Integer.parseInt(day));
		}
		return zodiac;
	}

	/**
	 * 根据月、日取星座
	 *
	 * @param month
	 *            1--12
	 * @param day
	 *            日
	 */
	private String zodiacFromDate(int month, int day) {
		// The 13th entry, 摩羯座 again, covers late December: month 12 day 25 is not below edge 22,
		// so index 12 is used.
		String[] zodiacs = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
				"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
		// Each entry is the first day of its month that belongs to the next sign. For month 3, day
		// 20 is below edge 21 and gives 双鱼座, while day 21 gives 白羊座. A month outside 1 to 12
		// indexes outside these arrays.
		int[] zodiacEdgeDates = { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 };

		if (day < zodiacEdgeDates[month - 1]) {
			return zodiacs[month - 1];
		} else {
			return zodiacs[month];
		}
	}


	public  String calculateAge(Date birthDay) {
        Calendar cal = Calendar.getInstance();
        if (cal.before(birthDay)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        // Today's year, 1-based month and day are read before the same Calendar is overwritten
        // with the birth date.
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH)+1;// 转为1-12，与出生月份一致
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(birthDay.getYear(), birthDay.getMonth(), birthDay.getDate());
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        // Age drops by one while this year's birthday is still ahead. For example, with years 30
        // apart and a birthday in month 5 on day 20, today in month 5 on day 10 gives 29, while
        // any day in month 6 gives 30.
        int age = yearNow - yearBirth;
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }

        // A birth date later than today is clamped to 0 instead of a negative age.
        if(age<0){
        	age=0;
        }
        return age+"";
    }
}
