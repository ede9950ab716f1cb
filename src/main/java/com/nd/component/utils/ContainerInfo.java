/*
 * Keeps a process-wide registry of container descriptions. newInstance adds an empty entry to
 * sList for the caller to fill in. getInfoByPageName scans entries in insertion order and returns
 * a copy of the first match, or null when none match.
 */
package com.nd.component.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Iterator;

public class ContainerInfo {
	public String className;
	public String pageName;
	@Deprecated
	public String subClassName;

	static final int INIT_COUNT = 8;

	static ArrayList<ContainerInfo> sList = new ArrayList<ContainerInfo>(
			INIT_COUNT);

	public static ContainerInfo newInstance() {
		ContainerInfo containerInfo = new ContainerInfo();
		sList.add(containerInfo);
		return containerInfo;
	}

	public static ContainerInfo getInfoByPageName(String pageName) {
		ContainerInfo want = null;
		Iterator<ContainerInfo> iterator = sList.iterator();
		while (iterator.hasNext()) {
			ContainerInfo info = iterator.next();
			// Every registered entry must have pageName set before any lookup, because equals is
			// called on the stored name.
			if (info.pageName.equals(pageName)) {
				want = info.getCopy();
				break;
			}
		}
		return want;
	}

	private ContainerInfo() {
		super();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private ContainerInfo(ContainerInfo that) {
		this.className = that.className;
		this.pageName = that.pageName;
		this.subClassName = that.subClassName;
	}

	public ContainerInfo getCopy() {
		ContainerInfo want = new ContainerInfo(this);

		return want;
	}

}
