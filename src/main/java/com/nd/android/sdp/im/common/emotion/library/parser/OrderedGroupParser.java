/*
 * Reads the first group element of an XML config into an OrderedGroup. The config is opened
 * through the strategy passed to parse. Attributes supply the id, images, type and thumb
 * extension, and the database supplies the stored order and create time. A static counter shared
 * by every parser ranks groups with no create time in the order they are parsed, and it pushes the
 * orders of all other groups past them.
 */
package com.nd.android.sdp.im.common.emotion.library.parser;

import android.content.Context;
import android.util.Xml;

import com.nd.android.sdp.im.common.emotion.library.bean.OrderedGroup;
import com.nd.android.sdp.im.common.emotion.library.db.EmotionDbOperator;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.utils.EmotionTypeUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OrderedGroupParser implements IGroupParser {

	/**
	 * Given to each OrderedGroup this parser builds; the config stream comes from the separate
	 * strategy passed to parse.
	 */
	private IFileStragedy mFileStragedy;
	//没有create_time的表情组（系统自带表情）的order由这个值确定，通过这个值自增，保证系统自带表情的顺序
	public static int SYSTEM_EMOTION_GROUP_NUM = 3;

	public OrderedGroupParser(IFileStragedy pFileStragedy) {
		this.mFileStragedy = pFileStragedy;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public OrderedGroup parse(Context pContext, String pDirName, IConfigFileStragedy pFileStragedy) {
		try {
			// A strategy that hands back no stream gives a null result, the same as a read or
			// parse failure below.
			InputStream inputStream = pFileStragedy.getConfig();
			if (inputStream == null) {
				return null;
			}
			XmlPullParser xrp = Xml.newPullParser();
			xrp.setInput(inputStream, "UTF-8");
			OrderedGroup orderedGroup = new OrderedGroup(mFileStragedy);
			// Walks pull events until the document ends or the first group element has been
			// handled.
			while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (XmlPullParser.START_TAG == xrp.getEventType()) {
					if (xrp.getName().equals("group")) {
						String type = xrp.getAttributeValue(null, "type");
						orderedGroup.setId(xrp.getAttributeValue(null, "id"));
						orderedGroup.setSelectedImg(xrp.getAttributeValue(null, "selected_img"));
						orderedGroup.setNormalImg(xrp.getAttributeValue(null, "normal_img"));
						orderedGroup.setDirName(pDirName);
						orderedGroup.setType(EmotionTypeUtils.strToInt(type));
						orderedGroup.setThumbExt(xrp.getAttributeValue(null, "thumb_ext"));
						if(orderedGroup.getThumbExt() == null) {
							orderedGroup.setThumbExt("png"); //默认png
						}
						int order = EmotionDbOperator.getInstance().getOrderByGroupId(orderedGroup.getId());
						long createTime = EmotionDbOperator.getInstance().getCreateTimeByGroupId(orderedGroup.getId());
						
						orderedGroup.setCreateTime(createTime);
						// A group with no create time takes the counter as its order and advances
						// it, so with the counter at 3 two such groups get 3 and 4. A group with a
						// stored order of 2 parsed after them gets 2 + 5 = 7.
						if (createTime <= 0) {
							order = SYSTEM_EMOTION_GROUP_NUM;
							SYSTEM_EMOTION_GROUP_NUM += 1;
						} else {
							order += SYSTEM_EMOTION_GROUP_NUM;
						}
						orderedGroup.setOrder(order);
						// Only the first group element is read; leaving the loop here still
						// reaches the stream close below.
						break;
					}
				}
				xrp.next();
			}
			if (inputStream != null) {
				inputStream.close();
			}
			return orderedGroup;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		// IO and XML errors are printed and end in null rather than a partly filled group.
		return null;
	}

}
