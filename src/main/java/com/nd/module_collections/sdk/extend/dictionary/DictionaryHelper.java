/*
 * Caches per-source cell layout configs and fonts for dictionary collection entries, filled
 * through synchronous AppFactory events. initDicCellLayoutConfigIfNeed sends a comma-joined source
 * list, turns each returned map into a DicCellLayoutConfig via buildDicCellLayoutConfig and
 * buildDicFont, and stores it by source; every font met on the way also goes into a shared font
 * map keyed by font name. Lookups read these maps, and getDicFont loads a Typeface from assets on
 * a miss. Both caches keep the first non-null entry per key and never remove entries.
 */
package com.nd.module_collections.sdk.extend.dictionary;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.extend.dictionary.constants.DictionaryEvents;
import com.nd.module_collections.sdk.extend.dictionary.constants.DictionaryExtraDataKeys;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DictionaryHelper implements DictionaryEvents, DictionaryExtraDataKeys {

	private static final String EVENT_CISHU_COLLECTION_CATALOG_FONT = "cishu_collection_catalog_config_event";

	private static final String TAG = "DictionaryHelper";
	
	private static DictionaryHelper sInstance = null;

	private Map<String, DicCellLayoutConfig> mDicCellLayoutConfigMap = new HashMap<>();

	private Map<String, DicFont> mDicFontMap = new HashMap<>();


	
	private DictionaryHelper() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Creates the helper on first call; both caches live as long as this instance.
	 */
	public static DictionaryHelper INSTANCE() {
		if(sInstance == null) {
			sInstance = new DictionaryHelper();
		}
		
		return sInstance;
	}

	/**
	 * Returns null for a null map. Otherwise each key is used only when present with the expected
	 * type, falling back to a null source, layout 0, an empty default name and null fonts. Each
	 * font built here is also offered to the shared font map.
	 */
	private DicCellLayoutConfig buildDicCellLayoutConfig(Map map) {
		DicCellLayoutConfig dicCellLayoutConfig = null;
		if(map != null) {
			dicCellLayoutConfig = new DicCellLayoutConfig();
			
			String source = (map.containsKey("source") && map.get("source") instanceof String) ? (String)map.get("source") : null;
			dicCellLayoutConfig.setSource(source);
			
			int layout = (map.containsKey("layout") && map.get("layout") instanceof Integer) ? (Integer)map.get("layout") : 0;
			dicCellLayoutConfig.setLayout(layout);
			
			String defaultCatalogName = (map.containsKey("default_catalog_name") && map.get("default_catalog_name") instanceof String) ? (String)map.get("default_catalog_name") : "";
			dicCellLayoutConfig.setDefaultCatalogName(defaultCatalogName);
			
			DicFont title_font = (map.containsKey("title_font") && map.get("title_font") instanceof Map) ? buildDicFont(map, "title_font") : null;
			dicCellLayoutConfig.setTitle_font(title_font);
			saveToDicFontMap(title_font);
			
			DicFont text_font = (map.containsKey("text_font") && map.get("text_font") instanceof Map) ? buildDicFont(map, "text_font") : null;
			dicCellLayoutConfig.setText_font(text_font);
			saveToDicFontMap(text_font);
			
			DicFont spell_font = (map.containsKey("spell_font") && map.get("spell_font") instanceof Map) ? buildDicFont(map, "spell_font") : null;
			dicCellLayoutConfig.setSpell_font(spell_font);
			saveToDicFontMap(spell_font);
			
			DicFont undefine_font = (map.containsKey("undefine_font") && map.get("undefine_font") instanceof Map) ? buildDicFont(map, "undefine_font") : null;
			dicCellLayoutConfig.setUndefine_font(undefine_font);
			saveToDicFontMap(undefine_font);
		}
		
		return dicCellLayoutConfig;
	}
	
	/**
	 * Reads font_name, font_path and font_object (a ready Typeface) from the nested map under key,
	 * and entries of the wrong type become null. Returns null when key does not hold a Map.
	 */
	private DicFont buildDicFont(Map map, String key) {
		DicFont dicFont = null;
		if(map.containsKey(key) && map.get(key) instanceof Map) {
			Map font_map = (Map)map.get(key);
			dicFont = new DicFont();
			
			String font_name = (font_map.containsKey("font_name") &&  font_map.get("font_name") instanceof String) ?  (String)font_map.get("font_name") : null;
			dicFont.setName(font_name);
			
			String font_path = (font_map.containsKey("font_path") &&  font_map.get("font_path") instanceof String) ?  (String)font_map.get("font_path") : null;
			dicFont.setPath(font_path);
			
			Typeface font_object = (font_map.containsKey("font_object") &&  font_map.get("font_object") instanceof Typeface) ? (Typeface)font_map.get("font_object") : null;
			dicFont.setFont(font_object);
		}
		
		return dicFont;
	}

	private Map<String, DicCellLayoutConfig> getDicCellLayoutConfigMap() {
		return mDicCellLayoutConfigMap;
	}

	private DicFont getDicFontFromMap(String fontName) {
		if(mDicFontMap != null && mDicFontMap.containsKey(fontName)) {
			return mDicFontMap.get(fontName);
		}
		return null;
	}

	/**
	 * Forwards dic_spell_file_path from the favorite's content extra data only when it is a
	 * String. A null favorite, content or extra_data skips the call with no error.
	 */
	public static final void playSpellAudio(Context context, Favorite favorite) {
		if(favorite != null && favorite.content != null && favorite.content.extra_data != null) {
			if(favorite.content.extra_data.containsKey("dic_spell_file_path") && favorite.content.extra_data.get("dic_spell_file_path") instanceof String) {
				playSpellAudio(context, (String)favorite.content.extra_data.get("dic_spell_file_path"));
			}
		}
	}

	public static final void playSpellAudio(Context context, String spellFilePath) {
		MapScriptable<String, Object> params = new MapScriptable<String, Object>();
		params.put("dic_spell_file_path", spellFilePath);
		// Fires cishu_collection_play_audio synchronously with the path as its only parameter;
		// this method does no playback itself.
		AppFactory.instance().triggerEventSync(context, "cishu_collection_play_audio", params);
	}

	/**
	 * First one wins: a font is stored only when its name is absent or maps to null, so a later
	 * font with the same name never replaces it. Fonts with a null name all share the HashMap's
	 * null key.
	 */
	private void saveToDicFontMap(DicFont dicFont) {
		if(mDicFontMap != null && dicFont != null) {
			final String fontName = dicFont.getName();
			if(!mDicFontMap.containsKey(fontName) || mDicFontMap.get(fontName) == null) {
				mDicFontMap.put(fontName, dicFont);
			}
		}
	}
	
	/**
	 * Returns null until initDicCellLayoutConfigIfNeed has cached a config for this source.
	 */
	public DicCellLayoutConfig getDicCellLayoutConfigFromMap(String source) {
		Map<String, DicCellLayoutConfig> layoutConfigMap = getDicCellLayoutConfigMap(); 
		if(layoutConfigMap != null && layoutConfigMap.containsKey(source)) {
			return layoutConfigMap.get(source);
		}
		return null;
	}

	/**
	 * Checks the cache by name first. On a miss it loads fontPath from the application's assets,
	 * caches the result under fontName and returns it; a failure is logged and gives null. For
	 * example, getDicFont("a", "p1") loads and caches, and a later getDicFont("a", "p2") returns
	 * the cached font and ignores "p2".
	 */
	public DicFont getDicFont(String fontName, String fontPath) {
		DicFont dicFont = getDicFontFromMap(fontName);
		if(dicFont == null) {
			try {
				Typeface typeface = Typeface.createFromAsset(AppFactory.instance().getApplicationContext().getAssets(), fontPath);
				if(typeface != null) {
					dicFont = new DicFont();
					dicFont.setName(fontName);
					dicFont.setPath(fontPath);
					dicFont.setFont(typeface);
					saveToDicFontMap(dicFont);
				}
			} catch (Exception e) {
				Log.w(TAG, "getDicFont exception", e);
			}
			
		}
		return dicFont;
	}

	/**
	 * Returns null when the source has no cached config or that config has no undefine font.
	 */
	public DicFont getDicFontForUndefine(String source) {
		Map<String, DicCellLayoutConfig> layoutConfigMap = getDicCellLayoutConfigMap();
		if(layoutConfigMap != null && layoutConfigMap.containsKey(source)) {
			DicCellLayoutConfig config = layoutConfigMap.get(source);
			if(config != null) {
				return config.getUndefine_font();
			}
		}
		return null;
	}

	public Map<String, DicFont> getDicFontMap() {
		return mDicFontMap;
	}

	public void initDicCellLayoutConfigIfNeed(Context context, String source) {
		List<String> sources = new ArrayList<>();
		sources.add(source);

		initDicCellLayoutConfigIfNeed(context, sources);
	}

	public void initDicCellLayoutConfigIfNeed(Context context, List<String> sources) {
		MapScriptable<String, Object> params = new MapScriptable<String, Object>();
		// Joins the sources with commas, so ["x","y","z"] sends "x,y,z". A null or empty list
		// sends an empty string.
		StringBuffer sb = new StringBuffer();
		if(sources != null && !sources.isEmpty()) {
			Iterator<String> i = sources.iterator();
			while(i.hasNext()) {
				sb.append(i.next());
				if(i.hasNext()) {
					sb.append(",");
				}
			}
		}
		params.put("source", sb.toString());

		try {
			// Only the first element of the event result is examined.
			MapScriptable<String, Object>[] result = AppFactory.instance().triggerEventSync(context, EVENT_CISHU_COLLECTION_CATALOG_FONT, params);
			if(result != null && result.length > 0 && result[0] != null) {
				MapScriptable<String, Object> resultMap = result[0];
				// Caching happens only when "result" is Boolean true and "data" is a Map array;
				// any other reply leaves the caches unchanged.
				if(    resultMap.containsKey("result")
					&& resultMap.get("result") instanceof Boolean
					&& (Boolean)resultMap.get("result")
					&& resultMap.containsKey("data")
					&& resultMap.get("data") instanceof Map[]) {
					Map[] docMap = (Map[])resultMap.get("data");
					if(docMap != null && docMap.length > 0) {
						for(Map map : docMap) {
							if(map != null) {
								DicCellLayoutConfig dicCellLayoutConfig = buildDicCellLayoutConfig(map);

								final String mapSource = dicCellLayoutConfig.getSource();
								if(dicCellLayoutConfig != null && !TextUtils.isEmpty(mapSource)) {
									// A source that is already cached keeps its earlier config,
									// yet the fonts built for the new map were already offered to
									// the font map.
									if(!mDicCellLayoutConfigMap.containsKey(mapSource) || mDicCellLayoutConfigMap.get(mapSource) == null) {
										mDicCellLayoutConfigMap.put(mapSource, dicCellLayoutConfig);
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Exceptions from the event call or from parsing are only logged, and anything cached
			// before stays in place.
			Log.i(TAG, "initDicCellLayoutConfigIfNeed Exception", e);
		}
	}
}
