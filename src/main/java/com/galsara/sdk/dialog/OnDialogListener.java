/*
 * Dialog callback in which only onOK must be implemented; onDissmis defaults to doing nothing.
 */
package com.galsara.sdk.dialog;

import android.content.DialogInterface;

public interface OnDialogListener {
  void onOK(DialogInterface dialog, int which);

  default void onDissmis(DialogInterface dialogInterface) {};
}
