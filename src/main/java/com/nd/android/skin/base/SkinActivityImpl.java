package com.nd.android.skin.base;

import com.nd.android.skin.Skin;

/**
 * 实现该接口，在调用代码中就可以获取 Activity 的 {@link Skin} 对象
 * @deprecated 如果使用了我们封装的 Activity 和 Fragment 父类无需修改此类
 *
 */
@Deprecated
public interface SkinActivityImpl {
	/**
	 * May return null while the Skin is not yet created.
	 */
	Skin getSkin();
}
