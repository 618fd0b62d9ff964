/*
 * Binds one consumer entry to a list row: display name, avatar, gender background, constellation
 * and age. bindView prefers a note name from ContactCache and derives the constellation and age
 * from the birthday through parseBirthday. It then loads the avatar with a fallback image.
 * parseBirthday writes the age field as a side effect and bindView reads it right afterwards, so
 * the call order matters.
 */
package com.cyvirix.search.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.ConsumedPeopleBean;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.my.holder.BaseHolder;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消费者数据项Holder
 */
public class ConsumedPeopleHolder extends BaseHolder<ConsumedPeopleBean.ConsumedPeopleData> {

	@ViewInject(R.id.tv_consumed_people_name)
	private TextView nameView;

	@ViewInject(R.id.iv_consumed_people_avatar)
	private ImageView avatarView;

	@ViewInject(R.id.tv_consumed_people_gender)
	private TextView genderView;

	@ViewInject(R.id.tv_consumed_people_constellation)
	private TextView constellationView;

	/**
	 * Set by parseBirthday and shown in the gender view; if the age calculation throws, the value
	 * from the previous bind stays.
	 */
	private String age;

	@Override
	public View createView() {
		View view = AndroidUtils.inflateView(R.layout.item_consumed_people);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void bindView() {
		try {
			ConsumedPeopleBean.ConsumedPeopleData data = getData();

			// A looked-up note name is stored back on the item, so later binds of the same item
			// skip the cache while the stored name is non-null.
			if (data.noteName == null) {
				data.noteName = ContactCache.getNoteName(null, data.userId);
			}
			if (!TextUtils.isEmpty(data.noteName)) {
				nameView.setText(data.noteName);
			} else {
				nameView.setText(data.name);
			}
			if (data.gender != null) {
				if (data.gender.equals("男"))
					genderView.setBackgroundResource(R.drawable.shape_male_bg);
				else if (data.gender.equals("女"))
					genderView.setBackgroundResource(R.drawable.shape_famale_bg);
			} else {
				if ("男".equals(data.gender)) {
					genderView.setBackgroundResource(R.drawable.shape_male_bg);
				} else if ("女".equals(data.gender)) {
					genderView.setBackgroundResource(R.drawable.shape_famale_bg);
				}
			}

			if (data.birthday != null&& !"".equals(data.birthday)) {

				String sign = parseBirthday(data.birthday);
				if (sign == null) {
					sign = "神马座";
				}
				constellationView.setText(sign);
				// An empty age is shown as "0".
				if ("".equals(age)) {
					genderView.setText("0");
				} else {
					genderView.setText(age);
				}
			} else {
				constellationView.setText("");
				genderView.setText("");
			}

			// The previous avatar load is cancelled before a new one starts, so loadTask only
			// refers to the latest request.
			if (loadTask != null)
				AppUtils.cancelTasks(true, loadTask);
			loadTask = ImageLoader.displayWithFallback(data.icon, avatarView, R.drawable.me_photo_male);
		} catch (Exception e) {
			AppUtils.reportError(AndroidUtils.getContext(), e);
			e.printStackTrace();
		}
	}

	private ImageLoadTask loadTask;

	/**
	 * month runs from 1 to 12, and zodiacEndDay[month - 1] is the day in that month when the next
	 * sign begins; days before it get the sign at index month - 1. Example: month 3, day 15 starts
	 * with zodiacName[3], but 15 is below zodiacEndDay[2] = 21, so zodiacName[2] is returned. The
	 * thirteenth name gives December an entry at index 12.
	 */
	private String zodiacSign(int month, int day) {
		// 星座分割日
		int[] zodiacEndDay = { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22, };

		// 星座名称
		String[] zodiacName = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
				"处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };

		String sign = zodiacName[month];
		if (day < zodiacEndDay[month - 1]) {
			sign = zodiacName[month - 1];
		}
		return sign;
	}

	/**
	 * 根据生日计算得到年龄
	 * 
	 * @param birthDay 生日
	 * @return 年龄
	 */
	@SuppressWarnings("deprecation")
	public String calculateAge(Date birthDay) {
		Calendar cal = Calendar.getInstance();
		if (cal.before(birthDay)) {
			throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
		}
		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

		// getYear returns the year value that was given to the Date constructor, so the parsed
		// four-digit year reaches the calendar unchanged; getMonth counts from 0, as Calendar
		// does.
		cal.set(birthDay.getYear(), birthDay.getMonth(), birthDay.getDate());
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

		int age = yearNow - yearBirth;

		// Example: birth month 7 and current month 5 take one off the year difference. With equal
		// months, one is taken off only if the current day is earlier than the birth day.
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				// monthNow==monthBirth
				if (dayOfMonthNow < dayOfMonthBirth) {
					age--;
				}
			} else {
				// monthNow<monthBirth
				age--;
			}
		}

		if (age < 0) {
			age = 0;
		}
		return age + "";
	}

	private String parseBirthday(String birthday) {
		String constellation = null;

		if (birthday == null || birthday.length() < 1)
			return constellation;

		// The pattern below expects the reformatted text to carry year, month and day markers;
		// groups 1, 3 and 5 hold the three numbers.
		birthday = AppUtils.formatDateChinese(birthday, "yyyy-MM-dd");
		String year = null, month = null, day = null;
		Pattern pattern = Pattern.compile("(.*)(年)(.*)(月)(.*)(日)");
		Matcher matcher = pattern.matcher(birthday);
		if (matcher.matches()) {
			year = matcher.group(1);
			month = matcher.group(3);
			day = matcher.group(5);
		}

		try {
			// month - 1 because Date counts months from 0; any parse or range failure is only
			// logged, and age keeps its old value.
			age = calculateAge(new Date(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day)));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the pattern did not match, month and day are still null, so this parse throws and
		// bindView's catch reports the exception.
		constellation = zodiacSign(Integer.parseInt(month), Integer.parseInt(day));

		return constellation;
	}

	@Override
	public void recycle() {
		
	}

}
