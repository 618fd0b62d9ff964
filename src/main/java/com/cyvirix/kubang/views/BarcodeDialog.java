/*
 * Shows a trade's barcode and QR code in a dialog. onCreate sets the layout and calls loadBarcode,
 * which binds the views and starts a BarcodeTask. That task draws a barcode of the given content
 * as a preview and a QR code of a server URL that carries the trade id. The task writes both
 * bitmaps straight into this dialog's package-private fields and image views. onStop cancels the
 * task, and detaching from the window recycles both bitmaps.
 */
package com.cyvirix.kubang.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.QrCodeUtils;

/**
 * Dialog showing a barcode and a QR code for a trade.
 */
public class BarcodeDialog extends CommonDialog implements View.OnClickListener{

	/**
	 * BarcodeTask fills these: previewView gets the barcode and barcodeView the QR code, although
	 * barcodeView's layout id is qrcodeView.
	 */
	ImageView barcodeView, previewView;
	private RelativeLayout overlayLayout;
    private ImageView closeButton;
	/**
	 * Text encoded into the preview barcode; the QR code encodes the URL built in loadBarcode
	 * instead.
	 */
	String barcodeContent;
    ProgressDialog progressDialog;
    /**
     * Kept so that showProgressDialog can create its progress dialog from the constructor's
     * context.
     */
    private Context context;
	private String tradeId;
    Bitmap barcodeBitmap,previewBitmap;
	/**
	 * Only the latest task is kept; loadBarcode replaces it and onStop cancels it.
	 */
	private BarcodeTask barcodeTask;

	public BarcodeDialog(Context context, int theme, String tradeId,String content) {
		super(context, theme);
		this.context = context;
		this.tradeId = tradeId;
        this.barcodeContent=content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_barcode_single);
		// Runs after setContentView because loadBarcode looks up views in that layout.
		loadBarcode();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void loadBarcode() {
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        closeButton=(ImageView)findViewById(R.id.closeButton);
		overlayLayout = (RelativeLayout) findViewById(R.id.overlay);
		overlayLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
		barcodeView = (ImageView) this.findViewById(R.id.qrcodeView);
		previewView = (ImageView) this.findViewById(R.id.previewView);
		// Stops an earlier task that is still running so it can't overwrite the views. A new
		// instance is created because an AsyncTask can execute only once.
		if (barcodeTask != null && barcodeTask.getStatus() == AsyncTask.Status.RUNNING) {
			barcodeTask.cancel(true);
		}
		barcodeTask = new BarcodeTask(this);
		// For tradeId "T1" this is the base URL plus app.php?tradeType=kz_rc_dc&v=1.0&tradeId=T1,
		// which becomes params[0] of the task.
		String url = AppConfig.getBaseUrl() + "app.php?tradeType="
				+ "kz_rc_dc" + "&v=1.0" + "&tradeId="
				+ tradeId;
		barcodeTask.execute(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on the overlay or on the close button dismisses the dialog.
		case R.id.overlay:
			dismiss();
			break;
            case R.id.closeButton:
                dismiss();
                break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A cancelled AsyncTask skips onPostExecute, so a late result won't touch a stopped
		// dialog.
		if (barcodeTask != null) {
			barcodeTask.cancel(true);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		try {
			// Frees the bitmaps' pixel memory once the dialog leaves the window; BarcodeTask
			// checks isRecycled before showing the preview.
			if (barcodeBitmap != null) {
				barcodeBitmap.recycle();
			}
			if (previewBitmap != null) {
				previewBitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 生成二维码图片
	 */
	public Bitmap createQrBitmap(String url) {
		// Called on BarcodeTask's background thread; it returns null when QrCodeUtils throws, and
		// 500 is the size passed to it.
		Bitmap bitmap = null;
		try {
			bitmap = QrCodeUtils.createQrCodeBitmap(url, 500);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void showProgressDialog(String message) {
		// One progress dialog is reused: later calls only change its message, and show() is
		// skipped while it is already visible.
		if (progressDialog == null) {
			progressDialog = DialogFactory.createProgressDialog(context,
					message);
			progressDialog.setCanceledOnTouchOutside(true);
		} else {
			progressDialog.setMessage(message);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	
}
