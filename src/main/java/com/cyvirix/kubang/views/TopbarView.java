/*
 * Builds a title bar from XML attributes. The two-argument constructor reads side_menu,
 * titlebar_text, left_icon and bar_title, inflates topbar_layout and adds it to this layout. In
 * side-menu mode the left view is hidden and a menu with the user's avatar and a message tip is
 * added; otherwise the left view gets a FinishActivityClickListener. Setters then change the left,
 * title and right views. setTextColor and setBackArrowVisible share textColorMode and
 * backArrowVisible, which applyTextColor reads to choose the text colour and back arrow.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.RedTipType;
import com.cyvirix.kubang.utils.UserInfoHelper;

public class TopbarView extends  LinearLayout {
	
	private String title;
	private Drawable leftIcon;
	private boolean sideMenu;
	private int textColor;
	private int backArrowVisible = View.VISIBLE;
	private int textColorMode = 0;
	
	private View rootView;
	private TextView leftView;
	private TextView rightView;
	private TextView titleView;
	private ImageView rightImage;
	private ImageView redDot;
	private LinearLayout sideMenuContainer;
	Context context;

	/**
	 * Unlike the two-argument constructor, this one loads no attributes and inflates nothing, so
	 * context and every view field stay null. Setters guarded by a null check then do nothing.
	 */
	public TopbarView(Context context) {
		super(context, null);
	}

	public TopbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadAttributes(attrs);
	}

	/**
	 * The TypedArray is recycled as soon as its four values are read. textColor falls back to
	 * R.color.white, and title and leftIcon stay null when their attributes are missing.
	 */
	private void loadAttributes(AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.TopbarView);
		sideMenu = typedArray.getBoolean(R.styleable.TopbarView_side_menu, false);
		textColor = typedArray.getColor(R.styleable.TopbarView_titlebar_text, context.getResources().getColor(R.color.white));
		leftIcon = typedArray.getDrawable(R.styleable.TopbarView_left_icon);
		title = typedArray.getString(R.styleable.TopbarView_bar_title);
		typedArray.recycle();

		// Inflated with a null root and added at the end with addView, so the layout's root layout
		// parameters are not applied.
		View topBarView = LayoutInflater.from(context).inflate(R.layout.topbar_layout, null);
		rootView = topBarView.findViewById(R.id.topbar_root_view);
		leftView = (TextView) topBarView.findViewById(R.id.topbar_left_view);
		titleView = (TextView) topBarView.findViewById(R.id.topbar_title_view);
		rightView = (TextView) topBarView.findViewById(R.id.topbar_right_view);
		redDot = (ImageView) topBarView.findViewById(R.id.btn_img_circle_red);
		sideMenuContainer = (LinearLayout)topBarView.findViewById(R.id.topbar_side_menu_container);
		rightImage = (ImageView) topBarView.findViewById(R.id.topbar_right_image);

		
		
		leftView.setTextColor(textColor);
		titleView.setTextColor(textColor);
		rightView.setTextColor(textColor);
		
		titleView.setText(title);
		// Bounds must be set by hand because setCompoundDrawables, unlike the WithIntrinsicBounds
		// variant, draws nothing without them.
		if (leftIcon != null) {
			leftIcon.setBounds(0, 0, leftIcon.getMinimumWidth(),
					leftIcon.getMinimumHeight());
			leftView.setCompoundDrawables(leftIcon, null, null, null);
		}
		
		
		if (sideMenu) {
			leftView.setVisibility(View.GONE);
			sideMenuContainer.setVisibility(View.VISIBLE);
			setupSideMenu();
		}else {
			leftView.setVisibility(View.VISIBLE);
			sideMenuContainer.setVisibility(View.GONE);
			leftView.setOnClickListener(new FinishActivityClickListener(this));
		}
		
		// Red dot visibility is read once here; later changes to the preference need
		// refreshRedDot.
		if(redDot != null)
			refreshRedDot();
		
		addView(topBarView);
	}

	public void setLeftVisibility(int visibility, OnClickListener l) {
		if (leftView != null) {
			leftView.setVisibility(visibility);
			leftView.setOnClickListener(l);
		}
	}
	/**
	 * A res of 0 keeps the current left drawable and replaces only the click listener.
	 */
	public void setLeftButton(int res, OnClickListener l) {
		if (res != 0)
			leftView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
		leftView.setOnClickListener(l);
	}
	public void setLeftButton(int res, ClickCallback callback) {
		setLeftButton(res, new TopbarCallbackClickListener(this, callback));
	}
	/**
	 * Besides updating the view, this writes the text into the static KzhuoApplication.appName,
	 * which the call leaves set after this bar is gone.
	 */
	public void setTitle(String text,OnClickListener l ){
		if(titleView != null){
			titleView.setText(text);
			titleView.setOnClickListener(l);
		}
		KzhuoApplication.appName = text;
	}
	public void setRightImgVisible(int visible){
		if(this.rightImage != null){
			this.rightImage.setVisibility(visible);
		}
	}
	public void setRightVisibility(int visibility, OnClickListener l) {
		if (rightView != null) {
			rightView.setVisibility(visibility);
			rightView.setOnClickListener(l);
		}
	}
	/**
	 * drawable must be non-null. Any text is cleared so only the right-hand drawable shows, sized
	 * to its intrinsic width and height.
	 */
	public void setRightDrawable(Drawable drawable, OnClickListener l){
		if(rightView != null){
			rightView.setVisibility(View.VISIBLE);
			rightView.setText("");
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			rightView.setCompoundDrawables(null, null, drawable, null);
			rightView.setOnClickListener(l);
		}
	}
	/**
	 * Clears all compound drawables, so this undoes setRightDrawable.
	 */
	public void setRightText(String text, OnClickListener l) {
		if (rightView != null) {
			rightView.setVisibility(View.VISIBLE);
			rightView.setText(text);
			rightView.setCompoundDrawables(null, null, null, null);
			rightView.setOnClickListener(l);
		}
	}
	/**
	 * Unlike setRightText, this keeps the existing drawables and click listener.
	 */
	public void setTopbarRightText(String text){
		if(rightView != null){
			rightView.setVisibility(View.VISIBLE);
			rightView.setText(text);
		}
	}
	public void setLeftText(String text, OnClickListener l){
		if(leftView != null){
			leftView.setVisibility(View.VISIBLE);
			leftView.setText(text);
			leftView.setBackgroundResource(R.color.mm_title_btn_back_enable);
			leftView.setOnClickListener(l);
		}
	}
	public TextView getTopbarLeftView(){
		return leftView;
	}
	public TextView getTopbarTitleView(){
		return titleView;
	}
	public TextView getTopbarRightView(){
		return rightView;
	}
	/**
	 * Reads show_titlebar_circlered, defaulting to false. redDot must be non-null, which
	 * loadAttributes checks before its call.
	 */
	public void refreshRedDot(){
		if(AppPrefs.getBoolean(getContext(), "show_titlebar_circlered", false))
			redDot.setVisibility(View.VISIBLE);
		else
			redDot.setVisibility(View.GONE);
	}
	public void setBgColor(int res){
		rootView.setBackgroundColor(getResources().getColor(res));
	}
	/**
	 * Color.parseColor throws IllegalArgumentException for an unknown string; it is printed and
	 * the background stays unchanged.
	 */
	public void setBgColor(String colorString){
		try{
			rootView.setBackgroundColor(Color.parseColor(colorString));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * A null callback leaves any earlier click listener on the image.
	 */
	public void setRightImage(int res, ClickCallback callback){
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageResource(res);
		if(callback != null)
			rightImage.setOnClickListener(new TopbarCallbackClickListener(this, callback));
	}
	/**
	 * titleBar上显示侧边栏按钮
	 */
	private void  setupSideMenu(){
		// Avatar and message tip are filled only when logged in; otherwise the menu keeps its
		// layout defaults.
		View menuView = LayoutInflater.from(context).inflate(R.layout.menu_contents, null);
		ImageView userIcon = (ImageView)menuView.findViewById(R.id.common_user_photo);
		TextView msgTipText = (TextView)menuView.findViewById(R.id.msg_tip_view);
		if(AppPrefs.isLoggedIn()){
			String userIconString = UserInfoHelper.getUserIcon();
			Glide.with(context).load(userIconString).
			placeholder(R.drawable.kb_user_avatar_default).into(userIcon);
			if(RedTipType.SIDEMENUBTN.getRedTipNum() > 0){
				msgTipText.setVisibility(View.VISIBLE);
			}else {
				msgTipText.setVisibility(View.GONE);
			}
		}
		// Inserted at index 1, so the container must already hold at least one child, or addView
		// throws IndexOutOfBoundsException.
		sideMenuContainer.addView(menuView,1);
		sideMenuContainer.setOnClickListener(new MenuToggleClickListener(this));
	}
	/**
	 * 设置页面显示返回按钮
	 */
	public void setBackButton(String text, ClickCallback callback){
		// Hides the side menu but does not make leftView visible; with a null callback the
		// existing listener stays.
		sideMenuContainer.setVisibility(View.GONE);
		leftView.setText(text);
		if(callback != null)
			leftView.setOnClickListener(new TopbarCallbackClickListener(this, callback));
	}
	
	/**
	 * Mode 0 selects title_font_color and the dark arrow; any other value selects white and the
	 * white arrow. applyTextColor must run first because it sets textColor.
	 */
	public void setTextColor(int  mode){
		textColorMode = mode;
		applyTextColor();
		leftView.setTextColor(textColor);
		titleView.setTextColor(textColor);
		rightView.setTextColor(textColor);
	}
	
	/**
	 * GONE removes the arrow at once, and VISIBLE redraws it through applyTextColor. INVISIBLE
	 * only stores the value, so applyTextColor will later skip the arrow without removing one
	 * already shown.
	 */
	public void setBackArrowVisible(int visible){
		backArrowVisible = visible;
		if(GONE == visible){
			leftView.setCompoundDrawables(null, null, null, null);
		}else if(visible == VISIBLE){
			applyTextColor();
		}
	}
	
	/**
	 * When backArrowVisible is not VISIBLE, back stays null and the current left drawable is left
	 * as it is.
	 */
	private void applyTextColor(){
		Drawable back = null;
		if(textColorMode == 0){
			textColor = getResources().getColor(R.color.title_font_color);
			if(backArrowVisible == View.VISIBLE)
				back = getResources().getDrawable(R.drawable.kb_title_back_arrow); 
			
		}else {
			textColor = getResources().getColor(R.color.white);
			if(backArrowVisible == View.VISIBLE)
				back = getResources().getDrawable(R.drawable.kb_title_back_arrow_white); 
		}
		if(back != null){
			back.setBounds(0, 0, back.getMinimumWidth(), back.getMinimumHeight());
			leftView.setCompoundDrawables(back, null, null, null);
		}
	}
}
