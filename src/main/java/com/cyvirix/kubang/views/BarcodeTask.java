/*
 * Generates a trade dialog's barcode and QR code off the main thread. It shows a progress dialog
 * first, then builds the barcode of the owner's content and publishes it as progress so the
 * preview appears early. It returns the QR bitmap, which onPostExecute puts into the owner's
 * barcodeView. Each step reads and writes the owner's fields directly.
 */
package com.cyvirix.kubang.views;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.QrCodeUtils;

class BarcodeTask extends AsyncTask<String, Bitmap, Bitmap> {

	final BarcodeDialog owner;

	BarcodeTask(BarcodeDialog owner) {
		this.owner = owner;
	}

	@Override
	protected Bitmap doInBackground(String[] params) {
		return generateBarcode(params);
	}

	/**
	 * Creates the barcode preview, then the QR code for the given url.
	 */
	protected Bitmap generateBarcode(String[] params) {
		try {
			// Size comes from dimension resources; the cast truncates the float pixel values.
			int width = (int) owner.getContext().getResources()
					.getDimension(R.dimen.barcodeWidth);
			int height = (int) owner.getContext().getResources()
					.getDimension(R.dimen.barcodeHeight);
			// A failure here is caught and no preview is published, but the QR code is still
			// generated.
			owner.previewBitmap = QrCodeUtils.createBarcodeBitmap(
					owner.barcodeContent, width, height);
			publishProgress(owner.previewBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// params[0] is the URL from loadBarcode; the result is null if QR generation failed.
		return owner.createQrBitmap(params[0]);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		applyBarcode(result);
	}

	@Override
	protected void onProgressUpdate(Bitmap... values) {
		updatePreview(values);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		owner.showProgressDialog("生成条形码，稍等");
	}

	protected void updatePreview(Bitmap[] values) {
		try {
			// Reads the owner's field rather than values, and skips a bitmap already recycled by
			// onDetachedFromWindow.
			if (owner.previewBitmap != null && !owner.previewBitmap.isRecycled()) {
				owner.previewView.setImageBitmap(owner.previewBitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onProgressUpdate(values);
	}

	/**
	 * 为ImageView添加二维码Bitmap
	 */
	protected void applyBarcode(Bitmap result) {
		super.onPostExecute(result);
		// Hides the progress dialog before the QR code appears.
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
		try {
			owner.barcodeBitmap = result;
			owner.barcodeView.setImageBitmap(result);
		} catch (Exception e) {
			// Reports the failure and closes the whole dialog.
			AppUtils.reportError(owner.getContext().getApplicationContext(), e
			);
			owner.dismiss();
			e.printStackTrace();
		}
	}

}
