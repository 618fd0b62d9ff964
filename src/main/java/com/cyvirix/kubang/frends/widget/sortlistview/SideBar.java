/*
 * Vertical alphabet index drawn as one column of LETTERS. Touching it maps the finger's y position
 * to a letter, highlights that letter, shows it in an optional hint TextView and reports it to a
 * LetterChangedListener. Lifting the finger clears the highlight and hides the hint.
 */
package com.cyvirix.kubang.frends.widget.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SideBar extends View {
    /**
     * Public and static, so every SideBar shares this array; its 28 entries set both the row
     * height and the touch mapping.
     */
    public static String[] LETTERS = {"+", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
            "Z", "#"};
    private LetterChangedListener letterListener;
    /**
     * -1 means no letter is highlighted.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();

    private TextView hintTextView;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView mTextDialog) {
        this.hintTextView = mTextDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a 560-pixel bar gives 20-pixel rows.
        int singleHeight = height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(Color.rgb(33, 65, 98));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(20);
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // The text baseline sits at the bottom of each row, e.g. "A" at index 1 with 20-pixel
            // rows is drawn at y 40.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // Resetting after each letter keeps the highlight color and fake bold from carrying
            // over to the next letter.
            paint.reset();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedItem = selectedIndex;
        final LetterChangedListener listener = letterListener;
        // e.g. a touch at y 300 on a 560-pixel bar gives 300 / 560 * 28 = 15, the letter "O".
        final int selectedIndex = (int) (y / getHeight() * LETTERS.length);

        switch (action) {
            // Only ACTION_UP clears the selection; every other action, cancel included, falls to
            // the default branch.
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                this.selectedIndex = -1;
                invalidate();
                if (hintTextView != null) {
                    hintTextView.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                // The listener and hint fire only when the finger enters a different row; indices
                // outside 0 to 27, such as y at or below the bottom edge, are ignored.
                if (oldSelectedItem != selectedIndex) {
                    if (selectedIndex >= 0 && selectedIndex < LETTERS.length) {
                        if (listener != null) {
                            listener.onLetterChanged(LETTERS[selectedIndex]);
                        }
                        if (hintTextView != null) {
                            hintTextView.setText(LETTERS[selectedIndex]);
                            hintTextView.setVisibility(View.VISIBLE);
                        }
                        this.selectedIndex = selectedIndex;
                        invalidate();
                    }
                }
                break;
        }
        // Returning true consumes every touch, so the bar receives the whole gesture.
        return true;
    }

    public void setOnTouchingLetterChangedListener(LetterChangedListener onTouchingLetterChangedListener) {
        this.letterListener = onTouchingLetterChangedListener;
    }
}
