/*
 * Process-wide entry point: on start it publishes itself through static fields, sets up the shared
 * image loader and initialises the chat helper held in hxSDKHelper. Contact list, chat id and
 * logout calls made on the instance go straight to that one helper, so every caller shares its
 * state.
 */
package com.velnemex.micromall;

import android.app.Application;
import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Map;

public class DemoApplication extends Application {
    
    public static Context appContext;
    public static String currentUserName ="";
    public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
    
    private static DemoApplication instance;
    
    public final String usernameKey = "username";
    
    public DemoApplication() {
        
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are assigned before the helper's onInit runs, so they are non-null from
        // this point on for anything that reads them.
        appContext = this;
        instance = this;
        
        com.umeng.analytics.MobclickAgent.d(false);
        
        // The image loader must be initialised before any displayImage call, which is why this
        // happens here, before any screen is created.
        initImageLoader(this); //初始化图片加载（缓存）
        
        hxSDKHelper.onInit(appContext);
    }
    
    /**
     * ImageLoader
     * @param context
     */
    public void initImageLoader(Context context) {
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .b(3)
                .a()
                .b(new com.nostra13.universalimageloader.a.a.b.c())
                .f(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(configuration);
    }
    
    /**
     * Returns null until onCreate has run.
     */
    public static DemoApplication getInstance() {
        return instance;
    }
    
    public Map<String, User> getContactList() {
        return hxSDKHelper.getContactList();
    }
    
    public void setContactList(Map<String, User> contactList) {
        hxSDKHelper.setContactList(contactList);
    }
    
    public String getHXId() {
        return hxSDKHelper.getHXId();
    }
    
    public void setHXId(String hxId) {
        hxSDKHelper.setHXId(hxId);
    }

    public void logout(EMCallBack callback) {
        hxSDKHelper.logout(callback);
    }

}
