/*
 * Builds an emoji panel: it inflates a layout holding a ViewPager and fills it with two grid pages
 * drawn from 35 generated names, ee_1 to ee_35. createView builds the name list before it builds
 * the pages, because createGridPage slices that list. Each grid gets an ExpressionAdapter over its
 * names plus a trailing delete_expression entry. Each grid also gets a SmileItemClickListener
 * built from this panel and that adapter, and setEditText stores the EditText the panel works
 * with.
 */
package com.cyvirix.weibo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.cyvirix.chat.ui.ExpressionAdapter;
import com.cyvirix.chat.ui.ExpressionPagerAdapter;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.views.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPanelView {
    Context context;
    private ViewPager viewPager;
    private List<String> expressionNames;//表情名称列表
    EditText editText;

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public View createView(Context context) {
        this.context = context;
        View mainView = View.inflate(this.context, R.layout.view_expressionpanel, null);
        //创建viewPager
        viewPager = (ViewPager) mainView.findViewById(R.id.face_viewpager);
        //创建表情名称列表
        expressionNames = buildExpressionNames(35);
        //创建两页表情
        final List<View> viewpagers = new ArrayList<>();
        View firstPage = createGridPage(this.context, 1);
        View secondPage = createGridPage(this.context, 2);
        viewpagers.add(firstPage);
        viewpagers.add(secondPage);
        viewPager.setAdapter(new ExpressionPagerAdapter(viewpagers));
        return mainView;
    }

    private View createGridPage(Context context, int position) {
        View mainView = View.inflate(context, R.layout.view_expression, null);
        ExpandGridView gridView = (ExpandGridView) mainView.findViewById(R.id.gridview);
        List<String> gridDatas = new ArrayList<>();
        if (position == 1) {
            // Page 1 takes indexes 0 to 19 (ee_1 to ee_20) and page 2 takes the rest, 15 names
            // when count is 35. With the delete entry, the grids hold 21 and 16 cells. Any other
            // position gets only the delete entry.
            gridDatas.addAll(expressionNames.subList(0, 20));
        } else if (position == 2) {
            gridDatas.addAll(expressionNames.subList(20, expressionNames.size()));
        }
        gridDatas.add("delete_expression");
        //创建表情分页
        ExpressionAdapter expressionAdapter = new ExpressionAdapter(context, 1, gridDatas);
        gridView.setAdapter(expressionAdapter);
        gridView.setOnItemClickListener(new SmileItemClickListener(ExpressionPanelView.this, expressionAdapter));
        return mainView;
    }

    /**
     * 生成表情名称列表
     */
    private List<String> buildExpressionNames(int count) {
        List<String> names = new ArrayList<>();
        // Numbering starts at 1 and includes count, so 35 gives ee_1 through ee_35.
        for (int i = 1; i <= count; i++) {
            names.add("ee_" + i);
        }
        return names;
    }
}
