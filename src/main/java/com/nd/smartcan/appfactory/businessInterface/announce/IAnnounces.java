/*
 * Exposes the three announcement lists: online H5, local H5 and native entries.
 */
package com.nd.smartcan.appfactory.businessInterface.announce;

import java.util.List;

public interface IAnnounces {
	List<AnnounceOnlineH5> getOnlineH5List();
	List<AnnounceLocalH5> getLocalH5List();
	List<AnnounceNative> getNativeList();
}
