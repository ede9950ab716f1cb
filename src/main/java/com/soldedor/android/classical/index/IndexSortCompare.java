package com.soldedor.android.classical.index;

import android.text.TextUtils;

import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Comparator;

/**
 * Used only to order entries for the new ancient-verse dictionary, where spell ("1") sorts after
 * category ("3"); other types sit between them, and entries of equal rank keep their original order.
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
			result = Integer.compare(rank(typeo1), rank(typeo2));
		}
		return result;
	}

	private static int rank(String type) {
		if (type.equals("3")) {
			return 0;
		}
		return type.equals("1") ? 2 : 1;
	}
}
