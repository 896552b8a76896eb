/*
 * Holds one API response as a flat map of string fields and turns it into typed Key objects by
 * reflection. Excute fills the map from the response JSON through putParam, then calls createKey,
 * which passes this holder to the Key subclass constructor; getParam returns "" for absent or null
 * entries, and toJson2 returns "" for an empty map.
 */
package com.galsara.sdk.excute;

import androidx.collection.ArrayMap;

import com.galsara.sdk.AppService;
import com.galsara.sdk.excute.respose.Key;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class ApiRespose {

    private Map<String,String>params=new ArrayMap<>();

    protected void putParam(String key,String value){
        params.put(key,value);
    }


    protected boolean hasParam(String key){
        return params.get(key)!=null;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getParam(String key){
        return hasParam(key)?params.get(key):"";
    }

    public String toJson2() {
        return !isEmpty()?AppService.getGson().toJson(params,Map.class):"";
    }

    public boolean isEmpty(){
       return params.isEmpty();
    }

    /**
     * Accepts only classes whose simple name starts with "Key" and that declare a public
     * constructor taking an ApiRespose. Reflective failures are printed and then fall through to
     * the final RuntimeException, so this method either returns a key or throws.
     */
    public <T extends Key>T createKey(Class<T> clz) {
          try {
              if (clz.getSimpleName().startsWith("Key")){
                  return clz.getConstructor(ApiRespose.class).newInstance(this);
              }else{
                  throw new RuntimeException("****************您正在请求一个非法返回参数类,请联系开发人员！************");
              }
          } catch (InstantiationException e) {
              e.printStackTrace();
          } catch (IllegalAccessException e) {
              e.printStackTrace();
          } catch (NoSuchMethodException e) {
              e.printStackTrace();
          } catch (InvocationTargetException e) {
              e.printStackTrace();
          }
        throw new RuntimeException("****************尚未定义此接口,请联系开发人员！************");
    }
}
