/*
 * Shows a list of TagInfo items as CheckBox tags that wrap left to right into rows. setTags clears
 * the children and calls addTag for each entry. addTag inflates the tag layout, stores the TagInfo
 * as the view's tag, and checks the box when the status is "1" and tags are enabled. onMeasure and
 * onLayout apply the same row-breaking rule to the measured children, with horizontalSpacing
 * between items and verticalSpacing between rows; onLayout also caches each row's views, width and
 * height so rows can be centered. Check changes go to the listener from
 * setOnTagStateChangeListener, and getSelectedTagInfos reads the checked tags back.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.TagInfo;

import java.util.ArrayList;
import java.util.List;

public class TagGroup extends ViewGroup implements CompoundButton.OnCheckedChangeListener
{
	private float horizontalSpacing;
	private float verticalSpacing;
	/**
	 * -1 means no gravity is set; only Gravity.CENTER_HORIZONTAL changes placement, and any other
	 * value gives left-aligned rows.
	 */
	private int gravity = -1;
	
	
	/**
	 * addTag also reads this, so tags added after setAllTagEnable(false) arrive disabled and
	 * unchecked.
	 */
	private boolean tagsEnabled = true;
	
	private LayoutInflater inflater;

	/**
	 * Rebuilt on every onLayout pass; lineViews, lineWidths and lineHeights are parallel lists
	 * indexed by row.
	 */
	private List<List<View>> lineViews = new ArrayList<List<View>>();
	// 每行的宽度
	private List<Integer> lineWidths = new ArrayList<Integer>();
	// 每行的高度
	private List<Integer> lineHeights = new ArrayList<Integer>();
	// 埴充标签的layout id
	private int tagLayoutId;
	
	// 状态监听
	private TagStateChangeListener tagStateListener;
	
	
	public TagGroup(Context context)
	{
		this(context, null);
	}

	public TagGroup(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public TagGroup(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Spacing attributes default to 0 when absent and tagsEnabled defaults to true.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagGroup,
				defStyle, 0);
		
		horizontalSpacing = typedArray.getDimension(R.styleable.TagGroup_tagHorizontalSpacing, 0);
		
		verticalSpacing = typedArray.getDimension(R.styleable.TagGroup_tagVerticalSpacing, 0);
		
		// 初始化设置tag
		tagsEnabled = typedArray.getBoolean(R.styleable.TagGroup_tagsEnabled, true);
		
		typedArray.recycle();
		
		inflater = LayoutInflater.from(context);
		
		// setTagLayout replaces this only for tags added later; the layout's root must be a
		// CheckBox because addTag and getSelectedTagInfos cast to it.
		tagLayoutId = R.layout.button_tag2;
	}
	
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams()
	{
		return createDefaultLayoutParams();
	}

	/**
	 * Children added without params get this margin-aware type, which keeps the MarginLayoutParams
	 * casts in onMeasure and onLayout valid.
	 */
	protected LayoutParams createDefaultLayoutParams()
	{
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
	{
		return createLayoutParams(attrs);
	}
	
	public LayoutParams createLayoutParams(AttributeSet attrs)
	{
		return new LayoutParams(getContext(), attrs);
	}
	
	public void addTag(TagInfo tagInfo)
	{
		if (null != tagInfo) {
			
			// Inflated with this as parent but not attached, so the XML's layout params are built
			// through generateLayoutParams and addView attaches the view below.
			final CheckBox btn = (CheckBox) inflater.inflate(this.tagLayoutId, this, false);
			btn.setText(tagInfo.getTagName());
			
			// The status is compared as the string "1", so any other value, including null, leaves
			// the box unchecked. The check happens before the listener is attached, so it is not
			// reported to tagStateListener.
			if ("1".equals(tagInfo.getStatus()) && tagsEnabled)
			{
				// 设置状态
				btn.setChecked(true);
			}
			
			// 设置tag
			btn.setTag(tagInfo);
			
			// 设置是否可用
			btn.setEnabled(tagsEnabled);
			
			// 设置监听
			btn.setOnCheckedChangeListener(this);
			
			addView(btn);
			
		}
	}
	
	/**
	 * Walks the children in add order and collects the TagInfo that addTag stored on each checked
	 * box; the result is an empty list when nothing is checked.
	 */
	public List<TagInfo> getSelectedTagInfos()
	{
		List<TagInfo> selected = new ArrayList<TagInfo>();
		
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			CheckBox tagButton = (CheckBox) getChildAt(i);
			if (tagButton.isChecked())
			{
				selected.add((TagInfo) tagButton.getTag());
			}
		}
		
		return selected;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		// Every tag box reports here; changes are dropped until a listener is set.
		if (null != this.tagStateListener)
		{
			tagStateListener.onTagStateChange(button, isChecked);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// 清空
		lineViews.clear();
		lineWidths.clear();
		lineHeights.clear();

		// 得到父控件的宽度
		int width = getWidth();

		int lineWidth = 0;
		int lineHeight = 0;
		// 记录每行的View
		List<View> lineView = new ArrayList<View>();
		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++)
		{
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child
					.getLayoutParams();

			int cWidth = child.getMeasuredWidth();
			int cHeight = child.getMeasuredHeight();

			// 如果当前宽度加上子VIEW的宽度超过父空间宽度，那么久换行
			if ((lineWidth == 0 ? 0 : horizontalSpacing) + lineWidth + cWidth + lp.leftMargin
					+ lp.rightMargin > width)
			{
				// 记录高度
				lineHeights.add(lineHeight);
				// 记录当前View
				lineViews.add(lineView);
				// 换行
				lineView = new ArrayList<View>();
				// 记录宽度
				lineWidths.add(lineWidth);
				// 记录高度
				lineHeight = cHeight + lp.topMargin + lp.bottomMargin;
				// 换行，清空
				lineWidth = 0;
			}
			// Spacing is added only before an item that is not first in its row. Example: width
			// 300, spacing 10, children 120 wide with no margins. The first child gives 120 and
			// the second gives 120+10+120=250. The third would need 10+250+120=380>300, so it
			// starts a new row at 120. A child wider than the group still takes the break branch,
			// so it records the current row, even an empty one, before it.
			lineWidth += (lineWidth == 0 ? 0 : horizontalSpacing) + cWidth + lp.leftMargin + lp.rightMargin;
			lineHeight = Math.max(lineHeight, cHeight + lp.topMargin
					+ lp.bottomMargin);

			lineView.add(child);
		}

		// 处理最后行
		lineHeights.add(lineHeight);
		// The last row is never closed inside the loop, so it is recorded here; with no children
		// this records a single empty row.
		lineViews.add(lineView);
		lineWidths.add(lineWidth);

		int left = 0;
		int top = 0;

		int lineNum = lineViews.size();

		for (int i = 0; i < lineNum; i++)
		{
			// Each row restarts at the left edge, or at half the leftover width when centered:
			// width 300 with a 250-wide row gives left 25.
			left = 0;
			
			// 设置居中
			if (gravity == Gravity.CENTER_HORIZONTAL)
			{
				left = (width - lineWidths.get(i)) / 2;
			}

			// 每一行
			lineView = lineViews.get(i);
			lineHeight = lineHeights.get(i);

			for (int j = 0; j < lineView.size(); j++)
			{
				View child = lineView.get(j);
				// GONE children are skipped when placed, but they were still counted in the row
				// widths above.
				if (child.getVisibility() == View.GONE)
				{
					continue;
				}
				MarginLayoutParams lp = (MarginLayoutParams) child
						.getLayoutParams();
				// 计算childView的具体位置
				int lc = left + lp.leftMargin;
				int tc = top + lp.topMargin;
				int rc = lc + child.getMeasuredWidth();
				int bc = tc + child.getMeasuredHeight();
				child.layout(lc, tc, rc, bc);

				// Advances by the same amount counted into lineWidths, so a centered row spans
				// exactly its computed width.
				left += horizontalSpacing + child.getMeasuredWidth() + lp.leftMargin
						+ lp.rightMargin;
			}
			top += verticalSpacing + lineHeight;
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

		// 如果是warp_content情况下，记录宽和高
		int width = 0;
		int height = 0;

		/**
		 * 记录每一行的宽度和高度
		 */
		int lineWidth = 0;
		int lineHeight = 0;

		int cCount = getChildCount();

		// 遍历每个子元素
		for (int i = 0; i < cCount; i++)
		{
			View child = getChildAt(i);
			// 测量每一个child的宽和高
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// 得到child的lp
			MarginLayoutParams lp = (MarginLayoutParams) child
					.getLayoutParams();
			// 当前子空间实际占据的宽度
			int childWidth = child.getMeasuredWidth() + lp.leftMargin
					+ lp.rightMargin;
			// 当前子空间实际占据的高度
			int childHeight = child.getMeasuredHeight() + lp.topMargin
					+ lp.bottomMargin;

			/**
			 * 如果加入当前childView，超出最大宽度，则的到目前最大宽度给width，类加height 然后开启新行
			 */
			if ((lineWidth == 0 ? 0 : horizontalSpacing) + lineWidth + childWidth > sizeWidth)
			{
				// Closes the current row: the widest row so far is kept, the current child starts
				// the new row, and the closed row's height is added, with spacing only after the
				// first row.
				width = Math.max(lineWidth, width);
				lineWidth = childWidth;
				height += (height == 0 ? 0 : verticalSpacing) + lineHeight;
				lineHeight = childHeight;
			} else
			// 否则累加值lineWidth,lineHeight取最大高度
			{
				lineWidth += (lineWidth == 0 ? 0 : horizontalSpacing) + childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			}
			// 如果是最后一个，则将当前记录的最大宽度和当前lineWidth做比较
			if (i == cCount - 1)
			{
				// Runs only for the last child and folds the still-open row into the totals; with
				// no children, width and height stay 0.
				width = Math.max(lineWidth, width);
				height += (height == 0 ? 0 : verticalSpacing) + lineHeight;
			}

		}

		// EXACTLY uses the size given by the parent; any other mode reports the wrapped content
		// size computed above.
		setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth
				: width, (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight
				: height);

	}
	
	public void setAllTagEnable(boolean enableTags)
	{
		// Stored so that later addTag calls use the same setting; existing checked states are not
		// changed.
		tagsEnabled = enableTags;
		
		int cCount = getChildCount();
		
		for (int i = 0; i < cCount; i++)
		{
			((CheckBox)getChildAt(i)).setEnabled(enableTags);
		}
	}
	
	public void setGravity(int gravity)
	{
		this.gravity = gravity;
	}
	
	public void setOnTagStateChangeListener(TagStateChangeListener l)
	{
		// instanceof is false for null, so passing null keeps any listener already set.
		if (l instanceof TagStateChangeListener)
			this.tagStateListener = l;
	}
	
	public void setTagLayout(int layoutId)
	{
		this.tagLayoutId = layoutId;
	}
	
	public void setTags(List<TagInfo> tags)
	{
		if (null != tags)
		{
			// Only a non-null list replaces the tags; null leaves the current ones, and an empty
			// list clears them all.
			this.removeAllViews();
			for (TagInfo t : tags)
				addTag(t);
		}
	}

	/**
	 * Margin-aware params, so each child's layout margins are counted in both measuring and
	 * layout.
	 */
	public static class LayoutParams extends ViewGroup.MarginLayoutParams
	{
		public LayoutParams(int width, int height)
		{
			super(width, height);
		}
		
		public LayoutParams(Context c, AttributeSet attrs)
		{
			super(c, attrs);
		}
	}
}
