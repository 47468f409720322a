/*
 * Lets JavaScript copy, move and rename a single file, off the UI thread. Each method reads its
 * paths from the JSON params, runs the file operation, and then answers through the callback with
 * a ModuleUtils success payload. An IOException from the operation is thrown out of the method,
 * and the callback is not invoked.
 */
package com.fh.unimodule.file;

import android.content.Context;

import cn.vellavex.util.Lg;

import com.alibaba.fastjson.JSONObject;
import com.fh.unimodule.BaseModule;
import com.fh.utils.ModuleUtils;
import com.taobao.weex.annotation.JSMethod;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * @description: 文件操作
 */
public class FileModule extends BaseModule {
    protected final String TAG = "FileModule";
    private Context mContext = null;

    /**
     * copy single file into directory
     *
     * @param params  传入方式为 [{'file':file},{'new_dir':newDir}}]
     */
    @JSMethod(uiThread = false)
    public void copy(JSONObject params, UniJSCallback uniJSCallback) throws IOException {
        String newDir = params.getString("new_dir");
        String sourceFile = params.getString("file");
        File file = new File(sourceFile);
        // The target is new_dir plus the source's own name, e.g. file=/a/b.txt with new_dir=/c
        // gives /c/b.txt; FileUtils.copyFile overwrites an existing target.
        FileUtils.copyFile(file, new File(newDir + "/" + file.getName()));
        JSONObject json = new JSONObject();
        json.put("new_dir", newDir);
        uniJSCallback.invoke(ModuleUtils.success(json));
    }

    /**
     * move single file into directory
     *
     * @param params  传入方式为 [{'file':file},{'new_dir':newDir}}]
     */
    @JSMethod(uiThread = false)
    public void move(JSONObject params, UniJSCallback uniJSCallback) throws IOException {
        String newDir = params.getString("new_dir");
        String sourceFile = params.getString("file");
        // createDestDir is false, so new_dir must already exist; FileUtils also throws if a file
        // of the same name is already there.
        FileUtils.moveToDirectory(new File(sourceFile), new File(newDir), false);
        JSONObject json = new JSONObject();
        json.put("new_dir", newDir);
        uniJSCallback.invoke(ModuleUtils.success(json));
    }

    /**
     * rename the current file
     *
     * @param params  传入方式为 [{'new_name':newName},{'file':file}}]
     */
    @JSMethod(uiThread = false)
    public void rename(JSONObject params, UniJSCallback uniJSCallback) throws IOException {
        String newName = params.getString("new_name");
        String sourceFile = params.getString("file");
        File file = new File(sourceFile);
        // Keeps the parent directory and swaps the name, e.g. /a/b.txt with new_name c.txt gives
        // /a/c.txt; a path with no parent yields "null/c.txt".
        String newFilename = file.getParent() + "/" + newName;
        // renameTo reports failure by returning false instead of throwing, so the result is
        // checked and turned into an IOException below.
        boolean success = file.renameTo(new File(newFilename));
        Lg.d(TAG, "rename: " + success);
        if (!success) throw new IOException("rename failed: " + sourceFile + " to " + newFilename);
        JSONObject json = new JSONObject();
        json.put("new_file", newFilename);
        uniJSCallback.invoke(ModuleUtils.success(json));
    }

    /**
     * 获取文件的后缀名
     */
    protected String getExt(String fileName) {
        // Splits on literal dots and returns the last piece, e.g. "a.tar.gz" gives "gz"; a name
        // with no dot returns the whole name.
        String[] split = fileName.split("[.]");
        return split[split.length - 1];
    }
}
