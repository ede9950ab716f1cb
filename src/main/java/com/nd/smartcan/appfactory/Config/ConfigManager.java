/*
 * Reads four JSON maps once at construction through an IJsonFactory, using an empty map for any
 * missing file, and answers lookups from them as ConfigBean objects. Services, data sources and
 * component hosts start empty and are filled only by the add and set methods; these merge with
 * putAll, so a later entry under the same key replaces the earlier one. Pages are looked up by id
 * and then by template. Page attributes fall back to a component's real id, and hosts are matched
 * by prefix. Component properties are read from AppFactory's component entries on each call.
 */
package com.nd.smartcan.appfactory.Config;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The configuration of the app as the components read it: app.json (environment), the pages and
 * widgets of the app's language, the page attributes, the services, data sources and the
 * announced components with their hosts. Light-app updates add to it through ConfigHelper.
 */
public class ConfigManager implements IConfigManager {

    private static final String TAG = "ConfigManager";

    /**
     * Top-level values of /app/app.json; getEnvironment reads its "env" entry, or any other key by
     * name.
     */
    private final Map<String, Object> mApp;
    /**
     * Page id to page object; a page may hold properties, native injections, a "template" url and
     * a component object with namespace and name.
     */
    private final Map<String, Object> mPages;
    private final Map<String, Object> mWidgets;
    /**
     * Component id to a map of page name, or common group name, to attribute map;
     * addPageAttributesMap replaces a whole component entry that has the same id.
     */
    private final Map<String, Object> mPageAttributes;
    /**
     * Service name to its settings; filled only by addServiceMap and setMapData.
     */
    private final Map<String, Map<String, Object>> mServices = new HashMap<String, Map<String, Object>>();
    private final Map<String, Map<String, Object>> mDataSources = new HashMap<String, Map<String, Object>>();
    /**
     * Component id to its announce bean, whose host string serves getComIdByHost and getHostById.
     */
    private final Map<String, AnnounceJsonBean> mHosts = new HashMap<String, AnnounceJsonBean>();

    public ConfigManager(IJsonFactory factory, String language) {
        // app.json and page_attributes.json have fixed paths, while pages and widgets are read
        // under the language prefix, e.g. language "zh-CN" reads "zh-CN/pages/pages.json".
        mApp = orEmpty(factory.getMapByPath("/app/app.json"));
        mPages = orEmpty(factory.getMapByPath(language + "/pages/pages.json"));
        mWidgets = orEmpty(factory.getMapByPath(language + "/pages/widgets.json"));
        mPageAttributes = orEmpty(factory.getMapByPath("/app/page_attributes.json"));
    }

    /**
     * Lets every later lookup use the map without a null check when a file has no config.
     */
    private static Map<String, Object> orEmpty(Map<String, Object> map) {
        return map == null ? new HashMap<String, Object>() : map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        // A non-map value, or null, gives null, so callers treat malformed JSON the same as an
        // absent entry.
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    /** The page of pages.json under this id, or whose template is this url. */
    private Map<String, Object> findPage(String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return null;
        }
        // An exact id match wins; only when it misses are the pages scanned for one whose template
        // equals the id, and the first such page in the map's iteration order is returned.
        Map<String, Object> page = asMap(mPages.get(pageId));
        if (page == null) {
            for (Object value : mPages.values()) {
                Map<String, Object> candidate = asMap(value);
                if (candidate != null && pageId.equals(candidate.get("template"))) {
                    return candidate;
                }
            }
        }
        return page;
    }

    @Override
    public IConfigBean getPageConfigBean(String pageName) {
        Map<String, Object> page = findPage(pageName);
        if (page == null) {
            Logger.d(TAG, "no page config " + pageName);
            return null;
        }
        // The bean is named by the requested name, which may be a template url rather than the
        // page's id.
        return new ConfigBean(pageName, asMap(page.get(ConfigConstant.KEY_PROPERTIES)), asMap(page.get(ConfigConstant.KEY_NATIVE_INJECTIONS)));
    }

    @Override
    public IConfigBean getWidgetBean(String widgetName) {
        Map<String, Object> widget = asMap(mWidgets.get(widgetName));
        // This bean carries only the widget's properties; getWidgetEvents below builds one from
        // its "event" map instead.
        return widget == null ? null : new ConfigBean(widgetName, asMap(widget.get(ConfigConstant.KEY_PROPERTIES)));
    }

    @Override
    public IConfigBean getWidgetEvents(String widgetName) {
        Map<String, Object> widget = asMap(mWidgets.get(widgetName));
        return widget == null ? null : new ConfigBean(widgetName, asMap(widget.get("event")));
    }

    @Override
    public IConfigBean getComponentConfigBean(String componentId, boolean isSynchronized) {
        // The flag is ignored, and the lookup is made at once from the component entries.
        return getComponentConfigBean(componentId);
    }

    /** The properties of a component: those of its entry in the language's build.json. */
    @Override
    public IConfigBean getComponentConfigBean(String componentId) {
        // Entries are scanned on every call. Each entry that has a property map and whose
        // namespace/name id equals componentId is merged in, with later entries overwriting
        // earlier keys. With no match the bean holds an empty map rather than null.
        Map<String, Object> properties = new HashMap<String, Object>();
        List<ComponentEntry> entries = AppFactory.instance().getComponentEntries();
        if (entries != null) {
            for (ComponentEntry entry : entries) {
                if (entry.mPropertyMap != null && ProtocolUtils.getComId(entry.mNamespace, entry.mName).equals(componentId)) {
                    properties.putAll(entry.mPropertyMap);
                }
            }
        }
        return new ConfigBean(componentId, properties);
    }

    /** The attributes (such as _allow_guest) of the page of a url, merged over the component's "common" ones. */
    @Override
    public IConfigBean getPageAttributesBean(String pageUrl, String common) {
        String comId = ProtocolUtils.parsePlugin(pageUrl);
        String pageName = ProtocolUtils.parsePageName(pageUrl);
        // First try the id exactly as it is parsed from the url.
        Map<String, Object> component = asMap(mPageAttributes.get(comId));
        // the main component is one under either of its ids, as ComponentEntry names it
        for (Map.Entry<String, Object> entry : mPageAttributes.entrySet()) {
            // Only the first key that matches in iteration order is taken, because the null check
            // blocks later reassignment; the loop still visits every entry.
            if (component == null && ComponentEntry.getRealComponentId(entry.getKey()).equals(ComponentEntry.getRealComponentId(comId))) {
                component = asMap(entry.getValue());
            }
        }
        if (component == null) {
            return null;
        }
        Map<String, Object> attributes = new HashMap<String, Object>();
        // Common attributes go in first so that the page's own values override them, e.g. common
        // {_allow_guest: false} and page {_allow_guest: true} give true.
        if (!TextUtils.isEmpty(common) && asMap(component.get(common)) != null) {
            attributes.putAll(asMap(component.get(common)));
        }
        Map<String, Object> page = asMap(component.get(pageName));
        // The result is null when there is no page map and the common group is absent or empty.
        if (page == null && attributes.isEmpty()) {
            return null;
        }
        if (page != null) {
            attributes.putAll(page);
        }
        // The bean name is "comId/pageName", built from the parsed url rather than from the key
        // that was matched.
        return new ConfigBean(comId + "/" + pageName, attributes);
    }

    @Override
    public IConfigBean getPageAttributesBean(String url, String windowName, boolean isSynchronized) {
        return getPageAttributesBean(url, windowName);
    }

    @Override
    public IConfigBean getDataSourceBean(String dataSourceName) {
        Map<String, Object> source = mDataSources.get(dataSourceName);
        // Unlike services, an unknown data source gives null.
        return source == null ? null : new ConfigBean(dataSourceName, source);
    }

    @Override
    public IConfigBean getServiceBean(String serviceName) {
        Map<String, Object> service = mServices.get(serviceName);
        // An unknown service still gives a bean, with an empty map.
        return new ConfigBean(serviceName, service == null ? new HashMap<String, Object>() : service);
    }

    @Override
    public IConfigBean getServiceBean(String serviceName, boolean isSynchronized) {
        return getServiceBean(serviceName);
    }

    /** The component that is served from this host, or null. */
    @Override
    public String getComIdByHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        for (Map.Entry<String, AnnounceJsonBean> entry : mHosts.entrySet()) {
            String componentHost = entry.getValue().getHost();
            if (!TextUtils.isEmpty(componentHost) && host.startsWith(componentHost)) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public String getHostById(String componentId) {
        AnnounceJsonBean bean = mHosts.get(componentId);
        return bean == null ? null : bean.getHost();
    }

    @Override
    public String getHostById(String componentId, boolean update) {
        return getHostById(componentId);
    }

    @Override
    public ProtocolConstant.ENV_TYPE getEnvironment() {
        Object env = mApp.get("env");
        // The value is turned into a string before fromCode, so a numeric env in the JSON is
        // handled like its text.
        return ProtocolConstant.ENV_TYPE.fromCode(env == null ? null : env.toString());
    }

    /** A value of app.json, such as a host. */
    @Override
    public String getEnvironment(String key) {
        Object value = key == null ? null : mApp.get(key);
        return value == null ? null : value.toString();
    }

    @Override
    public List<String> getAllPageIds() {
        // A new list, so callers can change it without touching the page map.
        return new ArrayList<String>(mPages.keySet());
    }

    /** The ids of the pages whose component is served from the host and whose id holds the key. */
    @Override
    public List<String> getPageIds(String host, String key) {
        List<String> ids = new ArrayList<String>();
        String comId = getComIdByHost(host);
        // A host that maps to no component gives an empty list, but an empty or null host leaves
        // comId null, which matches pages of every component.
        if (comId == null && !TextUtils.isEmpty(host)) {
            return ids;
        }
        for (Map.Entry<String, Object> page : mPages.entrySet()) {
            Map<String, Object> config = asMap(page.getValue());
            Map<String, Object> component = config == null ? null : asMap(config.get(ConfigConstant.COMPONENT));
            // A page with no component object gets a null id and is kept only when no host filter
            // applies; String.valueOf turns a missing namespace or name into "null".
            String pageComId = component == null ? null
                    : ProtocolUtils.getComId(String.valueOf(component.get(ConfigConstant.NAMESPACE)), String.valueOf(component.get(ConfigConstant.NAME)));
            // A null key matches every id; otherwise it is a substring test on the page id.
            if ((comId == null || comId.equals(pageComId)) && (key == null || page.getKey().contains(key))) {
                ids.add(page.getKey());
            }
        }
        return ids;
    }

    @Override
    public List<String> getPageIds(String host, String key, boolean returnLocalCache) {
        return getPageIds(host, key);
    }

    // ---- what light-app updates add (through ConfigHelper) ----

    public void addServiceMap(Map<String, Map<String, Object>> services) {
        if (services != null) {
            mServices.putAll(services);
        }
    }

    public void addDataSourceMap(Map<String, Map<String, Object>> dataSources) {
        if (dataSources != null) {
            mDataSources.putAll(dataSources);
        }
    }

    public void addPageAttributesMap(Map<String, Object> pageAttributes) {
        if (pageAttributes != null) {
            mPageAttributes.putAll(pageAttributes);
        }
    }

    public void initAnnounceDbAsync(Map<String, AnnounceJsonBean> hosts) {
        if (hosts != null) {
            mHosts.putAll(hosts);
        }
    }

    /** Sets the services and hosts; an opType of 0 replaces them, any other adds to them. */
    public void setMapData(Map<String, Map<String, Object>> services, Map<String, AnnounceJsonBean> hosts, int opType) {
        // Only services and hosts are cleared, and data sources and page attributes keep their
        // entries; clearing comes before the adds, so opType 0 with null maps leaves both empty.
        if (opType == 0) {
            mServices.clear();
            mHosts.clear();
        }
        addServiceMap(services);
        initAnnounceDbAsync(hosts);
    }
}
