/*
 * Wraps an android.app.Dialog whose content view comes from a subclass through
 * createContentView(). The constructor calls that method once, sizes the view to 85% of the screen
 * width and installs it with the soft keyboard hidden. The other methods either adjust the
 * window's size, flags or type, or pass show, dismiss, cancel and listener calls on to the wrapped
 * dialog. Setters that return the instance can be chained.
 */
package com.galsara.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galsara.sdk.R;
import com.galsara.sdk.Utils;

public abstract class BaseDialog {
  private Dialog dialog;
  public static final int dialogStyle = R.style.common_dialog_style;
  protected Context context;
  private Display display;

  /**
   * Subclasses override this to pick a dialog theme; returning 0 makes the constructor use
   * dialogStyle instead.
   */
  protected int getStyle() {
    return dialogStyle;
  }

  /**
   * createContentView() runs here, before any subclass field initializers, so a subclass may rely
   * only on fields it assigns inside that method and that have no initializer of their own.
   * Example: on a 1080-pixel-wide screen the content is 918 pixels wide (1080 * 0.85, truncated to
   * int), and its height follows the content.
   */
  public BaseDialog(Context context) {
    this.context = context;
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    display = windowManager.getDefaultDisplay();
    if (getStyle() == 0) {
      dialog = new Dialog(context, dialogStyle);
    } else {
      dialog = new Dialog(context, getStyle());
    }
    View contentView = createContentView();
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(((int) (Utils.getScreenWidth() * 0.85)), ViewGroup.LayoutParams.WRAP_CONTENT);
    contentView.setLayoutParams(params);
    // The view that was given the 85% width params is the one attached to the dialog.
    dialog.setContentView(contentView, params);
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }

  protected abstract View createContentView();

  /**
   * Takes effect only on API 19 and above; on older versions the call does nothing.
   */
  public void setFullScreen() {
    int sdkInt = Build.VERSION.SDK_INT;
    if (sdkInt >= Build.VERSION_CODES.KITKAT) {
      dialog
          .getWindow()
          .setFlags(
              WindowManager.LayoutParams.FLAG_FULLSCREEN,
              WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

  /**
   * Clearing the decor view's padding first lets a MATCH_PARENT size reach the screen edges. The
   * three sizing methods differ only in which dimension is MATCH_PARENT.
   */
  public void fillScreen() {
    Window window = dialog.getWindow();
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
    attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
    window.setAttributes(attributes);
  }

  public void setFullWidthWrapHeight() {
    Window window = dialog.getWindow();
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
    attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    window.setAttributes(attributes);
  }

  public void setWrapWidthFullHeight() {
    Window window = dialog.getWindow();
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
    window.setAttributes(attributes);
  }

  public void setWindowTypeAlert() {
    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
  }

  /**
   * Returns this so calls can be chained, for example with setCanceledOnTouchOutside.
   */
  public BaseDialog setCancelable(boolean cannel) {
    dialog.setCancelable(cannel);
    return this;
  }

  public BaseDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
    dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    return this;
  }

  public void show() {
    dialog.show();
  }

  public void dismiss() {
    dialog.dismiss();
  }

  public void cancel() {
    dialog.cancel();
  }

  public boolean isShowing() {
    return dialog.isShowing();
  }

  public BaseDialog setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
    dialog.setOnDismissListener(onDismissListener);
    return this;
  }
}
