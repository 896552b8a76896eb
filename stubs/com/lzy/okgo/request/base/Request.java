package com.lzy.okgo.request.base;

/** Stand-in for OkGo's request type (not served); only named in a callback signature. */
public abstract class Request<T, R extends Request> {
}
