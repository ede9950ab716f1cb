package com.nd.smartcan.appfactory.businessInterface;

import com.nd.smartcan.appfactory.component.ComponentEntry;

import java.util.List;

/**
 * 组件需要的关于入口方面的协议
 * 用于在版本查看requires的配置
 */
public interface IComponentEntryInterface {
    /**
     * Returns the ComponentEntry list declared for the given component id.
     */
    List<ComponentEntry> getComponentEntryList(final String componentId);
}
