/*
 * Parsers are set up through init with a context, file id and directory, then give their component
 * entries.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentEntry;

import java.util.List;

public interface IComponentParser {
    void init(Context context,String fileId,String dir);
    List<ComponentEntry> getComponentEntries();
}
