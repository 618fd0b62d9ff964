/*
 * Dialog that shows a SelectGridView of RiceRollStage items taken from a response, together with
 * that response's leftAmt extra. The constructor builds the grid at once and wires the helper
 * listeners: a touch on the grid or the back key calls hideGrid, which animates the grid out and
 * dismisses when the animation ends, while showing the dialog animates the grid in. The picked
 * item reaches the SelectCallback through the grid's select listener.
 */
package com.cyvirix.drarinor.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.RiceRollStage;
import com.cyvirix.kubang.views.SelectGridView;

import java.util.ArrayList;
import java.util.List;

public class SelectDialog extends Dialog {
    private String leftAmt;

    /**
     * Package-private so GridShowListener can animate it in.
     */
    SelectGridView gridView;

    private ArrayList<RiceRollStage> items;
    private Activity activity;
    private SelectCallback callback;

    public SelectDialog(Activity activity, ResponseHolder<List<RiceRollStage>> responseHolder, SelectCallback callback) {
        super(activity, R.style.BaseDialog);
        this.activity = activity;
        // The cast needs data to be an ArrayList or null; any other List type throws
        // ClassCastException here.
        this.items = (ArrayList<RiceRollStage>) responseHolder.data;
        this.leftAmt = (String) responseHolder.getExtra("leftAmt");
        try {
            this.callback = callback;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    "The Activity must implement Callback interface...");
        }
        initView();
    }

    private void initView() {
        gridView = (SelectGridView) View.inflate(this.activity,R.layout.layout_select_grid,null);
        // With no items, the grid gets no item list but still receives the amount and the
        // listener.
        if (items != null) {
            gridView.setItems(items, items.size(), this.leftAmt);
        }
        gridView.setamt(this.leftAmt);
        gridView.setSelectListener(callback, leftAmt);

        setContentView(gridView);

        // Touches that reach the grid view itself close the dialog through
        // GridTouchDismissListener.
        gridView.setOnTouchListener(new GridTouchDismissListener(this));
        gridView.setDialogContainer(this);
        this.setOnKeyListener(new GridKeyListener(this));
        this.setOnShowListener(new GridShowListener(this));
    }

    /**
     * Dismiss is deferred until the out animation ends so the exit animation is visible; the
     * helper listeners call this instead of dismiss.
     */
    public void hideGrid() {
        gridView.animateOut(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

}
