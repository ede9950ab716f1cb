package com.soldedor.android.classical.index;

import android.text.TextUtils;

import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Comparator;

/**
 * Used only to order entries for the new ancient-verse dictionary, where spell ("1") sorts after
 * category ("3"). Every other pair compares as 0, so a stable sort keeps the original order.
 */
public class IndexSortCompare implements Comparator<IndexDisplayBean> {

	public IndexSortCompare() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int compare(IndexDisplayBean o1, IndexDisplayBean o2) {
		int result = 0;
		// Null beans, or beans with empty types, compare equal rather than throwing.
		if(o1 == null || o2 == null)
			return result;
		if(TextUtils.isEmpty(o1.getType()) || TextUtils.isEmpty(o2.getType()))
			return result;
		final String typeo1 = o1.getType();
		final String typeo2 = o2.getType();
		if(ConfigProperty.getDictId() == DictionarySource.NEW_CHINESE_ANCIENT_RHESIS.getDictId()) {
			if (typeo1.equals("1") && typeo2.equals("3")) {
				result = 1;
			} else if (typeo1.equals("3") && typeo2.equals("1")) {
				result = -1;
			}
		}
		return result;
	}
}
