/*
 * Upload reply exposed as public fields, with a code, a message and a nested Data holding an id
 * and a path.
 */
package com.velnemex.info;

public class MyinfoPhoto {

    public int code;
    public Data data;
    public String msg;

    public class Data {
        public String id;
        public String path;
    }
}
