/*
 * Finds or builds the search adapter for an entity class and caches the results. getAdapter first
 * returns a cached adapter whose key class is the class itself or one of its supertypes.
 * Otherwise, generateFromClass looks for a TableName annotation on the class, then on its
 * interfaces, then up its superclass chain. From the first annotated type it finds, it builds a
 * BaseSearchAdapter. That adapter maps each declared method's name to its MatchColumn column and
 * attaches the converters named by MatchColumn or ValueConverter.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter;

import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.annotations.MatchColumn;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.annotations.TableName;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.annotations.ValueConverter;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.converter.DefaultConverter;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.ISearchAdapter;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.IValueConverter;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

/**
 * search helper制造工厂
 */
public class SearchAdapterFactory extends AbstractFactory<Class, ISearchAdapter> {

    public static SearchAdapterFactory getInstance() {
        return InstanceHolder.mInstance;
    }

    private SearchAdapterFactory() {
    }

    public ISearchAdapter getAdapter(Class pClass) {
        if (pClass != null) {
            Set<Map.Entry<Class, ISearchAdapter>> entrySet = mMap.entrySet();
            for (Map.Entry<Class, ISearchAdapter> entry : entrySet) {
                // isAssignableFrom matches the cached class itself and any subclass or implementer
                // of it. If several cached supertypes match, whichever the map iteration reaches
                // first wins.
                if (entry.getKey().isAssignableFrom(pClass)) {
                    return entry.getValue();
                }
            }
            return generateFromClass(pClass);
        }
        return null;
    }

    private ISearchAdapter generateFromClass(Class pClass) {
        ISearchAdapter result;
        TableName tableName = (TableName) pClass.getAnnotation(TableName.class);
        if (tableName != null) {
            BaseSearchAdapter adapter = new BaseSearchAdapter(tableName.value());
            result = adapter;
            // getDeclaredMethods sees only the methods declared on the annotated type itself, not
            // inherited ones.
            Method[] methods = pClass.getDeclaredMethods();
            for (Method method : methods) {
                MatchColumn matched = method.getAnnotation(MatchColumn.class);
                // An empty column name leaves the method unmapped, so findColumnName falls back to
                // the method name.
                if (matched != null && !matched.value().isEmpty()) {
                    adapter.register(method.getName(), matched.value());
                }
                // A converter named on the column; a ValueConverter on the same getter replaces it.
                if (matched != null && matched.converter() != DefaultConverter.class) {
                    adapter.addConverter(method.getName(), ConverterFactory.getInstance().get(matched.converter()));
                }
                ValueConverter converter = method.getAnnotation(ValueConverter.class);
                if (converter != null) {
                    Class<? extends IValueConverter> convertImp = converter.value();
                    // DefaultConverter marks the absence of a converter and is never instantiated
                    // in this method.
                    if (convertImp != DefaultConverter.class) {
                        IValueConverter converterProxy = ConverterFactory.getInstance().get(convertImp);
                        adapter.addConverter(method.getName(), converterProxy);
                    }
                }
            }
            // The adapter is cached under the annotated type rather than the class first asked
            // for, so the assignability scan in getAdapter reuses it for subclasses and
            // implementers.
            register(pClass, result);
        } else {
            // Interfaces are searched depth first, before the superclass chain, and the first
            // annotated one wins.
            Class[] classes = pClass.getInterfaces();
            if (classes.length > 0) {
                for (Class each : classes) {
                    result = generateFromClass(each);
                    if (result != null) {
                        return result;
                    }
                }
            }
            Class superClass = pClass.getSuperclass();
            if (superClass != null) {
                result = generateFromClass(superClass);
            } else {
                // Object and interfaces have no superclass. A class with no annotated supertype
                // therefore makes getAdapter return null, and nothing is cached for it.
                result = null;
            }
        }
        return result;
    }

    private static final class InstanceHolder {

        private static final SearchAdapterFactory mInstance = new SearchAdapterFactory();

        private InstanceHolder() {
        }
    }
}
