/*
 * List adapter over the comments shown in RiceInfoActivity; each row is a RiceCommentView filled
 * from one RiceComment. The backing list may be null, in which case the count is 0, and append and
 * insert create it on demand. Comments inserted with selected set are also kept in
 * selectedComments, so removeSelectedComments can drop them all at once.
 */
package com.cyvirix.choufan.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvirix.choufan.rice.RiceComment;
import com.cyvirix.choufan.view.RiceCommentView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class RiceCommentAdapter extends BaseAdapter {
	final RiceInfoActivity activity;
	private List<RiceComment> riceComments;// 表示所有的评论集合
	private List<RiceComment> selectedComments;

	public RiceCommentAdapter(RiceInfoActivity riceInfoActivity,
			List riceList) {
		this.activity = riceInfoActivity;
		// The given list is kept by reference, so adds and removals here change the caller's list
		// too.
		this.riceComments = riceList;
		this.selectedComments = new ArrayList<RiceComment>();

	}

	/**
	 * 设置评论的集合
	 * 
	 * @param riceComments
	 */
	public void setComments(List<RiceComment> riceComments) {
		// Replaces the reference; null is allowed and shows an empty list.
		this.riceComments = riceComments;
		notifyDataSetChanged();
	}

	/**
	 * 追加评论的集合
	 * 
	 * @param riceList
	 */
	public boolean appendComments(Collection<? extends RiceComment> riceList) {
		boolean realAdded = false;
		// Null or empty input is ignored and returns false without a refresh.
		if (riceList != null && riceList.size() >= 1) {
			if (riceComments == null) {
				riceComments = new ArrayList<RiceComment>();
			}
			realAdded = riceComments.addAll(riceList);
			notifyDataSetChanged();
		}

		return realAdded;
	}

	/**
	 * 在指定位置添加评论
	 * 
	 * @param newComment
	 * @param position
	 */
	public void addComment(RiceComment newComment, int position,
			boolean selected) {
		try {
			if (selected) {
				this.selectedComments.add(newComment);
			}
			if (riceComments == null) {
				riceComments = new ArrayList<RiceComment>();
			}
			// The position must lie between 0 and the current size; otherwise add throws, the
			// exception is printed, and a selected comment stays in selectedComments anyway.
			riceComments.add(position, newComment);
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void removeSelectedComments() {
		if (riceComments != null && selectedComments.size() > 0) {
			// The view is not refreshed here, so callers need notifyDataSetChanged to show the
			// removal.
			riceComments.removeAll(selectedComments);
		}
	}

	@Override
	public int getCount() {
		return riceComments != null ? riceComments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return riceComments != null ? riceComments.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RiceCommentView commentView = null;
		// A recycled row is reused as a RiceCommentView; a new one is inflated only when none is
		// passed in.
		if (convertView == null) {
			// 评论条目布局
			commentView = (RiceCommentView) View.inflate(activity, R.layout.view_choufancomment,
					null);
		} else {
			commentView = (RiceCommentView) convertView;
		}

		RiceComment comment = (RiceComment) getItem(position);
		commentView.setCommentData(comment);
		return commentView;
	}

}
