/*
 * Finds the type argument a class gives to its generic superclass, using reflection.
 */
package com.galsara.sdk.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ClassUtils {

    /**
     * The first type argument of the class's generic superclass, Object when it gives none.
     */
    public static Class getSuperClassGenricType(Class clz) {
        Type type = clz.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            // For a class declared as extending Excute<KeyUserQuery>, this is KeyUserQuery.
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class) arg;
            }
        }
        // A raw superclass returns Object. So does a type argument that is a type variable or a
        // parameterized type. SdkUserSave, which extends the raw Excute, is one such case.
        return Object.class;
    }
}
