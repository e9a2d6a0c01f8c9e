/*
 * Offers a bottom sheet with take-photo, pick-photo and cancel rows. onCreate inflates the layout,
 * finds the three rows, and only then attaches their handlers, since the handlers need the views
 * found first. Each photo row closes the dialog before calling back, so the caller opens the
 * camera or gallery with the sheet already gone.
 */
package com.galvedex.mylibrary.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvedex.mylibrary.R;

public class DialogPhotoSelect extends MyBaseDialog {

    private TextView take_photo;
    private TextView select_photo;
    private TextView do_cancel;
    private onSelectClickListener onSelectClickListener;

    /**
     * Set this before a photo row can be tapped: both photo handlers call the listener without a
     * null check.
     */
    public void setOnSelectClickListener(onSelectClickListener onSelectClickListener) {
        this.onSelectClickListener = onSelectClickListener;

    }

    public DialogPhotoSelect(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_select);
        initView();
        initListener();

    }

    private void initView() {
        take_photo = findViewById(R.id.take_photo);
        select_photo = findViewById(R.id.select_photo);
        do_cancel = findViewById(R.id.do_cancel);

    }

    private void initListener() {
        take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onSelectClickListener.onTakePhoto();
            }
        });
        select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onSelectClickListener.onSelectPhoto();
            }
        });
        do_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Cancel only closes the sheet and sends no callback.
              dismiss();
            }
        });
    }

    public interface onSelectClickListener {
        void onTakePhoto();

        void onSelectPhoto();

    }

    /**
     * Pins the window to the bottom and clears the decor padding, so that MATCH_PARENT width
     * reaches both screen edges. Height follows the content, and BottomAnim supplies the enter and
     * exit animation.
     */
    @Override
    public void init(Context context) {
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.BottomAnim);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }


    /**
     * Always reports the dialog as cancelable to the base dialog.
     */
    @Override
    public boolean isCancelAble() {
        return true;
    }

}
