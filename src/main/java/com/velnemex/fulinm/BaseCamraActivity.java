/*
 * Base screen for activities that take photos. startCamera checks the camera and both storage
 * permissions and calls the subclass's openCamra only when all three are held, or straight away
 * below API level M. When a permission is missing it requests all three, using requestCode parsed
 * as an integer, and returns; nothing in this class retries once the user answers. The remaining
 * helpers decode a downscaled bitmap from a file and turn a Uri into a path string.
 */
package com.velnemex.fulinm;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.socks.library.KLog;
import com.velnemex.activity.BaseActivity;
import com.velnemex.fulinm.utils.FileUtils;

import java.io.File;

public abstract  class BaseCamraActivity extends BaseActivity {

    /**
     * 检查相机和存储权限后调用照相机，无权限时以requestCode申请权限
     * @param requestCode
     */
    public void startCamera(String requestCode) {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            int checkCameraPermission = ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA);
            // These two checks use the Activity's own checkSelfPermission, which exists only from
            // API level M, so they must stay inside the version guard.
            int writePermission= checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission=  checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (checkCameraPermission!= PackageManager.PERMISSION_GRANTED||
                    writePermission !=PackageManager.PERMISSION_GRANTED||
                    readPermission !=PackageManager.PERMISSION_GRANTED) {
                // All three permissions are requested together even if only one is missing.
                // requestCode must be a decimal integer string, or Integer.valueOf throws
                // NumberFormatException.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, Integer.valueOf(requestCode));
                // The camera is not opened here. The user's answer arrives later through
                // onRequestPermissionsResult.
                return;
            }
            openCamra(requestCode);
        } else {
            openCamra(requestCode);
        }

    }

    /**
     * Subclasses launch the camera here. startCamera calls it only when the permissions are held
     * or the device predates runtime permissions.
     */
    public abstract void openCamra(String requestCode);

    /**
     * 使用场景,裁减图片，减少图片大小
     * @param filePath
     * @return
     */
    public  Bitmap createImageThumbnail(String filePath) {
        int THUMBNAIL_SIZE=600;
        // Get original image size
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight without allocating pixels; the second
        // pass decodes the pixels with the computed sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // With 600 for both sides, a 4000-wide by 3000-high photo gives 4, which decodes to about
        // 1000x750. Halving again would drop the height to 375, below 600.
        options.inSampleSize = calculateInSampleSize(options,
                THUMBNAIL_SIZE, THUMBNAIL_SIZE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Returns the largest power of two that keeps the halved height and width at or above the
     * requested size. Example: 2400x1800 with 600 gives 2 (1200x900); halving again gives 600x450,
     * where height 600 passes and width 450 fails, so the result is 2.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight){
        // With a zero request size the break conditions could never be met for non-negative
        // dimensions, so the loop would not end. If the bounds decode failed, outHeight is -1; it
        // stays negative after the shift, so 1 is returned.
        if (reqWidth == 0 || reqHeight == 0) {
            return 1;
        }
        // Raw height and width of image
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        while (true) {
            // Height is halved and tested first. If it fails, the width is not halved on that
            // pass.
            if ((height >>= 1) < reqHeight) {
                break;
            }
            if ((width >>= 1) < reqWidth) {
                break;
            }
            inSampleSize <<= 1;
        }
        return inSampleSize;

    }


    /**
     * A file Uri or one without a scheme returns its own path. A content Uri returns
     * FileUtils.getFileDir() joined with the provider's display name, whether or not such a file
     * exists there. Any other scheme, a null cursor, an empty cursor or a missing DISPLAY_NAME
     * column returns null.
     */
    public static String getRealFilePath( final Context context, final Uri uri ) {
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        KLog.e("getRealFilePath"+scheme);
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            Cursor cursor = context.getContentResolver().query( uri, null, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DISPLAY_NAME);
                    if ( index > -1 ) {
                        KLog.e("getRealFilePath"+cursor.getString(index));
                        // getName keeps only the last path segment of the display name, and a bare
                        // ".." is rejected, which leaves the result null.
                        String name = new File(String.valueOf(cursor.getString(index))).getName();
                        if ( !"..".equals(name) ) {
                            data = FileUtils.getFileDir()+"/"+name;
                            File file=new File(data);
                            data=file.getPath();
                        }
                    }
                }
                // The cursor is closed whether or not a row or column was found.
                cursor.close();
            }
        }
        return data;
    }

}
