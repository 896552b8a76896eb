/*
 * Builds lists for selection screens: every Swiper enum value, the provinces from one raw JSON
 * resource, and the cities of one province from another. Both JSON readers load text through
 * getContent. Each wraps its parsing in a catch that prints the error and returns whatever was
 * collected, so failures show up as short or empty lists rather than exceptions.
 */
package com.galsara.sdk.config;

import android.content.Context;
import android.content.res.Resources;

import com.galsara.sdk.R;
import com.galsara.sdk.bean.City;
import com.galsara.sdk.bean.Province;
import com.galsara.sdk.bean.Swiper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 刷卡器、省、市数据列表
 */

public class DataArray {
    /**
     * Returns a new list in enum declaration order on each call.
     */
    public static List<Swiper> getSwiperArray(){
        //设备数组
        List<Swiper> swipers=new ArrayList<Swiper>();
        for (Swiper swiper:Swiper.values()){
            swipers.add(swiper);
        }
        return swipers;
    }

    /**
     * 获取省数据
     * @return 省
     */
    public static List<Province> getProvinceData(Context context){
        List<Province> pro = new ArrayList<Province>();
        try {
            // The province resource is decoded as GBK and the city resource as UTF-8; each charset
            // must match its own file's encoding.
            JSONObject jsonobject = new JSONObject(getContent(R.raw.province,"GBK",context));
            JSONArray array = jsonobject.getJSONArray("provinces");
            for(int i=0;i<array.length();i++){
                JSONObject obj = array.getJSONObject(i);
                // getString throws when id or name is missing, which ends the loop; provinces
                // added before that point are still returned.
                pro.add(new Province(obj.getString("id"), obj.getString("name")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pro;
    }

    /**
     * 根据省id获取所有的市
     */
    public static List<City> getCityData(Context context,String pid) {

        List<City> citys = new ArrayList<City>();
        List<City> mList = new ArrayList<City>();
        try {
            JSONObject jsonObject = new JSONObject(getContent(R.raw.city,"UTF-8",context));
            JSONArray jsonArray = jsonObject.getJSONArray("cities");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject obj = jsonArray.getJSONObject(j);
                City city = new City();
                city.setId(obj.getString("id"));
                city.setName(obj.getString("name"));
                city.setPid(obj.getString("pid"));
                citys.add(city);
            }
            // Filtering starts only after every city has been parsed, so any parse error returns
            // an empty list. pid is compared with equals, so a null pid matches no city.
            for(int i = 0;i<citys.size();i++) {
                //如果city的pid与传入的pid相同则放入mList数组中
                if (citys.get(i).getPid().equals(pid)) {
                    mList.add(citys.get(i));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }


    /**
     * 读取数据
     *
     * @param resId
     *            资源文件ID 是R开头的
     * @param charsetName
     *            编码格式
     */
    private static String getContent(int resId, String charsetName,Context context) {
        InputStream is = null;
        String content = null;
        try {
            Resources res = context.getResources();
            is = res.openRawResource(resId);
            // The buffer is sized by available() and filled by a single read() call.
            byte[] data = new byte[is.available()];
            is.read(data);
            content = new String(data, charsetName);
        } catch (IOException e) {
            // On failure content stays null and is returned, and the caller's JSON parsing then
            // fails inside its own catch.
            e.printStackTrace();
        } finally {
            // Closed in finally on both paths; a failed close is only printed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }
}
