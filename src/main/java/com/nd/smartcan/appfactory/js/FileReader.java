/*
 * Exposes a JS module named FileReader whose asynchronous read method returns a file's text as a
 * UTF-8 string. read takes path_type and path from the JSON params and resolves a base directory:
 * "public" uses Path.getPublicPath, and "private" uses the calling component's path. It appends
 * the path to that base and rejects the result unless its canonical form lies inside the base.
 * Public files, and files of components located in the data directory, are read from the file
 * system; other private reads come from the app's assets. Every failure ends in context.fail, and
 * only NativeContext callers are served.
 */
package com.nd.smartcan.appfactory.js;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.react.wrapper.NativeContext;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

/**
 * 文件读取相关接口
 */
public class FileReader implements IJsModule {

    public FileReader() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getEntryName() {
        return "FileReader";
    }

    @JsMethod(sync = false)
    public void read(INativeContext context, JSONObject params) {
        String pathType = params.optString("path_type");
        String src = params.optString("path");
        if (TextUtils.isEmpty(pathType) || TextUtils.isEmpty(src)) {
            context.fail("");
            return;
        }

        if(context instanceof NativeContext){
            // The context's type and componentId values select the LightComponent whose private
            // path and location are used below.
            int componentType = (Integer) context.getValue("type");
            String componentId = (String) context.getValue("componentId");
            Context androidContext = context.getContext();
            LightComponent component = LightAppFactory.getInstance().getLightComponentList().getItem(componentId, componentType);

            String targetPath;
            // path_type is matched case-insensitively, and any value other than public or private
            // fails.
            if (pathType.equalsIgnoreCase("public")) {
                targetPath = Path.getPublicPath(androidContext);
            } else if (pathType.equalsIgnoreCase("private")) {
                targetPath = Path.getPath(androidContext, component);
            } else {
                context.fail("");
                return;
            }

            // A leading separator is added so that concatenation yields base/sub rather than
            // basesub. For example, base /d/b and path a.txt become /d/b/a.txt.
            if (!src.startsWith(File.separator)) {
                src = File.separator + src;
            }

            String basePath = targetPath;
            targetPath += src;
            try {
                // Canonical paths resolve .. segments and symbolic links, so a path such as
                // ../other that escapes the base is refused before any stream is opened. The check
                // runs through java.io.File even when the data then comes from assets.
                if (!isWithinBase(basePath, targetPath)) {
                    context.fail("");
                    return;
                }
                InputStream stream;
                // 公共路径或位于数据目录的组件从文件读取，否则从assets读取
                if (pathType.equalsIgnoreCase("public") || component.getLocation() == LightComponent.Location.DATA) {
                    File file = new File(targetPath);
                    stream = FileUtils.openInputStream(file);
                } else {
                    stream = androidContext.getAssets().open(targetPath);
                }
                String data;
                // The stream is closed in finally whether or not reading succeeds, and
                // closeQuietly swallows any error from close.
                try {
                    data = IOUtils.toString(stream,Charsets.toCharset(Charsets.UTF_8));
                } finally {
                    IOUtils.closeQuietly(stream);
                }
                context.success(data);
                return;
            } catch (IOException e) {
                // do nothing
            }

            // Reached only after an IOException from canonicalisation, opening or reading. The
            // exception is dropped, and the caller gets an empty failure message.
            context.fail("");
        } else {
            // Callers whose context is not a NativeContext get a fixed message saying WebView
            // calls are not supported yet.
            context.fail("暂时不支持WebView调用");
        }
    }

    /**
     * A separator is appended to the canonical base before the prefix test, so for base /d/app a
     * sibling such as /d/app2 is not accepted. The base itself is also rejected, because it lacks
     * the trailing separator. For example, base /d/b and target /d/b/../c canonicalise to /d/b and
     * /d/c; /d/c does not start with /d/b/, so the result is false.
     */
    private static boolean isWithinBase(String base, String target) throws IOException {
        String baseCanonical = new File(base).getCanonicalPath();
        String targetCanonical = new File(target).getCanonicalPath();
        String prefix = baseCanonical.endsWith(File.separator) ? baseCanonical : baseCanonical + File.separator;
        return targetCanonical.startsWith(prefix);
    }
}
