package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for the JPush push service: the answer to an alias or tag change. */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
