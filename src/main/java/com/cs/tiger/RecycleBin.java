package com.cs.tiger;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 可回收每一行的容器, 内部维护了两个列表, 一个是回收栈, 一个是垃圾站
 */
public class RecycleBin {
	private WheelView wheelView;
	// Cached items
    private List<View> recycledViews;
    // Cached views for empty items
    private List<View> trashViews;
    
    /** 注入滚轮View */
    public RecycleBin(WheelView wheelView){
    	this.wheelView = wheelView;
    }

    // Recycles views outside of the given range
    // 对处于范围之外的视图进行回收操作
    public int recycleOutOfRange(LinearLayout itemsLayout, int index, ItemRange range) {
    	int newIndex = index;
        for (int i = 0; i < itemsLayout.getChildCount();) {
            if (!range.contains(index)) {
                recycleView(itemsLayout.getChildAt(i), index);
                itemsLayout.removeViewAt(i);
                if (i == 0) { // first item
                    newIndex++;
                }
            } else {
                i++; // go to next item
            }
            index++;
        }
        return newIndex;
    }
    
    /**
     * 获取一个回收栈中的View
     */
    public View getRecycledView() {
        return pollView(recycledViews);
    }

    public View getTrashView() {
        return pollView(trashViews);
    }

    /**
     * 清除遗留的项目
     */
    public void clearAll() {
        if (recycledViews != null) {
            recycledViews.clear();
        }
        if (trashViews != null) {
            trashViews.clear();
        }
    }
    
    /**
     * 把View添加到列表中
     * @param view 添加的视图
     * @param cache 于被添加的列表
     * @return 返回已经添加的列表
     */
    private List<View> addToList(View view, List<View> cache) {
        if (cache == null) {
            cache = new LinkedList<View>();
        }
        cache.add(view);
        return cache;
    }

    /**
     * 可自动判断添加到回收栈还是垃圾站
     * @param view 被添加的视图
     * @param location 被添加的View所处的位置
     */        
    private void recycleView(View view, int location) {
        int count = wheelView.getViewAdapter().getItemsCount();
        if ((location < 0 || location >= count) && !wheelView.isCyclic()) {
            // view is empty or out of range
            trashViews = addToList(view, trashViews);
        } else {
            while (location < 0) {
                location += count;
            }
            location %= count;
            recycledViews = addToList(view, recycledViews);
        }
    }

    /**
     * 从列表头部取出一个视图
     * @param cache 视图列表
     * @return 取出的视图
     */
    private View pollView(List<View> cache) {
        View view = null;
        if (cache != null && cache.size() > 0) {
            view = cache.get(0);
            cache.remove(0);
        }
        return view;
    }	
}
