/*
 * Shared constants: the service endpoint, a fixed error code, SharedPreferences key names, keys
 * read from server responses, Intent extra keys and the local folder for saved files.
 */
package com.velnemex.utils;

import android.os.Environment;

public class MyConstants {
    public static final String DESCRIPTOR = "com.velnemex.micromall";
    public static final String PATH = "https://api.shop.example/app.php";
    public static final int errorNum = 400003;

    /**SharedPreferences 键名*/
    public static final class SPNAME {
        public static final String PHONE = "username";    // SharedPreferences中用户名的键
        /**
         * Changing any of these key strings leaves values already stored under the old key unread.
         */
        public static final String UID = "uid";
        public static final String NAME = "name";
        public static final String IMAGE = "image";
        public static final String Msg_NUM = "msgNum";
        public static final String GROUP = "group";
        public static final String MINE_USER_ROLE = "mine_user_role";
        public static final String STORE_SHARE_TITLE = "store_share_title";
        public static final String STORE_SHARE_DES = "store_share_des";
        public static final String STORE_SHARE_URL = "store_share_url";
    }
    /**外部返回数据键值类*/
    public static final class GETKEY {
        public static final String R = "result";
        public static final String C = "code";
        public static final String M = "msg";
        public static final String D = "data";
    }
    /**Intent跳转常用参数类*/
    public static final class INTENT {
        /**
         * Sender and receiver of an Intent must use the same key for an extra to be found.
         */
        public static final String STATE = "state";
        public static final String MINE = "mine";
        public static final String TP = "toPos";
        public static final String TITLE = "title";
        public static final String URL = "url";
        public static final String TI = "list";
        public static final String LOADING = "loading";
    }
    /**保存文件路径*/
    public static final class FILE {
        /**
         * Built once when FILE is first loaded, from the external storage root plus a fixed
         * subfolder ending in a slash, so file names can be appended directly.
         */
        public static final String SAVE_PATH =
                Environment.getExternalStorageDirectory() + "/velnemex/micromall/";
    }
    public static final String PHONE = "4000000000";
}
