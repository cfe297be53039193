/*
 * Writes info-level Android log lines prefixed with the owning class's simple name, under the
 * given tag or a default.
 */
package com.sellevio.mysmartdog.free;

import android.util.Log;

public class LogHelper {
    public LogHelper(Class tClass, String tag) {
        this.tClass=tClass;
        if(tag!=null && !tag.isEmpty()) {TAG=tag;}
    }
    private String TAG="Unity Logger";
    private Class tClass;

    public void info(String msg)
    {
        Log.i(TAG,tClass.getSimpleName() +": "+ msg);
    }
}
