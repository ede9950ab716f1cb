/*
 * Maps each JSON config path to a class found by reflection and returns the map or list that the
 * class creates; a path with no such class gives null. Only getListByPath has a fallback, for a
 * language's components/build.json, which it assembles from app/app.json, app/components.json and
 * a properties resource parsed with Jackson. Each call creates a new creator instance, and no
 * result is cached here.
 */
package com.nd.smartcan.appfactory;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;
import com.nd.smartcan.appfactory.businessInterface.IJsonListCreator;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the app's configuration files from the classes generated from them: the file
 * "zh-CN/pages/pages.json" is the class generate.G_zhCN_pages_pages. A language's
 * components/build.json, which has no generated class, lists the components of
 * app/components.json when the language is one the app enables, each with the properties that
 * the resource app_factory/<language>/components/properties.json gives it.
 */
public class GenerateJsonFactory implements IJsonFactory {

    private static final String TAG = "GenerateJsonFactory";
    /**
     * Prefix of every looked-up class name; the converted file name is appended after "G_".
     */
    private static final String PACKAGE = "com.nd.smartcan.appfactory.generate.G_";
    private static final String BUILD_JSON = "/components/build.json";

    @Override
    public List<Object> getListByPath(String path) {
        Object creator = getCreator(path);
        if (creator instanceof IJsonListCreator) {
            return ((IJsonListCreator) creator).createList();
        }
        String file = normalize(path);
        // The fallback applies only when no class exists at all, so a class that creates maps
        // rather than lists still gives null here. E.g. "/zh-CN/components/build.json" gives the
        // language "zh-CN".
        if (creator == null && file != null && file.endsWith(BUILD_JSON)) {
            return getBuildJson(file.substring(0, file.length() - BUILD_JSON.length()));
        }
        return null;
    }

    @Override
    public Map<String, Object> getMapByPath(String path) {
        Object creator = getCreator(path);
        return creator instanceof IJsonMapCreator ? ((IJsonMapCreator) creator).createMap() : null;
    }

    /** The path without leading slashes: "/app/app.json" gives "app/app.json". */
    private static String normalize(String path) {
        if (path == null) {
            return null;
        }
        String file = path.trim();
        // Strips every leading slash, so "//app/x.json" also gives "app/x.json"; inner slashes
        // stay.
        while (file.startsWith("/")) {
            file = file.substring(1);
        }
        return file;
    }

    private static Object getCreator(String path) {
        String file = normalize(path);
        if (file == null || !file.endsWith(".json")) {
            return null;
        }
        // Hyphens are dropped and slashes become underscores, e.g. "app/page_attributes.json"
        // becomes "app_page_attributes". As a result "a_b.json" and "a/b.json" name the same
        // class.
        String name = file.substring(0, file.length() - ".json".length()).replace("-", "").replace('/', '_');
        try {
            // A missing class is logged at debug level; any other failure, such as the lack of a
            // public no-argument constructor, is logged as a warning. Both give null.
            return Class.forName(PACKAGE + name).newInstance();
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "no generated config for " + path);
        } catch (Exception e) {
            Logger.w(TAG, "cannot create the config of " + path + ": " + e.getMessage());
        }
        return null;
    }

    /** Each component of app/components.json, as a build.json entry of the language. */
    private List<Object> getBuildJson(String language) {
        Map<String, Object> app = getMapByPath("app/app.json");
        Object enabled = app == null ? null : app.get("language_enable");
        // The language must appear in app.json's language_enable list, compared with equals;
        // otherwise the result is null rather than an empty list.
        if (!(enabled instanceof List) || !((List<?>) enabled).contains(language)) {
            return null;
        }
        List<Object> components = getListByPath("app/components.json");
        if (components == null) {
            return null;
        }
        Map<String, Object> properties = readProperties(language);
        List<Object> build = new ArrayList<Object>();
        for (Object component : components) {
            // Items without a "component" map are skipped, so the result can be shorter than
            // components.json.
            if (component instanceof Map && ((Map<?, ?>) component).get("component") instanceof Map) {
                Map<?, ?> id = (Map<?, ?>) ((Map<?, ?>) component).get("component");
                Map<String, Object> entry = new LinkedHashMap<String, Object>();
                entry.put("component", id);
                // Properties are keyed by "namespace.name", e.g. namespace "com.x" and name "im"
                // look up "com.x.im"; a component with no map there gets no "properties" key.
                Object own = properties.get(id.get("namespace") + "." + id.get("name"));
                if (own instanceof Map) {
                    entry.put("properties", own);
                }
                build.add(entry);
            }
        }
        return build;
    }

    /** The components' properties of the language: component id to its properties. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> readProperties(String language) {
        // A missing resource, or one that cannot be read, gives an empty map, so the components
        // simply get no properties.
        InputStream in = GenerateJsonFactory.class.getResourceAsStream("/app_factory/" + language + "/components/properties.json");
        if (in == null) {
            return new LinkedHashMap<String, Object>();
        }
        try {
            return new ObjectMapper().readValue(in, LinkedHashMap.class);
        } catch (IOException e) {
            Logger.w(TAG, "cannot read the component properties of " + language + ": " + e.getMessage());
            return new LinkedHashMap<String, Object>();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                Logger.w(TAG, "close " + e.getMessage());
            }
        }
    }
}
