/*
 * Keeps an in-memory copy of all light_component rows, loaded once when the object is built, and
 * serves lookups from that copy. Writes go to the copy, the database, or both, depending on the
 * method. Components are matched by component id together with type.
 */
package com.nd.smartcan.appfactory.script.hotfix.Utils;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.frame.dao.OrmDao;

import java.util.ArrayList;
import java.util.List;

/**
 * LightComponent列表，含本地缓存
 * 主要用于管理当前组件对应的LightComponent信息
 */
public class LightComponentList extends
		OrmDao<LightComponent, String> {
	/**
	 * Filled from queryForAll in the constructor and afterwards changed only by this class's own
	 * methods.
	 */
	private List<LightComponent> mLightComponentList;// 当前系统LightComponent列表
	private final Object mLock = new Object();

	public LightComponentList() {
		super();
		this.retrieveData();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 获取数据库数据
	 * @return LightComponentList
	 */
	private LightComponentList retrieveData() {
		mLightComponentList = this.queryForAll();
		return this;
	}

	/**
	 * 获取所有轻应用
	 * @return List<LightComponent>
	 */
	public List<LightComponent> getAllComponents() {
		return mLightComponentList;
	}

	/**
	 * 根据ID查找并返回轻应用信息
	 * @param id ComponentId
	 * @param type Component类型
	 * @return LightComponent
	 */
	public LightComponent getItem(String id, int type) {
		// A null or empty id returns null without scanning; otherwise the first cached entry with
		// the same id and type is returned.
		if (!TextUtils.isEmpty(id)) {
			synchronized (mLock) {
				for (LightComponent lw : mLightComponentList) {
					if (id.equals(lw.getComponentId())
							&& type == lw.getType()) {
						return lw;
					}
				}
			}
		}

		return null;
	}

	/**
	 * 更新数据库与缓存中的项，匹配为componentId与type
	 * @param newItem LightComponent
	 */
	public void updateWithItem(LightComponent newItem) {
		updateWithItem(newItem, true);
	}

	/**
	 * 更新数据库与缓存中的项，匹配为componentId与type
	 * @param newItem LightComponent
	 * @param isMemoryUpdate 是否同步更新缓存
	 */
	public void updateWithItem(LightComponent newItem, boolean isMemoryUpdate) {
		synchronized (mLock) {
			LightComponent oldItem = null;
			for (LightComponent lw : mLightComponentList) {
				if (lw.getComponentId().equals(newItem.getComponentId())
						&& lw.getType() == newItem.getType()) {
					oldItem = lw;
					break;
				}
			}

			// With isMemoryUpdate the old entry is removed and the new one appended, so the item
			// moves to the end of the list. Without it only the database row is updated.
			if(isMemoryUpdate) {
				if (oldItem != null) {
					mLightComponentList.remove(oldItem);
				}
				mLightComponentList.add(newItem);
			}
			this.update(newItem);
		}
	}

	/**
	 * 更新缓存中的项，匹配第一个元素为第二个元素
	 * @param oldItem LightComponent
	 * @param newItem LightComponent
	 */
	public void updateComponent(LightComponent oldItem, LightComponent newItem) {
		synchronized (mLock) {
			// newItem is added only when oldItem was found and removed by equals, so an unknown
			// oldItem leaves the cache unchanged.
			if (mLightComponentList.remove(oldItem)) {
				mLightComponentList.add(newItem);
			}
		}
	}

	/**
	 * 更新缓存中的项组，匹配为opList替换为newList
	 * @param opList List<LightComponent>
	 * @param newList List<LightComponent>
	 */
	public void updateComponents(List<LightComponent> opList,
			List<LightComponent> newList) {
		synchronized (mLock) {
			// removeAll is true if at least one element of opList was present. In that case all of
			// newList is appended, even if some of opList were missing.
			if (mLightComponentList.removeAll(opList)) {
				mLightComponentList.addAll(newList);
			}
		}
	}

	/**
	 * 对比传入项是否比旧项更新
	 * @param newItem LightComponent
	 * @return Boolean
	 */
	public boolean isOlder(LightComponent newItem) {
		synchronized (mLock) {
			boolean bIsOlder = false;
			for (LightComponent lw : mLightComponentList) {
				if (newItem.getComponentId().equals(lw.getComponentId())
						&& newItem.getType() == lw.getType()) {
					// True only when a matching cached entry has a strictly earlier createTime,
					// e.g. cached 100 and new 200; equal times or no match give false.
					if (newItem.getCreateTime() > lw.getCreateTime()) {
						bIsOlder = true;
					}
					break;
				}
			}
			return bIsOlder;
		}
	}

	/**
	 * 从缓存与数据库中清除数据
	 */
	public void clear() {
		synchronized (mLock) {
			mLightComponentList.clear();
			this.executeRaw("delete from light_component");
		}
	}

	/**
	 * 添加一条新数据
	 * @param lightComponent LightComponent
	 * @return 是否保存到数据库成功
	 */
	public boolean add(LightComponent lightComponent){
		boolean bSaved = false;
		// The item is cached only when the database insert reports success, so a failed insert
		// leaves both unchanged.
		if (this.insert(lightComponent)) {
			mLightComponentList.add(lightComponent);
			bSaved = true;
		}
		return bSaved;
	}

	/**
	 * 添加一条新数据；shouldWriteToLocal 为 false 时只加入缓存
	 * @param lightComponent LightComponent
	 * @param shouldWriteToLocal 是否保存到数据库
	 * @return 是否添加成功
	 */
	public boolean add(LightComponent lightComponent, boolean shouldWriteToLocal) {
		if (shouldWriteToLocal) {
			return add(lightComponent);
		}
		synchronized (mLock) {
			mLightComponentList.add(lightComponent);
		}
		return true;
	}

	/**
	 * 获取所有项组成的实例数组
	 * @return List<LightComponent>
	 */
	public List<LightComponent> getRaw() {
		// Returns a copy, unlike getAllComponents, which hands out the live cached list.
		List<LightComponent> list = new ArrayList<LightComponent>(
				mLightComponentList);
		return list;
	}
}
