package com.nd.smartcan.appfactory.script.hotfix.Utils;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightUpdatingComponent;
import com.nd.smartcan.frame.dao.OrmDao;

import java.util.ArrayList;
import java.util.List;

/**
 * LightUpdatingComponent列表，含本地缓存
 */
public class LightUpdatingComponentList extends
		OrmDao<LightUpdatingComponent, String> {

	private Object mLock = new Object();
	private List<LightUpdatingComponent> mItems;

	public LightUpdatingComponentList() {
		super();
		// The cache is filled once from the database. getAll returns this live list, not a copy.
		mItems = this.queryForAll();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 获取正在升级的LightComponent对象
	 * @param id ComponentId
	 * @return LightUpdatingComponent
	 */
	public LightUpdatingComponent get(String id) {
		if (!TextUtils.isEmpty(id)) {
			synchronized (mLock) {
				for (LightUpdatingComponent lw : mItems) {
					// Only componentId is matched here, unlike LightComponentList, which also
					// matches type.
					if (id.equals((lw.getComponentId()))) {
						return lw;
					}
				}
			}
		}

		return null;
	}

	/**
	 * 获取所有正在升级的LightComponent对象列表
	 * @return List<LightUpdatingComponent>
	 */
	public List<LightUpdatingComponent> getAll() {
		return mItems;
	}

	/**
	 * 移除指定的正在升级的轻应用
	 * @param id ComponentId
	 * @return 移除后的正在升级列表长度
	 */
	public int remove(String id) {
		synchronized (mLock) {
			for (LightUpdatingComponent lw : mItems) {
				if (id.equals(lw.getComponentId())) {
					// Removing inside the for-each is allowed only because the method returns
					// right after. The database row is deleted by the item's own id.
					mItems.remove(lw);
					this.delete(lw.getId());
					return mItems.size();
				}
			}
			// An unknown id leaves everything unchanged and returns the current size.
			return mItems.size();
		}
	}

	/**
	 * 添加一个新的LightUpdatingComponent
	 * @param lw LightUpdatingComponent
	 * @return 添加后的列表长度
	 */
	public int add(LightUpdatingComponent lw) {
		synchronized (mLock) {
			// Any database row with the same id is deleted before inserting, so the database keeps
			// one row per id. An earlier in-memory entry with the same id is replaced.
			for (int i = mItems.size() - 1; i >= 0; i--) {
				if (TextUtils.equals(mItems.get(i).getId(), lw.getId())) {
					mItems.remove(i);
				}
			}
			mItems.add(lw);
			this.delete(lw.getId());
			this.insert(lw);
			return mItems.size();

		}
	}

	/**
	 * 判断是否存在一个正在升级的轻应用
	 * @param id ComponentId
	 * @return 是否存在
	 */
	public boolean contains(String id) {
		synchronized (mLock) {
			for (LightUpdatingComponent flw : mItems) {
				if (id.equals(flw.getComponentId())) {
					return true;
				}
			}

			return false;
		}
	}

	/**
	 * 清除所有
	 */
	public void clear() {
		synchronized (mLock) {
			mItems.clear();
			this.executeRaw("delete from light_updating_component");
		}
	}

	/**
	 * 获取内部保存的的LightUpdatingComponent列表
	 * @return 返回new ArrayList<LightUpdatingComponent>(mItems)
	 */
	public List<LightUpdatingComponent> getRaw() {
		List<LightUpdatingComponent> list = new ArrayList<LightUpdatingComponent>(
				mItems);
		return list;
	}

}
