/*
 * A collapsible search bar. It inflates a header with an edit text, search icon, cancel button and
 * hint, and slides an anchor view with two value animators. setAnchorView supplies the anchor,
 * slide distance and start value, then builds the animators; with no anchor, the bar animates
 * itself. showSearchBar enlarges a SearchLayoutHost anchor and runs the show animation.
 * startSearch and endSearch toggle the edit text, keyboard and searchFlag and inform the host.
 * hideSearchBar clears the host's forced height and runs the hide animation.
 */
package com.cyvirix.kubang.frends.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AppUtils;

import java.lang.reflect.Method;

public class SearchView extends LinearLayout{
    EditText searchEditText;
    TextChangedListener textChangeListener;
    View anchorView;
    private View searchIconView;
    private View searchTriggerView;
    private int showDuration = 200;
    private int hideDuration = 200;
    /**
     * anchorOffset is the distance the anchor slides up; anchorStart is its resting value.
     */
    float anchorOffset;
    float anchorStart;
    Context activityContext;
    View cancelButton;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    ClickHandler cancelListener;
    /**
     * True when no anchor was given. The bar then animates itself, and no SearchLayoutHost calls
     * are made.
     */
    boolean selfAnchor;
    private boolean searchFlag;
    private RefreshCallback showEndListener;
    private ConfirmCallback hideEndListener;
    private TextView hintView;
    /**
     * The anchor height captured on the first show, so repeated shows add the offset to the
     * original height rather than to an already enlarged one.
     */
    private int baseHeight;
    private String textHint = "搜索";

    public SearchView(Context context) {
        super(context, null, 0);
        initView(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        try {
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            activityContext = context;
            View searchView = LayoutInflater.from(context).inflate(R.layout.header_view, null);
            searchEditText = (EditText) searchView.findViewById(R.id.editText);
            searchIconView = searchView.findViewById(R.id.search_icon);
            searchIconView.setOnClickListener(new SearchOpenClickListener(this));
            cancelButton = searchView.findViewById(R.id.cancel_button);
            cancelButton.setOnClickListener(new SearchClearClickListener(this));
            searchTriggerView = searchView.findViewById(R.id.search_layout);
            searchTriggerView.setOnClickListener(new SearchCancelClickListener(this));
            hintView = (TextView) searchView.findViewById(R.id.search_view_hint);
            searchEditText.addTextChangedListener(new SearchTextWatcher(this));
            setOrientation(VERTICAL);
            addView(searchView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setOnTextChangeListener(TextChangedListener listener) {
        textChangeListener = listener;
    }


    public String getText() {
        return searchEditText.getText().toString();
    }

    public void setText(String text) {
        searchEditText.setText(text);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        if (listener != null) {
            // A null listener changes nothing. Otherwise the keyboard's action key becomes search.
            searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchEditText.setOnEditorActionListener(listener);
        }
    }

    public void setShowDuration(int millisecond) {
        showDuration = millisecond;
    }

    public void setHideDuration(int millisecond) {
        hideDuration = millisecond;
    }

    public void setTextHit(String hit) {
        textHint = hit;
        if (hintView != null) {
            hintView.setHint(hit);
        }
    }

    private void setupAnimators() {
        // With no anchor, this view becomes the target and selfAnchor makes show and hide skip the
        // host calls.
        if (anchorView == null) {
            anchorView = this;
            selfAnchor = true;
        }
        // Show runs from anchorStart to -anchorOffset, and hide runs back. For example, start 0
        // and offset 120 animate 0 to -120, then -120 to 0. The update listeners decide what these
        // values move.
        showAnimator = ValueAnimator.ofFloat(anchorStart, -anchorOffset);
        showAnimator.setTarget(anchorView);

        hideAnimator = ValueAnimator.ofFloat(-anchorOffset, anchorStart);
        hideAnimator.setTarget(anchorView);

        showAnimator.addUpdateListener(new SearchSlideAnimListener(this));

        hideAnimator.addUpdateListener(new SearchSlideEndListener(this));
    }

    public void setAnchorView(View view, float initOffset, float startLength) {
        anchorView = view;
        // startLength is stored as the slide distance, and initOffset as the resting start value.
        anchorOffset = startLength;
        anchorStart = initOffset;
        setupAnimators();
    }

    public void setCenterIconVisible(int visibility) {
        findViewById(R.id.center_icon).setVisibility(visibility);
    }

    private void measureAnchor(int width, int height) {
        if (anchorView != null) {
            try {
                // View.onMeasure is protected, so reflection calls it on the anchor with the given
                // exact specs; any failure is only printed.
                Class viewClass = Class.forName("android.view.View");
                Method onMeasureMethod = viewClass.getDeclaredMethod("onMeasure", Integer.TYPE, Integer.TYPE);
                onMeasureMethod.setAccessible(true);
                onMeasureMethod.invoke(anchorView, width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void showSearchBar() {
        if (!selfAnchor) {// 若不是自身则将要动画的anchorView的高度增加
            if(baseHeight==0)
                baseHeight = anchorView.getMeasuredHeight();
            ((SearchLayoutHost) anchorView).setMeasuredHeight((int) (baseHeight + anchorOffset));
            // The host stores the new height for its own onMeasure and is measured at once at its
            // current width. For example, base 300 plus offset 120 gives exactly 420. The anchor
            // must implement SearchLayoutHost or the cast above throws.
            measureAnchor(MeasureSpec.makeMeasureSpec(anchorView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (baseHeight + anchorOffset), MeasureSpec.EXACTLY));
        }
        if (showAnimator != null) {
            showAnimator.setDuration(showDuration).start();
        }
    }

    final void startSearch() {
        // The callback fires before the edit text is enabled and focused. The host then learns
        // that search is on, and in the relative layout that attaches the list listener.
        if (showEndListener != null) {
            showEndListener.onRefresh();
        }
        searchIconView.setVisibility(GONE);
        searchEditText.setHint(textHint);
        searchEditText.setEnabled(true);
        searchEditText.requestFocus();
        searchFlag = true;
        if (!selfAnchor) {
            ((SearchLayoutHost) anchorView).setSearchFlag(searchFlag);
        }
        AppUtils.showSoftInput2((Activity) activityContext,searchEditText);
    }

    final void endSearch() {
        searchIconView.setVisibility(View.VISIBLE);
        searchEditText.setEnabled(false);
        // Clearing the text also runs the attached text watcher.
        searchEditText.setText("");
        if (hideEndListener != null) {
            hideEndListener.onConfirm();
        }
        searchFlag = false;
        if (!selfAnchor) {
            ((SearchLayoutHost) anchorView).setSearchFlag(searchFlag);
        }
        AppUtils.hideSoftInput((Activity) activityContext);
    }

    /**
     * Turns off the host's baseline layout and clears its forced height before animating. The
     * animation runs only while searchFlag is still true, so calling this after endSearch skips
     * it.
     */
    public void hideSearchBar() {
        if (!selfAnchor) {// 若不是自身则将要动画的anchorView的高度恢复
            ((SearchLayoutHost) anchorView).setLayout(false);
            ((SearchLayoutHost) anchorView).setMeasuredHeight(0);
        }
        if (hideAnimator != null && searchFlag) {// 只有在显示的时候才可以动画
            hideAnimator.setDuration(hideDuration).start();
        }
    }

    public boolean getSearchFlag() {
        return searchFlag;
    }

    public void setOnCancelClickListener(ClickHandler listener) {
        cancelListener = listener;
    }

    public void setOnShowAnimationEndListener(RefreshCallback listener) {
        showEndListener = listener;
    }

    public void setHideAnimationEndListener(ConfirmCallback listener) {
        hideEndListener = listener;
    }

    public void setOnMyEditorActionListener(TextEnteredListener listener) {
        if (listener != null) {
            searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            // The listener is wrapped together with this view instead of being set directly.
            searchEditText.setOnEditorActionListener(new SearchSubmitListener(this, listener));
        }
    }

}
