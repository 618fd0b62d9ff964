/*
 * Callbacks for outside code that supplies contact data; ContactAdapter calls onLoadMore for list
 * type 1.
 */
package com.cyvirix.kubang.frends.widget.sortlistview;

/**
 * 加载联系人数据集
 *
 */
public interface LoadMoreListener {
    void onRefresh(); //刷新，重新获取数据集

    void onLoadMore(); //加载更多，分页
}
