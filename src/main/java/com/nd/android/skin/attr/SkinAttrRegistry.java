/*
 * Maps attribute names to SkinAttr instances for the skin system. getInstance lazily builds a
 * single registry under double-checked locking and fills its main map from
 * AnnotationServiceLoader, or from java.util.ServiceLoader when that finds nothing. A name missing
 * from the main map triggers a one-time read of the app manifest meta-data. Each entry there whose
 * value equals the marker string names a SkinAttr class to create by reflection and store in a
 * second map. Later misses consult only that map.
 */
package com.nd.android.skin.attr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nd.android.skin.Skin;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * 皮肤属性集合
 * ，支持动态注册新属性
 */
public class SkinAttrRegistry implements SkinAttrLookup {
    /**
     * Meta-data value that marks an entry: the entry's key must be the fully qualified name of a
     * SkinAttr class.
     */
    private static final String COM_NI_ANDROID_SKIN_ATTRIBUTE = "com.nd.sdp.android.skin.ATTRIBUTE";

    private static SkinAttrRegistry sInstance;
    private Map<String, SkinAttr> mAttrs = new HashMap<String, SkinAttr>();

    /**
     * Stays null until the first lookup miss and is set before loading. The manifest is therefore
     * read at most once, even when loading finds nothing or throws.
     */
    @Nullable
    private Map<String, SkinAttr> mLazyAttrs = null;

    private SkinAttrRegistry() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Needs a no-argument constructor that can be called from here. A missing class, a failing or
     * inaccessible constructor, and a non-SkinAttr result each become a distinct exception.
     */
    private static SkinAttr newAttrInstance(String name) {
        Class<?> clazz;
        try {
            clazz = Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find SkinAttr implementation", e);
        }
        Object module;
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            module = constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Unable to instantiate SkinAttr implementation for "
                    + clazz, e);
        }
        // The type check runs only after construction, so a wrong class still has its constructor
        // executed once.
        if (!(module instanceof SkinAttr)) {
            throw new RuntimeException(
                    "Expected instanceof SkinAttr, but found: " + module);
        }
        return (SkinAttr) module;
    }

    /**
     * Returns null when the application has no meta-data bundle at all, but an empty list when the
     * bundle has no marked entries; loadFallbackAttrs treats both as nothing to add.
     */
    private List<SkinAttr> loadMetadataAttrs(Context context) {
        List<SkinAttr> attrs = new ArrayList<SkinAttr>();
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) {
                if (Log.isLoggable("AttrFactory", Log.DEBUG)) {
                    Log.d("AttrFactory", "Got null app info metadata");
                }
                return null;
            }

            if (Log.isLoggable("AttrFactory", Log.VERBOSE)) {
                Log.v("AttrFactory", "Got app info metadata: " + appInfo.metaData);
            }
            // Every meta-data key is checked. Only entries whose value equals the marker exactly
            // are instantiated, and all other entries are skipped.
            for (String key : appInfo.metaData.keySet()) {
                Object value = appInfo.metaData.get(key);
                if (COM_NI_ANDROID_SKIN_ATTRIBUTE.equals(value)) {
                    attrs.add(newAttrInstance(key));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always resolve, so a lookup failure here surfaces as an
            // unchecked exception.
            throw new RuntimeException("Unable to find metadata to parse Attr", e);
        }

        if (Log.isLoggable("AttrFactory", Log.DEBUG)) {
            Log.d("AttrFactory", "Finished loading Glide modules");
        }

        return attrs;
    }

    private void loadFallbackAttrs() {
        // Needs the system skin context to exist already, since its base context is used to read
        // the manifest.
        List<SkinAttr> attrs = loadMetadataAttrs(Skin.getSystemSkinContext().getBaseContext());
        if (attrs == null) {
            return;
        }
        for (SkinAttr attr : attrs) {
            // Keyed by getAttrName, not by the manifest key. If two classes report the same name,
            // whichever is met last in the bundle's key order wins.
            mLazyAttrs.put(attr.getAttrName(), attr);
        }
    }

    public static SkinAttrLookup getInstance() {
        if (sInstance == null) {
            synchronized (SkinAttrRegistry.class) {
                if (sInstance == null) {
                    SkinAttrRegistry skinAttrLookup = new SkinAttrRegistry();
                    // The registry is filled completely before sInstance is assigned, so other
                    // callers reach only a populated registry through the lock path.
                    Iterator<SkinAttr> attrs =
                            AnnotationServiceLoader.load(SkinAttr.class, SkinAttrRegistry.class.getClassLoader())
                                    .iterator();
                    // Falls back to the standard JDK ServiceLoader only when the annotation-based
                    // loader yields no attributes at all.
                    if (!attrs.hasNext()) {
                        Log.w("AttrFactory", "AnnotationServiceLoader is not worked, try ServiceLoader");
                        attrs =
                                ServiceLoader.load(SkinAttr.class, SkinAttrRegistry.class.getClassLoader())
                                        .iterator();
                    }
                    while (attrs.hasNext()) {
                        SkinAttr skinAttr = attrs.next();
                        // addAttr overwrites on duplicate names, so a later service with the same
                        // attribute name replaces an earlier one.
                        skinAttrLookup.addAttr(skinAttr);
                    }
                    sInstance = skinAttrLookup;
                }
            }
        }
        return sInstance;
    }

    /**
     * 增加将新的attr
     *
     * @param attribute 属性
     * @return 集合类
     */
    public SkinAttrRegistry addAttr(SkinAttr attribute) {
        // The name comes from the attribute itself; registering a second attribute with the same
        // name replaces the first. Returns this so calls can be chained.
        mAttrs.put(attribute.getAttrName(), attribute);
        return this;
    }

    @Override
    public SkinAttr getSkinAttr(String attr) {
        // Main map first. For example, a registered "background" returns at once, while an unknown
        // name loads the manifest on the first miss only. A name found in neither map yields null.
        SkinAttr skinAttr = mAttrs.get(attr);
        if (skinAttr == null) {
            if (mLazyAttrs == null) {
                mLazyAttrs = new HashMap<String, SkinAttr>();
                loadFallbackAttrs();
            }
            skinAttr = mLazyAttrs.get(attr);
        }
        return skinAttr;
    }

}
