/*
 * Shows an invite poster: a background picture with a QR code placed over it by percentages, plus
 * the user's avatar. The host calls setInfo to pick the background and QR position, and setQrcode
 * to draw the code. Both use views bound in onCreateView, so they work only after the view exists.
 * A tap goes to the registered listener or, without one, asks InviteCode2Activity to hide the
 * fragment. A long press, once storage-write permission is held, offers saving or sharing the
 * poster, and a permission grant replays that long press.
 */
package com.velnemex.index;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.percentlayout.widget.PercentLayoutHelper;

import com.example.kotilnbase.R;
import com.velnemex.activity.BaseFragment;
import com.velnemex.info.Info;
import com.velnemex.all.wannoo.ShareActivity;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoInviteCode2;
import com.velnemex.utils.ToolsPermissionManagement;
import com.velnemex.base.tools.ToolsToast;
import com.wsm.view.EncodingHandler;

import java.io.File;

public class InviteCode2Fragment extends BaseFragment {

    private Context context;
    private View inflate;
    private View percent;
    private ImageView imageBg;
    private ImageView image;
    private InfoInviteCode2 infoData;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        context = getActivity();

        // The inflated view is kept in a field, so a later onCreateView returns the same tree and
        // listeners instead of inflating and binding again.
        if (inflate == null) {
            inflate = inflater.inflate(com.velnemex.micromall.R.layout.fragment_invite_code2, container, false);

            percent = inflate.findViewById(R.id.percent);
            percent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onClick(infoData);
                    } else {
                        ((InviteCode2Activity) getActivity()).hideFragment();
                    }
                }
            });

            percent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // When permission is missing, isGetPermission has already sent the request, so
                    // returning false here leaves the dialog to the replayed long press after a
                    // grant.
                    if (!isGetPermission()) {
                        return false;
                    }

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setItems(new String[] { "保存到手机", "分享到朋友圈", "分享给微信好友" },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // Index 0 is the save item and writes the whole poster view;
                                    // the other two indexes are share targets.
                                    if (which == 0) {
                                        ToolsImage.saveView(context, percent);
                                        return;
                                    }

                                    // the share items map to share modes starting at 0
                                    shareImage2WeChat(which - 1);
                                }
                            });
                    alertDialog.show();
                    // Returning true consumes the long press once the dialog opens.
                    return true;
                }
            });

            imageBg = inflate.findViewById(com.velnemex.micromall.R.id.image_bg);
            image = inflate.findViewById(com.galsara.sdk.R.id.image);

            ImageView imageUser = inflate.findViewById(com.velnemex.micromall.R.id.image_user);
            ToolsImage.loader(context, ToolsUser.getUserImage(), imageUser);
        }

        return inflate;
    }


    private void shareImage2WeChat(int shareMode) {
        // The poster is written under the name "weixin" first; if that save reports failure, a
        // toast is shown and nothing is shared.
        if (!ToolsImage.saveView(context, percent, "weixin", -1)) {
            ToolsToast.showToast("图片保存失败！");
            return;
        }

        // Builds the shared file path from Info.PATH_SAVE and the same name given to saveView,
        // with a .png suffix.
        String filePath = Info.PATH_SAVE + "weixin.png";

        File file = new File(filePath);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }

        // ShareActivity receives the title "image", the file path and the mode, and context is
        // cast to AppCompatActivity for the slide-in transition, so the host must be one.
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("shareTitle", "image");
        intent.putExtra("shareImage", filePath);
        intent.putExtra("shareMode", shareMode);
        context.startActivity(intent);
        ((AppCompatActivity) context).overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }


    /**
     * Encodes value into an 800-pixel QR bitmap; any exception shows a hint dialog whose button
     * finishes the host activity. Must run after onCreateView, since image is bound there.
     */
    public void setQrcode(String value) {
        try {
            Bitmap qrcode = EncodingHandler.createQRCodeNoPading(value, 800);
            image.setImageBitmap(qrcode);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("二维码", "二维码显示失败", e);
            ToolsDialog.showHintDialog(getActivity(), "抱歉!二维码出错啦", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    getActivity().finish();
                }
            });
        }
    }

    public void setInfo(InfoInviteCode2 info) {
        // This is an identity check: passing the same instance again skips the relayout, but a
        // different instance with equal values is applied again.
        if (infoData == info) {
            return;
        }

        infoData = info;

        imageBg.setImageResource(info.getImageId());

        // Fresh params with a 0x0 base size; the percent fields then size and place the QR
        // relative to the poster, so widthPercent 0.3 on a 1000-pixel-wide parent gives a
        // 300-pixel code.
        PercentFrameLayout.LayoutParams layoutParams = new PercentFrameLayout.LayoutParams(0, 0);
        PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = layoutParams.getPercentLayoutInfo();
        percentLayoutInfo.widthPercent = info.getWidthPercent();
        percentLayoutInfo.heightPercent = info.getHeightPercent();
        percentLayoutInfo.leftMarginPercent = info.getLeftMarginPercent();
        percentLayoutInfo.topMarginPercent = info.getTopMarginPercent();

        image.setLayoutParams(layoutParams);
    }


    /**
     * When no listener is set, a tap on the poster hides the fragment through InviteCode2Activity
     * instead.
     */
    private OnFragmentClickListener mListener;
    public interface OnFragmentClickListener {
        void onClick(InfoInviteCode2 info);
    }
    public void setOnFragmentClickListener(OnFragmentClickListener listener) {
        this.mListener = listener;
    }



    /**
     * Below Android M, storage permission is granted at install, so the method returns true there.
     * Request code 123 is matched in onRequestPermissionsResult.
     */
    private boolean isGetPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 123);
                return false;
            }
        }

        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // On a grant, performLongClick re-runs the long-press handler, which now passes the
        // permission check and opens the dialog. On denial, a confirm dialog offers to open the
        // app's permission settings.
        if (123 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                percent.performLongClick();

            } else {
                ToolsDialog.showSureDialogCancelableTrue(context,
                        "您未授权应用使用设备的存储空间，无法保存图片。\n是否跳转应用权限设置界面？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToolsPermissionManagement.toSetting(context);
                            }
                        });
            }
        }
    }
}
