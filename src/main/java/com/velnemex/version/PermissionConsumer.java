/*
 * Handles the Boolean outcome of a permission request. When it is granted, the subclass's
 * permissionGranted() runs. A denial shows a dialog naming the permission and offering to open the
 * system application-management screen.
 */
package com.velnemex.version;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Consumer;

public abstract class PermissionConsumer implements Consumer<Boolean> {

    private Context context;
    public PermissionConsumer(Context context) {
        this.context = context;
    }

    abstract protected String getPermissionString();

    abstract protected void permissionGranted();

    @Override
    public void accept(Boolean granted) {
        String rights = getPermissionString();
        // A denial with a null or empty permission string does nothing; granted is unboxed, so a
        // null value throws NullPointerException.
        if (!granted && !TextUtils.isEmpty(rights)) {
            new AlertDialog.Builder(context).setMessage(String.format("需要在设置中打开%s权限.", rights))
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //打开应用设置界面
                            Intent intent = new Intent("android.intent.action.MAIN");
                            // Targets the Settings app's application list by explicit class name;
                            // if no such activity exists, the exception is logged and the dialog
                            // still closes.
                            intent.setClassName("com.android.settings", "com.android.settings.ManageApplications");
                            try {
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            if (granted) {
                permissionGranted();
            }
        }
    }

    public Context getContext() {
        return context;
    }
}
