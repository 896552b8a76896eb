/*
 * Second screen of the manual ID review. Tapping either card image starts a camera capture into a
 * fixed file for that side; the result is reloaded as a thumbnail into bmpFace or bmpBack, and
 * commit sends both together with the typed validity period. The upload starts only after the user
 * query returns, because the name and ID number it sends come from that answer. On success the
 * status screen opens with this screen's "flag" and this screen closes. The PaySDK bind in
 * onCreate is paired with the unbind in onDestroy.
 */
package com.velnemex.fulinm;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.fulinm.listener.IExcuteListener;
import com.velnemex.fulinm.utils.FileUtils;
import com.velnemex.micromall.R;
import com.galsara.sdk.PaySDK;
import com.galsara.sdk.ShowUtils;
import com.galsara.sdk.excute.ExcuteListener;
import com.galsara.sdk.excute.SdkOCRAuth;
import com.galsara.sdk.excute.SdkUserQuery;
import com.galsara.sdk.excute.TAG;
import com.galsara.sdk.excute.respose.Key;
import com.galsara.sdk.excute.respose.KeyUserQuery;

import java.io.File;

/**
 * Second manual step: photographs both sides of the ID card and submits them, with the name and
 * ID number saved in the first step, for manual review; then shows the review status.
 */
public class FlmManualRealAuthSecondActivity extends BaseCamraActivity {

    // Request codes of the two photo slots.
    private static final int FRONT = 201;
    /**
     * Both codes also name the photo files, giving idcard201.jpg and idcard202.jpg.
     */
    private static final int BACK = 202;

    private ImageView imgIdentityFront, imgIdentityBack;
    private EditText mIdentityDate;
    /**
     * Each holds the thumbnail of the last capture for its side and stays null until a photo is
     * taken. The upload reads them when the user query answers, not when commit is tapped.
     */
    private Bitmap bmpFace = null;
    private Bitmap bmpBack = null;
    private String mFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flm_manual_real_auth_second);
        PaySDK.getInstance().bind(this);
        // Passed on to the status screen, whose back handling depends on it.
        mFlag = getIntent().getStringExtra("flag");
        setTitleText("人工审核");
        imgIdentityFront = (ImageView) findViewById(R.id.img_identity1);
        imgIdentityBack = (ImageView) findViewById(R.id.img_identity2);
        mIdentityDate = (EditText) findViewById(R.id.edit_identity_date);
        imgIdentityFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slot code is passed as a string. onRequestPermissionsResult rebuilds it from
                // the permission request code, so a permission prompt has to use the slot code, or
                // the capture lands in another file under a code that onActivityResult ignores.
                startCamera(String.valueOf(FRONT));
            }
        });
        imgIdentityBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCamera(String.valueOf(BACK));
            }
        });
        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        });
    }

    /**
     * There is one fixed file per side in FileUtils.getFileDir(), so a retake overwrites the
     * earlier photo of that side.
     */
    private File photoFile(int requestCode) {
        return new File(FileUtils.getFileDir(), "idcard" + requestCode + ".jpg");
    }

    @Override
    public void openCamra(String requestCode) {
        // Integer.valueOf throws NumberFormatException for a non-numeric code. The same int is
        // both the file suffix and the activity request code, which is how onActivityResult finds
        // the file again.
        FileUtils.startActionCapture(this, photoFile(Integer.valueOf(requestCode)), Integer.valueOf(requestCode));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flag starts false when the array is empty, as after a cancelled prompt, so that case
        // counts as denied; otherwise every permission in the array must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            openCamra(String.valueOf(requestCode));
        } else {
            ToolsToast.showToast("您未授权应用拍照权限");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and results for any other request code are ignored, which leaves the
        // previous thumbnail in place.
        if (resultCode != RESULT_OK || (requestCode != FRONT && requestCode != BACK)) {
            return;
        }
        // The camera wrote its image to the file given in openCamra, so the picture is loaded from
        // that path and not from data.
        Bitmap bitmap = createImageThumbnail(photoFile(requestCode).getPath());
        if (requestCode == FRONT) {
            bmpFace = bitmap;
            imgIdentityFront.setImageBitmap(bitmap);
        } else {
            bmpBack = bitmap;
            imgIdentityBack.setImageBitmap(bitmap);
        }
    }

    /**
     * The validity period is typed as on the card, such as "2015.01.01-2035.01.01"; an empty end
     * (or "长期") is taken by the SDK as long-term. The saved ID number is read back by the user
     * query, which also stores the customerId that the upload sends.
     */
    private void commit() {
        String date = mIdentityDate.getText().toString().trim();
        // Only the first dash splits the text, and dots are removed from both parts. "2019.05.20"
        // gives startDate "20190520" and endDate "" because it has no dash; "2019.05.20-" gives
        // the same pair; an empty field gives two empty strings.
        final String startDate = date.split("-", 2)[0].replace(".", "");
        final String endDate = date.contains("-") ? date.substring(date.indexOf('-') + 1).replace(".", "") : "";
        // The query goes first because the upload needs the realName and certPid from its answer.
        PaySDK.net(SdkUserQuery.class)
                .phone(ToolsUser.getUserPhone())
                .excute(this, new ExcuteListener<KeyUserQuery>() {
                    @Override
                    public void onNext(TAG tag, KeyUserQuery key) {
                        // bmpFace and bmpBack are read from the fields at this point, so a photo
                        // retaken while the query is running is the one that gets sent.
                        PaySDK.net(SdkOCRAuth.class)
                                .realName(key.realName())
                                .idcardno(key.certPid())
                                .startDate(startDate)
                                .endDate(endDate)
                                .idCard(bmpFace)
                                .idCardBack(bmpBack)
                                .excute(FlmManualRealAuthSecondActivity.this, new IExcuteListener() {
                                    @Override
                                    public void onNext(TAG tag, Key key) {
                                        ShowUtils.showToast("资料已提交，请等待人工审核！");
                                        // The status screen receives the flag unchanged, and
                                        // finish removes this step from the back stack.
                                        startActivity(new Intent(FlmManualRealAuthSecondActivity.this, FlmAuthenFlagStatusActivity.class).putExtra("flag", mFlag));
                                        finish();
                                    }
                                });
                    }
                }, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unbind pairs with the bind in onCreate.
        PaySDK.getInstance().unbind(this);
    }
}
