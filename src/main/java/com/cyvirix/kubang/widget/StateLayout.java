/*
 * Frame layout that switches between loading, error, empty and success views as an asynchronous
 * load progresses. loadData moves the state to loading and hands a DataLoadTask to TaskExecutor.
 * That task runs the subclass's onLoad away from the caller and posts the result back, where
 * updateViews shows the matching child. The loading, error and empty views are built up front. The
 * success view is made only on the first success and then kept.
 */
package com.cyvirix.kubang.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.TaskExecutor;

abstract public class StateLayout extends FrameLayout {

    //数据加载结果
    public abstract LoadResult onLoad();

    //返回加载成功后显示的视图
    public abstract View onCreateSuccessView();

    //返回空视图，如果返回null，则使用默认的空视图
    public abstract View getEmptyView();

    private View errorView;
    private View emptyView;
    /**
     * Holds the loading view, which is shown in states 0 and 1.
     */
    private View contentView;
    private View successView;

    public StateLayout(Context context) {
        super(context);
        initViews();
    }

    /**
     * Runs from the constructor, so a subclass's getEmptyView is called before that subclass's own
     * field initializers and constructor body have run.
     */
    private void initViews() {
        setBackgroundColor(AndroidUtils.getColor2(R.color.background));
        state = 0;
        contentView = createLoadingView();
        if (contentView != null) {
            addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        errorView = createErrorView();
        if (errorView != null) {
            addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        emptyView = createEmptyView();
        if (emptyView != null) {
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        postUpdateViews();
    }

    private void postUpdateViews() {
        AndroidUtils.runOnUiThread(new LayoutUpdateTask(StateLayout.this));
    }

    /**
     * 0 idle, 1 loading, 3 error, 4 empty, 5 success. The last three come from LoadResult values.
     */
    int state;

    final void updateViews() {
        if (contentView != null) {
            contentView.setVisibility(state == 0 || state == 1 ? View.VISIBLE : View.INVISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(state == 3 ? View.VISIBLE : View.INVISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(state == 4 ? View.VISIBLE : View.INVISIBLE);
        }

        // Created only once. Later successes just make it visible again.
        if (state == 5 && successView == null) {
            successView = onCreateSuccessView();
            addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (successView != null) {
            successView.setVisibility(state == 5 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected boolean shouldReset() {
        return state == 3 || state == 4;
    }

    /**
     * 重新加载数据
     */
    synchronized public void loadData() {
        // Only the error and empty states restart. A layout that is loading or has succeeded keeps
        // its state, so repeated calls during a load start no second task.
        if (shouldReset()) {
            // 复位
            state = 0;
        }
        if (state == 0) {
            state = 1;
            DataLoadTask loadTask = new DataLoadTask(StateLayout.this);
            TaskExecutor.getInstance().execute(loadTask);
        }
        // Posted even when no load starts, so the visible child always matches the state.
        postUpdateViews();
    }

    protected View createLoadingView() {
        return AndroidUtils.inflateView(R.layout.loading);
    }

    protected View createEmptyView() {
        View view = getEmptyView();
        if (view == null) {
            // 使用默认的空视图
            view = AndroidUtils.inflateView(R.layout.default_empty_view);
        }
        return view;
    }

    /**
     * The retry button inside this layout calls loadData.
     */
    protected View createErrorView() {
        View view = AndroidUtils.inflateView(R.layout.with_retry_button_layout);
        View retryButton = view.findViewById(R.id.btnRetry);
        retryButton.setOnClickListener(new RetryClickListener(StateLayout.this));
        return view;
    }
}
