/*
 * Supplies a List of objects through a single createList method.
 */
package com.nd.smartcan.appfactory.businessInterface;

import java.util.List;

public interface IJsonListCreator {
    List<Object> createList();
}
