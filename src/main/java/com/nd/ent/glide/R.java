package com.nd.ent.glide;

/**
 * 给DentryImage相关的类提供资源id。
 * 在DentryImageGlideModule.applyOptions()中通过ViewTarget.setTagId(R.id.ent_glide_tag_id)设置。
 */
public final class R {
	public static final class id {
		public static final int ent_glide_tag_id;

		static {
			ent_glide_tag_id = 2131689491;
		}
	}
}
