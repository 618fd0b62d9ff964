/*
 * Dialog that wraps a view given at construction, makes it the content when the dialog is first
 * created and can be cancelled by touching outside it. Window attach and detach are passed to an
 * optional DialogContainerListener before the default handling runs.
 */
package com.cyvirix.kubang.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 包含自定义功能的dialog
 */
public class ContainerDialog<T extends View> extends Dialog {
    private T contentView;
    private DialogContainerListener dialogListener;

    public ContainerDialog(Context context, int theme, T contentView) {
        super(context, theme);
        this.contentView = contentView;
    }

    public T getContentView() {
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is held from construction, so getContentView returns it even before the dialog
        // has been created or shown.
        setContentView(contentView);
        initWindow();
    }

    private void initWindow() {
        setCanceledOnTouchOutside(true); // 对话框以外的地方能否取消对话框
    }


    @Override
    public void onDetachedFromWindow() {
        if (dialogListener != null) {
            dialogListener.onDetached();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        if (dialogListener != null) {
            dialogListener.onAttached();
        }
        super.onAttachedToWindow();
    }
}
