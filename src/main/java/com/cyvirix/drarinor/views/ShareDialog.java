/*
 * Dialog that shows a ShareGridView of share platforms. The constructor builds the grid at once:
 * type 0 lists five platforms, any other type lists three. It then attaches the helper listeners,
 * so that a touch on the grid or the back key calls hideGrid, the cancel button animates out
 * through ShareCancelListener, and showing the dialog animates the grid in. Share data, the share
 * listener and extra parameters are set afterwards through setters that pass them to the grid.
 */
package com.cyvirix.drarinor.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.share2.ActionTag;
import com.cyvirix.kubang.share2.ShareData;
import com.cyvirix.kubang.views.ShareGridView;
import com.cyvirix.share.ShareItem;
import com.cyvirix.share.SharePlatform;

import java.util.ArrayList;
import java.util.Map;

/**
 *
 * 分享对话框
 *
 */
public class ShareDialog extends Dialog {
	/**
	 * Package-private so the share listener classes can animate it.
	 */
	ShareGridView gridView;

	private Activity activity;
    private Map<String, Object> extParams;

    /**
     * Same as passing type 0, the full platform list.
     */
    public ShareDialog(Activity act) {
		super(act, R.style.BaseDialog);
		activity = act;
        initGrid(0);
	}

    public ShareDialog(Activity act, int type) {
        super(act, R.style.BaseDialog);
        activity = act;
        initGrid(type);
    }

    private void initGrid(int type){
        gridView = (ShareGridView) View.inflate(activity, R.layout.layout_share_grid, null);
        ArrayList<ShareItem> shareItems = new ArrayList<>();
        // Type 0 adds Wechat, WechatMoments, QQ, Qzone and Sina_Weibo; any other type keeps only
        // WechatMoments, Qzone and Sina_Weibo.
        if (type == 0) {
            shareItems.add(new ShareItem(SharePlatform.Wechat, null));
            shareItems.add(new ShareItem(SharePlatform.WechatMoments, null));
            shareItems.add(new ShareItem(SharePlatform.QQ, null));
            shareItems.add(new ShareItem(SharePlatform.Qzone, null));
            shareItems.add(new ShareItem(SharePlatform.Sina_Weibo, null));
        } else {
            shareItems.add(new ShareItem(SharePlatform.WechatMoments, null));
            shareItems.add(new ShareItem(SharePlatform.Qzone, null));
            shareItems.add(new ShareItem(SharePlatform.Sina_Weibo, null));
        }
        gridView.setShareItems(shareItems, 3);
        setContentView(gridView);
        gridView.setOnTouchListener(new ShareTouchListener(this));
        gridView.setDialogContainer(this);
        gridView.setOnCancelClickListener(new ShareCancelListener(this));
        this.setOnKeyListener(new ShareKeyListener(this));
        this.setOnShowListener(new ShareShowListener(this));
    }

	
	public void setShareData(ActionTag actTag, boolean isShare) {
		gridView.setShareCallback(actTag, isShare);
	}

	public void setShareListener(ShareData shareData){
        gridView.setShareHandListener(shareData);
    }

	
	/**
	 * Dismiss runs from onAnimationEnd, so the dialog stays up until the exit animation finishes.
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

    /**
     * The map is kept on this dialog and also handed to the grid.
     */
    public void setExtParams(Map<String, Object> extParams) {
        this.extParams = extParams;
        if (gridView != null) {
            gridView.setExtParams(extParams);
        }
    }
}
