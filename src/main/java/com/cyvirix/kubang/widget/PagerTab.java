/*
 * Draws a horizontal strip of tabs for a ViewPager, one TextView or ImageButton per page, with an
 * underline indicator, separators and edge glows. setViewPager must come first: it registers
 * PageListener on the pager and builds the tabs, and most methods then rely on viewPager,
 * pageCount and child i matching page i. When the tabs fit, onMeasure stretches them to equal
 * widths and horizontal drags are passed to the pager as fake drags. Otherwise the strip scrolls
 * itself over scrollRange, with flings and indicator scrolls sharing one scroller that
 * computeScroll advances. Pager callbacks move the indicator and mark the selected tab before
 * being forwarded to an optional outside listener.
 */
package com.cyvirix.kubang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AndroidUtils;

public class PagerTab extends ViewGroup {

    private Paint                    indicatorPaint;
    private Paint                    linePaint;

    private Context                  activity;

    /**
     * Shared by onInterceptTouchEvent and onTouchEvent. It becomes true once a move passes
     * touchSlop, or on a down while the scroller is still running.
     */
    private boolean                  isDragging                       = false;

    /**
     * Last scroller x read in computeScroll, left unclamped so it can fall below 0 or above
     * scrollRange; this lets computeScroll spot the frame where a fling first crosses an edge.
     */
    private int                      currentScrollX;

    ViewPager                        viewPager;
    ViewPager.OnPageChangeListener   pageChangeListener;
    /**
     * Created with the strip and set as the pager's listener in populateTabs.
     */
    private PageListener             pageListener                     = new PageListener(this);

    private float                    lastTouchX;

    private int                      touchSlop;

    /**
     * linePadding, lineWidth, tabPadding, textSize and indicatorHeight start in dp, and initialize
     * converts them to px in place.
     */
    private int                      linePadding                      = 12;
    private int                      lineWidth                        = 1;
    private int                      lineColor                        = 0x1A000000;

    /**
     * Pixels the strip can scroll, set by onMeasure as total tab width minus available width. It
     * is 0 when the tabs fit, which sends drags to the pager instead.
     */
    private int                      scrollRange                      = 0;
    /**
     * Strip scroll for one page step: scrollRange spread over the gaps between visible tabs.
     */
    private int                      scrollPerPage                    = 0;

    private int                      indicatorHeight                  = 3;
    /**
     * indicatorWidth and indicatorLeft give the indicator's span in content coordinates.
     * updateIndicator sets them, calculateIndicator clamps them, and onDraw reads them.
     */
    private int                      indicatorWidth;
    private int                      indicatorColor                   = 0xFFFFDA44;
    private int                      indicatorLeft;

    private int                      maxFlingVelocity;
    private ScrollerCompat           scroller;
    private VelocityTracker          velocityTracker;

    private EdgeEffectCompat         startEdgeEffect;
    private EdgeEffectCompat         endEdgeEffect;

    private int                      minFlingVelocity;

    private int                      tabPadding                       = 24;

    private int                      textSize                         = 16;
    /**
     * Passed unchanged to AndroidUtils.getDrawable2 as the background of every text tab.
     */
    private int                      tabBackground                    = 2130837669;
    private int                      textColorRes                     = R.color.pager_tab_text;

    /**
     * Size inside padding, chosen by onMeasure; onDraw uses contentHeight to bound the separators.
     */
    private int                      contentWidth;
    private int                      contentHeight;

    /**
     * Only populateTabs sets this, reading the adapter count once.
     */
    private int                      pageCount;
    /**
     * Package-private so PageListener can write them. selectedPage is -1 while the pager
     * is idle.
     */
    int                              leftTabIndex                     = 0;
    int                              selectedPage                     = 0;
    /**
     * Fraction of the left tab's width that the indicator's left edge has passed. For example,
     * left 150 over a tab at 100 with width 200 gives 0.25.
     */
    private float                    indicatorOffset;

    public PagerTab(Context context) {
        this(context, null);
    }

    public PagerTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The scroller, edge effects and tab views are made with the view's own context.
        this.activity = context;
        // initialize must run before initPaints, because initPaints reads lineWidth after it has
        // been converted to px.
        initialize();
        initPaints();
    }

    /**
     * Static bridge that lets PageListener reach the private setSelectedTab.
     */
    static void selectTab(PagerTab tab, int position) {
        tab.setSelectedTab(position);
    }

    private void initialize() {
        // Assume that the indicator height is 3dp.
        indicatorHeight = AndroidUtils.dpToPx(indicatorHeight);

        linePadding = AndroidUtils.dpToPx(linePadding);
        tabPadding = AndroidUtils.dpToPx(tabPadding);
        lineWidth = AndroidUtils.dpToPx(lineWidth);
        textSize = AndroidUtils.dpToPx(textSize);

        // ensure all tabs could be scroll.
        scroller = ScrollerCompat.create(activity);

        // Configuration.
        final ViewConfiguration configuration = ViewConfiguration
                .get(activity);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        startEdgeEffect = new EdgeEffectCompat(activity);
        endEdgeEffect = new EdgeEffectCompat(activity);

        // A ViewGroup skips onDraw by default; the indicator and separators are drawn there.
        setWillNotDraw(false);
    }

    private void initPaints() {
        // Draw indicator.
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(indicatorColor);

        // Draw separator.
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(lineColor);
    }

    /**
     * Throws IllegalStateException for a null pager or one without an adapter. Call it once per
     * strip: populateTabs adds children without clearing earlier ones.
     */
    public void setViewPager(ViewPager pager) {
        if (pager == null || pager.getAdapter() == null) {
            throw new IllegalStateException(
                    "ViewPager is null or ViewPager does not have adapter instance.");
        }

        this.viewPager = pager;
        populateTabs();
    }

    private void populateTabs() {
        // Takes the pager's single listener slot; outside code that wants pager callbacks must
        // register through this class's setOnPageChangeListener instead.
        viewPager.setOnPageChangeListener(pageListener);

        pageCount = viewPager.getAdapter().getCount();

        for (int i = 0; i < pageCount; i++) {
            // An adapter implementing SpanProvider gets icon tabs from the resource id that
            // getSpan(i) returns. Otherwise getPageTitle(i) must be non-null, since toString is
            // called on it.
            if (viewPager.getAdapter() instanceof SpanProvider) {
                addIconTab(i, ((SpanProvider) viewPager.getAdapter())
                        .getSpan(i));
            }
            else {
                addTextTab(
                        i,
                        viewPager.getAdapter().getPageTitle(i).toString());
            }
        }

        // If the tree observer is null, no layout listener is registered.
        final ViewTreeObserver vto = getViewTreeObserver();
        if (vto != null) {
            vto.addOnGlobalLayoutListener(new PagerTabLayoutListener(this));
        }
    }

    /**
     * PageListener forwards every pager callback to this listener, after it has updated the strip.
     */
    public void setOnPageChangeListener(
            ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Add tab in runtime.
     * 
     * @param title
     */
    private void addTextTab(int position, String title) {
        // The text size is applied in px because initialize already converted textSize from dp.
        TextView tab = new TextView(activity);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tab.setTextColor(AndroidUtils.getColorStateList2(textColorRes));
        tab.setBackgroundDrawable(AndroidUtils
                .getDrawable2(tabBackground));
        // A MATCH_PARENT height makes onMeasure give each text tab exactly the strip's content
        // height.
        tab.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));

        addTabView(position, tab);
    }

    /**
     * Add tab in runtime.
     * 
     * @param resId
     */
    private void addIconTab(int position, int resId) {
        ImageButton tab = new ImageButton(activity);
        tab.setImageResource(resId);
        tab.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        addTabView(position, tab);
    }

    /**
     * The click listener is bound to the page index, and addView at that index keeps child order
     * equal to page order.
     */
    private void addTabView(int position, final View tabView) {
        tabView.setFocusable(true);
        tabView.setOnClickListener(new PagerTabClickListener(this,
                position));
        tabView.setPadding(tabPadding, 0, tabPadding, 0);
        addView(tabView, position);
    }

    /**
     * First measures each visible tab by its layout params to get the total width and the tallest
     * height. It then either stretches the tabs to equal columns or records how far the strip can
     * scroll.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // get the base values from the parents
        final int parentWidth = MeasureSpec.getSize(widthMeasureSpec)
                - getPaddingLeft() - getPaddingRight();
        final int parentHeight = MeasureSpec.getSize(heightMeasureSpec)
                - getPaddingTop() - getPaddingBottom();
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // initialize to 0
        int totalWidth = 0;
        int totalHeight = 0;

        // get total wrap width of the children
        int skippedChild = 0;
        // Walks pageCount children rather than getChildCount, counting missing or GONE children in
        // skippedChild.
        for (int i = 0; i < pageCount; i++) {
            final View child = getChildAt(i);

            // ignore invisible ones
            if (child == null || child.getVisibility() == View.GONE) {
                skippedChild++;
                continue;
            }

            // measure the child to the contraints
            final LayoutParams layoutParams = child.getLayoutParams();
            LayoutParams childParams = layoutParams == null ? new LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
                    : layoutParams;
            // MATCH_PARENT maps to EXACTLY the parent size, WRAP_CONTENT to AT_MOST the parent
            // size, and a fixed value to EXACTLY that value. Height follows the same rule.
            int childWidthSpec = childParams.width == android.view.ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec
                    .makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY)
                    : childParams.width == android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                    ? MeasureSpec.makeMeasureSpec(parentWidth,
                            MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(childParams.width,
                            MeasureSpec.EXACTLY);
            int childHeightSpec = childParams.height == android.view.ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec
                    .makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY)
                    : childParams.height == android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                    ? MeasureSpec.makeMeasureSpec(parentHeight,
                            MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(childParams.height,
                            MeasureSpec.EXACTLY);
            child.measure(childWidthSpec, childHeightSpec);

            // get the measured values to compute the final dimension
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            totalWidth += childWidth;

            if (totalHeight < childHeight) {
                totalHeight = childHeight;
            }
        }

        // When the tabs fit, each visible tab is remeasured to an equal column with its height
        // unchanged. For example, parentWidth 1000 with 4 visible tabs gives (int)(250 + 0.5) =
        // 250 each.
        if (totalWidth <= parentWidth) {
            // Divide the width evenly among the tabs.
            int divisor = pageCount - skippedChild;
            int columnWidth = (int) (parentWidth / (divisor + 0.0f) + 0.5f);
            for (int i = 0; i < pageCount; i++) {
                View child = getChildAt(i);
                if (child == null || child.getVisibility() == View.GONE) {
                    continue;
                }
                child.measure(
                        MeasureSpec.makeMeasureSpec(columnWidth,
                                MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(),
                                MeasureSpec.EXACTLY));
            }

            scrollRange = 0;
            scrollPerPage = 0;
        }
        else {
            // Example: tabs totalling 1300 px in 1000 px give scrollRange 300. With 4 visible
            // tabs, scrollPerPage is (int)(300 / 3.0 + 0.5) = 100, so the last page reaches the
            // end.
            scrollRange = totalWidth - parentWidth;
            scrollPerPage = (int) (scrollRange / (pageCount - skippedChild
                    - 1.0f) + 0.5f);
        }

        // In EXACTLY mode the strip takes the given width even when the tabs are wider; the
        // overflow is reached by scrolling.
        if (widthMode == MeasureSpec.EXACTLY) {
            contentWidth = parentWidth;
        }
        else {
            contentWidth = totalWidth;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            contentHeight = parentHeight;
        }
        else {
            contentHeight = totalHeight;
        }

        setMeasuredDimension(
                contentWidth + getPaddingLeft() + getPaddingRight(),
                contentHeight + getPaddingTop() + getPaddingBottom());
    }

    /**
     * Only relays out when the bounds changed. It places visible tabs edge to edge from x 0, each
     * centred vertically.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            // lay out all children (tabs), in the strip's own coordinates from its left edge
            l = 0;
            int totalWidth = l;
            int height = b - t;
            int x = totalWidth;
            for (int i = 0; i < pageCount; i++) {
                final View child = getChildAt(i);

                if (child == null || child.getVisibility() == View.GONE) {
                    continue;
                }

                // Example: strip height 48 with a 40 px child gives top (int)(4.0 + 0.5) = 4.
                final int childCenterY = (int) ((height
                        - child.getMeasuredHeight()) / 2.0f + 0.5f);
                x += child.getMeasuredWidth();
                child.layout(l, childCenterY, x,
                        childCenterY + child.getMeasuredHeight());
                l = x;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw indicator
        int indicatorTop = getHeight();
        // The bar sits along the bottom edge in content coordinates, so it scrolls together with
        // the tabs.
        canvas.drawRect(indicatorLeft, indicatorTop - indicatorHeight,
                indicatorLeft + indicatorWidth, indicatorTop, indicatorPaint);

        // draw separators.
        for (int i = 0; i < pageCount - 1; i++) {
            // Each visible child before the last page gets a separator at its right edge, inset by
            // linePadding from the top and from contentHeight.
            final View child = getChildAt(i);
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }
            final View childNext = child;
            if (childNext == null) {
                continue;
            }
            canvas.drawLine(childNext.getRight(), linePadding,
                    childNext.getRight(), contentHeight - linePadding,
                    linePaint);
        }

        // The canvas is rotated so each glow, which EdgeEffectCompat draws along a top edge, lies
        // along the strip's left or right side.
        boolean needsInvalidate = false;
        if (!startEdgeEffect.isFinished()) {
            final int restoreCount = canvas.save();
            final int height = getHeight() - getPaddingTop()
                    - getPaddingBottom();
            final int width = getWidth();

            canvas.rotate(270);
            canvas.translate(-height + getPaddingTop(), 0);
            startEdgeEffect.setSize(height, width);
            if (startEdgeEffect.draw(canvas)) {
                needsInvalidate = true;
            }
            canvas.restoreToCount(restoreCount);
        }
        if (!endEdgeEffect.isFinished()) {
            final int restoreCount = canvas.save();
            final int width = getWidth();
            final int height = getHeight() - getPaddingTop()
                    - getPaddingBottom();

            canvas.rotate(90);
            // Shifting by scrollRange + width puts the right glow at the far end of the content,
            // where the view's right edge sits at full scroll.
            canvas.translate(-getPaddingTop(), -(scrollRange + width));
            endEdgeEffect.setSize(height, width);
            if (endEdgeEffect.draw(canvas)) {
                needsInvalidate = true;
            }
            canvas.restoreToCount(restoreCount);
        }
        // Keeps asking for frames while either glow is still animating.
        if (needsInvalidate) {
            postInvalidate();
        }
    }

    // Handling the drag action.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /*
         * This method JUST determines whether we want to intercept the motion. If we return true, onMotionEvent will be called
         * and we do the actual scrolling there.
         */
        final int action = ev.getAction();
        // Once a drag has started, later moves go straight to onTouchEvent without checking the
        // slop again.
        if (isDragging && action == MotionEvent.ACTION_MOVE) {
            return true;
        }

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            lastTouchX = ev.getX();
            // A down during a running fling starts a drag at once, so the touch catches the moving
            // strip.
            isDragging = !scroller.isFinished();
            break;
        case MotionEvent.ACTION_MOVE:
            /*
             * Locally do absolute value. lastTouchX is set to the x value of the down event.
             */
            final float currentX = ev.getX();
            final int xDiff = (int) Math.abs(currentX - lastTouchX);
            if (xDiff > touchSlop) {
                isDragging = true;
                lastTouchX = currentX;

                final ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps ancestors from intercepting the rest of this gesture once horizontal
                    // movement passes the slop.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            // Release the drag.
            isDragging = false;
            break;
        }

        return isDragging;
    }

    /**
     * Returns true for every event, so the strip keeps receiving the rest of a gesture once it
     * gets a down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        final int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            final float x = event.getX();
            // A down stops whatever the shared scroller is running, whether a fling or an
            // indicator scroll.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            lastTouchX = x;

            break;
        case MotionEvent.ACTION_MOVE:
            final float xMove = event.getX();
            // deltaX is measured from the last position that moved the strip, so each move applies
            // only the new distance.
            float deltaX = xMove - lastTouchX;
            if (!isDragging && (Math.abs(deltaX) > touchSlop)) {
                isDragging = true;
            }
            if (isDragging) {
                lastTouchX = xMove;

                dragScroll(deltaX);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (isDragging) {
                // Velocity in px per second, capped at the system maximum fling velocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                final float initialVelocity = velocityTracker
                        .getXVelocity();

                flingScroll(initialVelocity);
            }
        // ACTION_UP falls through, so both up and cancel clear the drag flag and recycle the
        // tracker.
        case MotionEvent.ACTION_CANCEL:
            isDragging = false;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            break;
        }
        return true;
    }

    /**
     * With no scroll range, the finger drags the ViewPager through a fake drag started on the
     * first move. Otherwise the strip scrolls opposite to the finger, limited to 0..scrollRange.
     * At a limit, it pulls that edge's glow by the move divided by the view width.
     */
    private void dragScroll(float deltaX) {
        if (scrollRange <= 0) {
            if (viewPager.isFakeDragging() || viewPager.beginFakeDrag()) {
                viewPager.fakeDragBy(deltaX);
            }
        }
        else {
            // A finger moving right scrolls toward 0; for example, deltaX 20.3 gives change
            // -(int)20.8 = -20.
            int change = -(int) (deltaX + 0.5);
            if (getScrollX() + change < 0) {
                change = 0 - getScrollX();

                startEdgeEffect.onPull(Math.abs(deltaX) / getWidth());

            }
            if (getScrollX() + change > scrollRange) {
                change = scrollRange - getScrollX();

                endEdgeEffect.onPull(Math.abs(deltaX) / getWidth());
            }
            scrollBy(change, 0);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * In pager mode, lifting the finger ends the fake drag so the pager can settle. In strip mode,
     * a lift at or below minFlingVelocity leaves the strip where it stopped.
     */
    private void flingScroll(float initialVelocity) {
        if (scrollRange <= 0) {
            if (viewPager.isFakeDragging()) {
                viewPager.endFakeDrag();
            }
        }
        else if (Math.abs(initialVelocity) <= minFlingVelocity) {
            return;
        }
        else {
            // Flings between 0 and scrollRange with 270 px of horizontal overscroll. That
            // overscroll is what lets computeScroll see the position cross an edge.
            scroller.fling(getScrollX(), 0, -(int) (initialVelocity + 0.5), 0,
                    0, scrollRange, 0, 0, 270, 0);

            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Runs every frame for both flings and the startScroll calls from updateIndicator, clamping
     * the applied scroll while keeping the raw value.
     */
    @Override
    public void computeScroll() {

        if (scroller.computeScrollOffset()) {
            int oldX = currentScrollX;
            currentScrollX = scroller.getCurrX();
            // onAbsorb fires only on the frame the position first crosses an edge, using the
            // scroller's current speed.
            if (currentScrollX < 0 && oldX >= 0) {
                startEdgeEffect.onAbsorb((int) scroller.getCurrVelocity());
            }
            else if (currentScrollX > scrollRange && oldX <= scrollRange) {
                endEdgeEffect.onAbsorb((int) scroller.getCurrVelocity());
            }

            // Clamp the scroll position; the unclamped value is kept for edge detection.
            int scrollX = currentScrollX;
            if (currentScrollX < 0) {
                scrollX = 0;
            }
            else if (currentScrollX > scrollRange) {
                scrollX = scrollRange;
            }

            scrollTo(scrollX, 0);
        }

        ViewCompat.postInvalidateOnAnimation(PagerTab.this);
    }

    /**
     * Clamps the indicator to lie between the first and last tabs, then finds the tab under its
     * left edge. It needs at least one tab, since it reads children 0 and pageCount - 1.
     */
    private void calculateIndicator() {

        // if indicator left < the first child left, set the indicator the first child.
        final View firstChild = getChildAt(0);
        if (indicatorLeft < firstChild.getLeft()) {
            indicatorLeft = firstChild.getLeft();
            indicatorWidth = firstChild.getWidth();
        }

        // if indicator left > the last child left, set the indicator the last child.
        final View lastChild = getChildAt(pageCount - 1);
        if (indicatorLeft > lastChild.getLeft()) {
            indicatorLeft = lastChild.getLeft();
            indicatorWidth = lastChild.getWidth();
        }

        // Record left tab
        for (int i = 0; i < pageCount; i++) {
            final View child = getChildAt(i);

            // The first tab starting to the right of indicatorLeft stops the loop, and the tab
            // before it is the one under the indicator. If indicatorLeft is at or past the last
            // tab's left, leftTabIndex and indicatorOffset stay unchanged.
            if (indicatorLeft < child.getLeft()) {
                leftTabIndex = i - 1;

                final View leftChild = getChildAt(leftTabIndex);
                // Calculate indicatorOffset
                indicatorOffset = (indicatorLeft - leftChild.getLeft())
                        / (leftChild.getWidth() + 0.0f);
                break;
            }
        }
    }

    /**
     * Called from PageListener.onPageScrolled with the left page and the fraction moved toward the
     * next page.
     */
    public void updateIndicator(int position, float positionOffset) {
        if (position >= pageCount) {
            return;
        }

        View selectedView = getChildAt(position);

        // Example: a tab at 200 with width 100 and offset 0.4 gives indicatorLeft (int)240.5 =
        // 240. With a next tab of width 150, the width becomes (int)(60 + 60 + 0.5) = 120.
        indicatorLeft = (int) (selectedView.getLeft()
                + selectedView.getWidth() * positionOffset + 0.5);

        final int nextTabPosition = position + 1;
        if (positionOffset > 0 && nextTabPosition < pageCount) {
            final View nextSelectedView = getChildAt(nextTabPosition);
            indicatorWidth = (int) (selectedView.getWidth()
                    * (1 - positionOffset)
                    + nextSelectedView.getWidth() * positionOffset + 0.5);
        }
        else {
            indicatorWidth = selectedView.getWidth();
        }

        calculateIndicator();

        // Example: scrollPerPage 100, position 2 and offset 0.5 give 200 + 50 = 250, which is then
        // clamped to 0..scrollRange.
        int newScrollXTo = scrollPerPage * position
                + (int) (scrollPerPage * positionOffset + 0.5);
        if (newScrollXTo < 0) {
            newScrollXTo = 0;
        }
        else if (newScrollXTo > scrollRange) {
            newScrollXTo = scrollRange;
        }

        // While a page is selected, the scroll takes 100 ms per page between it and position,
        // which is 0 ms when they match. When the pager is idle the scroll takes 100 ms.
        // startScroll restarts the shared scroller from the current x, which ends any running
        // fling.
        int duration = 100;
        if (selectedPage != -1) {
            duration = Math.abs(selectedPage - position) * 100;
        }

        // Each duration scroll per page 100 ms.
        scroller.startScroll(getScrollX(), 0, newScrollXTo - getScrollX(), 0,
                duration);
        ViewCompat.postInvalidateOnAnimation(PagerTab.this);
    }

    /**
     * Marks only the tab at position as selected, so selected-state drawables and colour lists on
     * the tabs can change.
     */
    private void setSelectedTab(int position) {
        for (int i = 0; i < pageCount; i++) {
            final View child = getChildAt(i);

            if (child != null) {
                if (position == i) {
                    // Selected.
                    child.setSelected(true);
                }
                else {
                    child.setSelected(false);
                }
            }
        }
    }

    /**
     * 对Viewpager事件监听
     */
    static class PageListener implements ViewPager.OnPageChangeListener {

        final PagerTab tab;

        PageListener(PagerTab tab) {
            this.tab = tab;
        }

        /**
         * Moves the indicator before forwarding, so the outside listener sees the strip already
         * updated.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            tab.updateIndicator(position, positionOffset);

            if (tab.pageChangeListener != null) {
                tab.pageChangeListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Idle resets selectedPage, so the next indicator scroll uses the flat 100 ms
            // duration.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                tab.selectedPage = -1;
            }

            if (tab.pageChangeListener != null) {
                tab.pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Set before selecting the tab, so later onPageScrolled calls time their scroll
            // against the new page.
            tab.selectedPage = position;
            PagerTab.selectTab(tab, position);

            if (tab.pageChangeListener != null) {
                tab.pageChangeListener.onPageSelected(position);
            }
        }

    }
}
