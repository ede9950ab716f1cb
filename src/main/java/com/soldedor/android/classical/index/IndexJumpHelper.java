/*
 * Builds the home screen's list of index entries from a configuration bean and opens the matching
 * screen when an entry is tapped. init must run first, because every config lookup dereferences
 * iConfigBean. getIndexListByConfig reads a depth and a title for each JumpType, and skips any
 * type whose depth is not above zero. getIndexListAllByConfig adds an ebook entry to the end of
 * that list. goActivity first fires an analytics event through setCloudAtlasEvent, then picks an
 * activity from the entry's type string, its depth and the current dictionary id.
 */
package com.soldedor.android.classical.index;

import android.content.Context;
import android.view.View;

import com.soldedor.android.classical.CloudAtlasConstant;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.index.v2.DepthFourActivity;
import com.soldedor.android.classical.reader.ReaderActivity;
import com.soldedor.android.classical.utils.GuideUtils;
import com.nd.cloudatlas.CloudAtlas;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexJumpHelper {

	/**
	 * Indexed by JumpType. The lists only show a type whose depth is above zero, and every default
	 * here is 0, so a type with no configured depth gets no entry.
	 */
	public final int[] DEFAULT_INDEX_DEPTH = {0,0,0,0,0,0,0,0};//音序，笔画，事务，暂无，暂无，部首所属层级
	/**
	 * Fallback titles, also indexed by JumpType, passed to getKeyContent when the config has no
	 * name. Slots 3 and 4 are empty.
	 */
	public final String[] DEFAULT_INDEX_TITLE = {"音序检索","笔画检索","事务检索","","","部首索引","纸书检索","常见虚词"};
	
	/**
	 * Each index type has a pair of keys: the *_type key holds its depth (0 means hidden) and the
	 * *_name key holds its title.
	 */
	private final String key_spell_index_type = "spell_index_type";//音序类型(1一级2二级)
	private final String key_spell_index_name = "spell_index_name";
	private final String key_stroke_index_type = "stroke_index_type";//笔画类型(1一级2二级)
	private final String key_stroke_index_name = "stroke_index_name";
	private final String key_content_index1_type = "content_index1_type";//事务1
	private final String key_content_index1_name = "content_index1_name";
	private final String key_content_index2_type = "content_index2_type";
	private final String key_content_index2_name = "content_index2_name";
	private final String key_content_index3_type = "content_index3_type";
	private final String key_content_index3_name = "content_index3_name";
	private final String key_radical_index_type = "radical_index_type";
	private final String key_radical_index_name = "radical_index_name";
	/**
	 * The ebook and particle keys are read only by getTypeDepth and getKeyContent; showType cannot
	 * reach them.
	 */
	private final String KEY_EBOOK_INDEX_NAME = "ebook_index_name";
	private final String KEY_EBOOK_INDEX_TYPE = "ebook_index_type";
	private final String KEY_PARTICLE_INDEX_NAME = "particle_index_name";
	private final String KEY_PARTICLE_INDEX_TYPE = "particle_index_type";
	
	/**
	 * Depth values matched in goActivity's switch. LEVEL_FIVE is the deepest one handled, and any
	 * other depth opens nothing.
	 */
	public interface Level {
		public static final int LEVEL_ZERO = 0;
		public static final int LEVEL_ONE = 1;
		public static final int LEVEL_TWO = 2;
		public static final int LEVEL_THREE = 3;
		public static final int LEVEL_FOUR = 4;
		public static final int LEVEL_FIVE = 5;
	}
	
	/**
	 * These values double as positions in DEFAULT_INDEX_DEPTH, DEFAULT_INDEX_TITLE and
	 * indexDrawable, so all four must keep the same order.
	 */
	public interface JumpType {
		public static final int TYPE_SPELL = 0; //音序索引
		public static final int TYPE_STROKE = 1;//笔画索引
		public static final int TYPE_CONTENT1 = 2;//事务索引
		public static final int TYPE_CONTENT2 = 3;
		public static final int TYPE_CONTENT3 = 4;
		public static final int TYPE_RADICAL = 5; //部首索引
		public static final int TYPE_EBOOK = 6; //电子书
		public static final int TYPE_EMPTY_WORD = 7; //常见虚词
	}
	
	public static boolean mPaperIndexOn = true;
	
	/**
	 * Private, so the only way to get an object is through instance().
	 */
	private IndexJumpHelper(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Stores the config used by every later lookup; calling it again replaces the earlier bean for
	 * all callers of the shared instance.
	 */
	public void init(IConfigBean config) {
		iConfigBean = config;
	}
	
	static IndexJumpHelper instance = null;
	
	/**
	 * Double-checked creation. The outer test skips locking once the object exists, and the inner
	 * test stops two threads that both saw null from each building one.
	 */
	public static IndexJumpHelper instance() {
		if (instance == null) {
			synchronized (IndexJumpHelper.class) {
				if (instance == null) {
					instance = new IndexJumpHelper();
				}
			}
		}
		return instance;
	}
	
	private IConfigBean iConfigBean;
	

	/**
	 * Maps only jump types 0 to 5 to a depth key; anything else, including TYPE_EBOOK (6) and
	 * TYPE_EMPTY_WORD (7), reads the spell key. For example, showType(6, 0) reports whether spell
	 * is configured.
	 */
	public boolean showType(int jumpType,int defaultValue){
		int tyep = 0;
		String key = key_spell_index_type;
		switch (jumpType) {
		case 0:
			key = key_spell_index_type;
			break;
		case 1:
			key = key_stroke_index_type;
			break;
		case 2:
			key = key_content_index1_type;
			break;
		case 3:
			key = key_content_index2_type;
			break;
		case 4:
			key = key_content_index3_type;
			break;
		case 5:
			key = key_radical_index_type;
			break;
		default:
			key = key_spell_index_type;
			break;
		}
		tyep = iConfigBean.getPropertyInt(key,defaultValue);
		// Any positive configured depth counts as shown, so depth 1 and depth 5 both return true.
		return tyep > 0;
	}
	
	/**
	 * 获取索引层级：0或不存在时，不显示此类型入口
	 */
	public int getTypeDepth(int jumpType,int defaultValue){
		String key = key_spell_index_type;
		switch (jumpType) {
		case JumpType.TYPE_SPELL:
			key = key_spell_index_type;
			break;
		case JumpType.TYPE_STROKE:
			key = key_stroke_index_type;
			break;
		case JumpType.TYPE_CONTENT1:
			key = key_content_index1_type;
			break;
		case JumpType.TYPE_CONTENT2:
			key = key_content_index2_type;
			break;
		case JumpType.TYPE_CONTENT3:
			key = key_content_index3_type;
			break;
		case JumpType.TYPE_RADICAL:
			key = key_radical_index_type;
			break;
		case JumpType.TYPE_EBOOK:
			key = KEY_EBOOK_INDEX_TYPE;
			break;
		case JumpType.TYPE_EMPTY_WORD:
			key = KEY_PARTICLE_INDEX_TYPE;
			break;
		// An unknown jump type such as 9 returns the spell depth, not the default value.
		default:
			key = key_spell_index_type;
			break;
		}
		// This number is what the list builders store as the entry depth and what goActivity later
		// switches on.
		return iConfigBean.getPropertyInt(key,defaultValue);
	}
	
	/**
	 * Unlike getTypeDepth, an unknown jump type reads no config here and returns an empty string,
	 * ignoring defaultValue.
	 */
	public String getKeyContent(int jumpType,String defaultValue){
		String content = "";
		switch (jumpType) {
		case JumpType.TYPE_SPELL:
			content = iConfigBean.getProperty(key_spell_index_name,defaultValue);
			break;
		case JumpType.TYPE_STROKE:
			content = iConfigBean.getProperty(key_stroke_index_name,defaultValue);
			break;
		case JumpType.TYPE_CONTENT1:
			content = iConfigBean.getProperty(key_content_index1_name,defaultValue);
			break;
		case JumpType.TYPE_CONTENT2:
			content = iConfigBean.getProperty(key_content_index2_name,defaultValue);
			break;
		case JumpType.TYPE_CONTENT3:
			content = iConfigBean.getProperty(key_content_index3_name,defaultValue);
			break;
		case JumpType.TYPE_RADICAL:
			content = iConfigBean.getProperty(key_radical_index_name,defaultValue);
			break;
		case JumpType.TYPE_EBOOK:
			content = iConfigBean.getProperty(KEY_EBOOK_INDEX_NAME,defaultValue);
			break;
		case JumpType.TYPE_EMPTY_WORD:
			content = iConfigBean.getProperty(KEY_PARTICLE_INDEX_NAME,defaultValue);
			break;
		default:
			break;
		}
		return content;
	}
	
	/**
	 * The analytics event fires before routing, even for depth 0, which opens nothing. Types
	 * "1002" and "1003" are routed by type alone, so their depth is ignored.
	 */
	private void goActivity(Context context,String type,int depth,String title, int jumpType, View view){
		setCloudAtlasEvent(title);
		// "1002" is the type getIndexListAllByConfig gives the ebook entry. The red dot is cleared
		// only while GuideUtils reports it as showing, and the reader then opens either way.
		if(type.equals("1002")){//add ereader
			if (GuideUtils.showHomeEbook()) {
				GuideUtils.notifyHideHomeEbookRedDot();
			}
			ReaderActivity.start(context, view);
		}else if("1003".equals(type)){//常见虚词
			IndexEmptyWordActivity.start(context, title);
		}else{
			switch (depth) {
			// Depth 0 on an ordinary type has no target screen, so the tap only records the event.
			case Level.LEVEL_ZERO:
				
				break;
			case Level.LEVEL_ONE:
				DepthOneActivity.start(context, type, title);
				break;
			case Level.LEVEL_TWO:
				//错字回顾跳转到基础知识索引
				if(ConfigProperty.getDictId() == DictionarySource.WORD_MISTAKE.getDictId() &&
						context.getString(R.string.dict_typo_base_knowledge).equals(title)){
					// In the mistake dictionary, the base-knowledge entry is opened with type
					// "100" instead of its own type, whatever that type is.
					DepthTwoActivity.start(context, "100", title);
					
				}else {
					DepthTwoActivity.start(context, type, title);
					
				}  
				
				break;
			case Level.LEVEL_THREE:
				// Depths 3 and 4 share one activity, which receives the depth as a number.
				DepthThreeFourActivity.start(context, type, 3, title);
				break;
			case Level.LEVEL_FOUR:
				// Only the classical Chinese dictionary swaps in DepthFourActivity at depth 4,
				// passing 2 and the jump type.
				if(DictionarySource.CLASSICAL_CHINESE.getDictId() == ConfigProperty.getDictId()){
					DepthFourActivity.start(context, type, 4, title,2, jumpType);
				}else {
					DepthThreeFourActivity.start(context, type, 4, title);
				}
				break;
			case Level.LEVEL_FIVE:
				// At depth 5, the dictionaries listed in these branches are all sent to
				// DepthFourActivity with depth 4. Modern Chinese and idioms pass 1, the others
				// pass 2, and only the remaining dictionaries reach DepthFiveActivity.
				if(DictionarySource.CLASSICAL_CHINESE.getDictId() == ConfigProperty.getDictId() ){
					DepthFourActivity.start(context, type, 4, title,2, jumpType);
				}else if(DictionarySource.MODERN_CHINESE.getDictId() == ConfigProperty.getDictId()){
					DepthFourActivity.start(context, type, 4, title,1, jumpType);//现汉五级与四级合并
				}else if(DictionarySource.NEW_STUDENT_DICTIONARY.getDictId() == ConfigProperty.getDictId()
						|| DictionarySource.NEW_PUPIL_DICTIONARY.getDictId() == ConfigProperty.getDictId()){//新学生、新小学生五级与四级合并
					DepthFourActivity.start(context, type, 4, title,2, jumpType);
				}else if(DictionarySource.IDIOMS.getDictId() == ConfigProperty.getDictId()){
					//成语词典 特殊处理
					DepthFourActivity.start(context, type, 4, title,1, jumpType);
				}else{
				
					DepthFiveActivity.start(context, type, 5, title);
				}
				break;
			default:
				break;
			}
			
		}
	}
	
	/**
	 * Public entry that unpacks the bean's fields for the private router.
	 */
	public void goActivity(Context context,IndexDisplayBean index, View view){
		goActivity(context,index.getType(),index.getDepth(),index.getTitle(),index.getJumpType(),view);
	}
	
	/**
	 * Eight icons, one per JumpType from TYPE_SPELL to TYPE_EMPTY_WORD. The order must match
	 * JumpType.
	 */
	private int[] indexDrawable = {R.drawable.btn_home_index_pinyin,R.drawable.btn_home_index_stroke,R.drawable.btn_home_index_mulu1,
			R.drawable.btn_home_index_mulu2,R.drawable.btn_home_index_mulu3,R.drawable.btn_home_index_radical,R.drawable.btn_home_index_paper,
			R.drawable.btn_home_index_emptyword};
	
	/**
	 * Returns 0 for a null bean or for any jump type outside 0 to 7; for example, jump type 8
	 * gives 0.
	 */
	public int getIndexDrawableId(IndexDisplayBean index){
		if(index == null)
			return 0;
		if( index.getJumpType() >= 0  && index.getJumpType() < indexDrawable.length)
			return indexDrawable[index.getJumpType()];
		return 0;
	}
	
	/** 
	 * 除了配置生成的 再加上电子书的入口
	 */
	public List<IndexDisplayBean> getIndexListAllByConfig() {
		// The ebook entry always goes last. Its depth is stored as LEVEL_ZERO because goActivity
		// routes "1002" by type, so the configured depth only decides whether it appears.
		List<IndexDisplayBean> list = getIndexListByConfig();
		int ebookDepth = getTypeDepth(JumpType.TYPE_EBOOK, DEFAULT_INDEX_DEPTH[JumpType.TYPE_EBOOK]);
		if( ebookDepth > Level.LEVEL_ZERO){
			String title = getKeyContent(JumpType.TYPE_EBOOK, DEFAULT_INDEX_TITLE[JumpType.TYPE_EBOOK]);
			list.add(new IndexDisplayBean("1002", Level.LEVEL_ZERO,title,
					JumpType.TYPE_EBOOK));
		}
		return list;
	}
	
	/**
	 * 根据配置生成首页索引入口
	 */
	public List<IndexDisplayBean> getIndexListByConfig() {
		// Entries are added in this order: spell (except in three dictionaries), stroke, three
		// content entries, spell for those three dictionaries, radical, particle. Each check calls
		// getTypeDepth once to test and again to store the value.
		List<IndexDisplayBean> list = new ArrayList<IndexDisplayBean>();
		String title;
		int depth;
		//错字回顾及新近古诗文及奥运词典，不需要音序检索入口
		if(ConfigProperty.getDictId() != DictionarySource.WORD_MISTAKE.getDictId() &&
				ConfigProperty.getDictId() != DictionarySource.NEW_CHINESE_ANCIENT_RHESIS.getDictId() &&
				ConfigProperty.getDictId() != DictionarySource.OLYMPICS.getDictId()){
			// The same spell test appears again after the content entries for the mistake,
			// ancient-verse and Olympics dictionaries. The two conditions exclude each other, so
			// spell is added at most once.
			if(getTypeDepth(JumpType.TYPE_SPELL, DEFAULT_INDEX_DEPTH[JumpType.TYPE_SPELL]) > Level.LEVEL_ZERO){
				depth = getTypeDepth(JumpType.TYPE_SPELL, DEFAULT_INDEX_DEPTH[JumpType.TYPE_SPELL]);
				title = getKeyContent(JumpType.TYPE_SPELL, DEFAULT_INDEX_TITLE[JumpType.TYPE_SPELL]);
				list.add(new IndexDisplayBean("1", depth,title,
						JumpType.TYPE_SPELL));
			}
		}
		if(getTypeDepth(JumpType.TYPE_STROKE, DEFAULT_INDEX_DEPTH[JumpType.TYPE_STROKE]) > Level.LEVEL_ZERO){
			depth = getTypeDepth(JumpType.TYPE_STROKE, DEFAULT_INDEX_DEPTH[JumpType.TYPE_STROKE]);
			title = getKeyContent(JumpType.TYPE_STROKE, DEFAULT_INDEX_TITLE[JumpType.TYPE_STROKE]);
			list.add(new IndexDisplayBean("2", depth,title,
					JumpType.TYPE_STROKE));
		}
		if(getTypeDepth(JumpType.TYPE_CONTENT1, DEFAULT_INDEX_DEPTH[JumpType.TYPE_CONTENT1]) > Level.LEVEL_ZERO){
			depth = getTypeDepth(JumpType.TYPE_CONTENT1, DEFAULT_INDEX_DEPTH[JumpType.TYPE_CONTENT1]);
			title = getKeyContent(JumpType.TYPE_CONTENT1, DEFAULT_INDEX_TITLE[JumpType.TYPE_CONTENT1]);
			list.add(new IndexDisplayBean("3", depth,title,
					JumpType.TYPE_CONTENT1));
		}
		if(getTypeDepth(JumpType.TYPE_CONTENT2, DEFAULT_INDEX_DEPTH[JumpType.TYPE_CONTENT2]) > Level.LEVEL_ZERO){
			depth = getTypeDepth(JumpType.TYPE_CONTENT2, DEFAULT_INDEX_DEPTH[JumpType.TYPE_CONTENT2]);
			title = getKeyContent(JumpType.TYPE_CONTENT2, DEFAULT_INDEX_TITLE[JumpType.TYPE_CONTENT2]);
			// All three content entries share type "3"; only their jump type, depth and title tell
			// them apart.
			list.add(new IndexDisplayBean("3", depth,title,
					JumpType.TYPE_CONTENT2));
		}
		if(getTypeDepth(JumpType.TYPE_CONTENT3, DEFAULT_INDEX_DEPTH[JumpType.TYPE_CONTENT3]) > Level.LEVEL_ZERO){
			depth = getTypeDepth(JumpType.TYPE_CONTENT3, DEFAULT_INDEX_DEPTH[JumpType.TYPE_CONTENT3]);
			title = getKeyContent(JumpType.TYPE_CONTENT3, DEFAULT_INDEX_TITLE[JumpType.TYPE_CONTENT3]);
			list.add(new IndexDisplayBean("3", depth,title,
					JumpType.TYPE_CONTENT3));
		}
		// Moves spell below the content entries for these three dictionaries. It still needs a
		// positive configured depth.
		if((ConfigProperty.getDictId() == DictionarySource.WORD_MISTAKE.getDictId() || //错字回顾和新近古诗文及奥运词典，在结构表下显示音序
				ConfigProperty.getDictId() == DictionarySource.NEW_CHINESE_ANCIENT_RHESIS.getDictId() ||
				ConfigProperty.getDictId() == DictionarySource.OLYMPICS.getDictId()) &&
				getTypeDepth(JumpType.TYPE_SPELL, DEFAULT_INDEX_DEPTH[JumpType.TYPE_SPELL]) > Level.LEVEL_ZERO){
			depth = getTypeDepth(JumpType.TYPE_SPELL, DEFAULT_INDEX_DEPTH[JumpType.TYPE_SPELL]);
			title = getKeyContent(JumpType.TYPE_SPELL, DEFAULT_INDEX_TITLE[JumpType.TYPE_SPELL]);
			list.add(new IndexDisplayBean("1", depth,title,
					JumpType.TYPE_SPELL));
		}
		// The radical depth is read for every dictionary, but an entry is added only in the three
		// dictionaries checked below, each with type "2", the same type as stroke.
		if(getTypeDepth(JumpType.TYPE_RADICAL, DEFAULT_INDEX_DEPTH[JumpType.TYPE_RADICAL]) > Level.LEVEL_ZERO){
			depth = getTypeDepth(JumpType.TYPE_RADICAL, DEFAULT_INDEX_DEPTH[JumpType.TYPE_RADICAL]);
			title = getKeyContent(JumpType.TYPE_RADICAL, DEFAULT_INDEX_TITLE[JumpType.TYPE_RADICAL]);
			//仅新学生、新小学生及汉字源流字典显示部首入口
			if(DictionarySource.NEW_STUDENT_DICTIONARY.getDictId() == ConfigProperty.getDictId()){
				list.add(new IndexDisplayBean("2", depth,title,
						JumpType.TYPE_RADICAL));
			}else if(DictionarySource.NEW_PUPIL_DICTIONARY.getDictId() == ConfigProperty.getDictId()){
				list.add(new IndexDisplayBean("2", depth,title,
						JumpType.TYPE_RADICAL));
			}else if(DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId() == ConfigProperty.getDictId()){
				list.add(new IndexDisplayBean("2", depth,title,
						JumpType.TYPE_RADICAL));
			}
		}
		// The particle entry also uses LEVEL_ZERO as its depth, because goActivity routes "1003"
		// by type.
		if(getTypeDepth(JumpType.TYPE_EMPTY_WORD, DEFAULT_INDEX_DEPTH[JumpType.TYPE_EMPTY_WORD]) > Level.LEVEL_ZERO){
			title = getKeyContent(JumpType.TYPE_EMPTY_WORD, DEFAULT_INDEX_TITLE[JumpType.TYPE_EMPTY_WORD]);
			list.add(new IndexDisplayBean("1003", Level.LEVEL_ZERO,title,
					JumpType.TYPE_EMPTY_WORD));
		}

		return list;
	}

	/**
	 * Compares the title with localized strings that depend on the current dictionary and fires at
	 * most one event. The cross-media dictionary fires its event whatever the title, and
	 * dictionaries not listed fire nothing.
	 */
	public void setCloudAtlasEvent(String title){
		if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()){
			if (title.equals(AppContextUtils
					.getContext().getString(R.string.dict_search_item_pinyin))) {
				//事件统计
				CloudAtlas.onEvent(CloudAtlasConstant.DICT_PINYIN_RETRIEVAL_ID);
				
			} else if (title.equals(AppContextUtils
					.getContext().getString(R.string.dict_search_item_bihua))) {
				//事件统计
				CloudAtlas.onEvent(CloudAtlasConstant.DICT_STROKE_RETRIEVAL_ID);
			}else if (title.equals(AppContextUtils.getContext()
					.getString(R.string.dict_frequent_xuci))){
				//事件统计
				CloudAtlas.onEvent(CloudAtlasConstant.DICT_EMPTY_WORD_ID);
			}
		
		}else if(ConfigProperty.getDictId() == DictionarySource.MODERN_CHINESE.getDictId()
				|| ConfigProperty.getDictId() == DictionarySource.IDIOMS.getDictId()
				|| ConfigProperty.getDictId() ==  DictionarySource.CHINESE_IDIOMS.getDictId()){
			
			// Modern Chinese and both idiom dictionaries report only the pinyin and stroke
			// entries.
			if (title.equals(AppContextUtils
					.getContext().getString(R.string.dict_search_item_pinyin))) {
				//事件统计
				CloudAtlas.onEvent(CloudAtlasConstant.DICT_PINYIN_RETRIEVAL_ID);
				
			} else if (title.equals(AppContextUtils
					.getContext().getString(R.string.dict_search_item_bihua))) {
				//事件统计
				CloudAtlas.onEvent(CloudAtlasConstant.DICT_STROKE_RETRIEVAL_ID);
			}
		}else if(ConfigProperty.getDictId() ==  DictionarySource.WORD_MISTAKE.getDictId()){
			// The mistake dictionary uses its own title strings: basic knowledge, mistake catalog
			// and its sequencer index.
			if (title.equals(AppContextUtils.getContext()
					.getString(R.string.dict_pop_item_basic_menu))) {// 基础知识
				CloudAtlas.onEvent(CloudAtlasConstant.DICT_BASIC_KNOWLEDGE_ID);
			} else if (title.equals(AppContextUtils.getContext()
					.getString(R.string.dict_pop_item_catalog_menu))) {// 错字目录
				CloudAtlas.onEvent(CloudAtlasConstant.DICT_WRONG_WORD_ID);
			} else if (title.equals(AppContextUtils.getContext()
					.getString(R.string.dict_typo_sequencer_index))) {// 音序检索
				CloudAtlas.onEvent(CloudAtlasConstant.DICT_PINYIN_CHECK_WORD_ID);
			}
			
		}else if (ConfigProperty.getDictId() == DictionarySource.CROSS_MEDIA_WORDS_REASSURE.getDictId()) {
			//事件统计
			CloudAtlas.onEvent(CloudAtlasConstant.DICT_HUNDRED_WORD_CATALOG_ID);
		}
		else if(ConfigProperty.getDictId() == DictionarySource.OLYMPICS.getDictId()){
			// The Olympics dictionary reports three title strings: general knowledge, summer
			// events and paralympic summer events.
			if (title.equals(AppContextUtils.getContext()
					.getString(R.string.dict_olympics_general_knowledge))) {//百科知识
				CloudAtlas.onEvent(CloudAtlasConstant.DICT_COMMON_KNOWLEDGE_ID);
			} else if (title.equals(AppContextUtils.getContext()
					.getString(R.string.dict_olympics_summer_events))) {// 夏季奥运
				CloudAtlas.onEvent(CloudAtlasConstant.DICT_SUMMER_OLYMPIC_ID);
			} else if (title.equals(AppContextUtils.getContext()
					.getString(R.string.dict_paralympics_summer_events))) {// 夏季残奥
				CloudAtlas.onEvent(CloudAtlasConstant.DICT_SUMMER_PARALYMPIC_ID);
			}
		}else if(ConfigProperty.getDictId() == DictionarySource.STUDENT_IDIOMS_DISCRIMINATION.getDictId()){
			// The idiom discrimination dictionary and the ancient-verse dictionary both send
			// DICT_ORDER_INDEX_ID for the spell index title.
			if (title.equals(AppContextUtils.getContext()
					.getString(R.string.dict_spell_index))) {// 音序检索
				CloudAtlas.onEvent(CloudAtlasConstant.DICT_ORDER_INDEX_ID);
			}
		}else if(ConfigProperty.getDictId() == DictionarySource.NEW_CHINESE_ANCIENT_RHESIS.getDictId()){
			if (title.equals(AppContextUtils.getContext()
					.getString(R.string.dict_spell_index))) {// 音序检索
				CloudAtlas.onEvent(CloudAtlasConstant.DICT_ORDER_INDEX_ID);
			}else if(title.equals(AppContextUtils.getContext().getString(R.string.dict_category_index))) {
				CloudAtlas.onEvent(CloudAtlasConstant.DICT_CATEGORY_INDEX_ID);
			}
		}else if(ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
				|| ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()){
			// The new student and new pupil dictionaries also report the radical and page-info
			// titles, each with its own event.
			if (title.equals(AppContextUtils.getContext()
					.getString(R.string.dict_search_item_pinyin))) {// 音序检索
				CloudAtlas.onEvent(CloudAtlasConstant.DICT_PINYIN_RETRIEVAL_ID);
			}else if (title.equals(AppContextUtils.getContext()
					.getString(R.string.dict_search_item_bs))) {// 部首检索
				CloudAtlas.onEvent(CloudAtlasConstant.DICT_RADICAL_RETRIEVAL_ID);
			}
			else if(title.equals(AppContextUtils.getContext().getString(R.string.dict_search_item_pageinfo))){
				CloudAtlas.onEvent(CloudAtlasConstant.DICT_READER_RETRIEVAL_ID);
			}
		}else if( ConfigProperty.getDictId() == DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()){
			// The character-source dictionary reports the pinyin and radical titles only.
			if (title.equals(AppContextUtils
					.getContext().getString(R.string.dict_search_item_pinyin))) {
				//事件统计
				CloudAtlas.onEvent(CloudAtlasConstant.DICT_PINYIN_RETRIEVAL_ID);

			} else if (title.equals(AppContextUtils
					.getContext().getString(R.string.dict_search_item_bs))) {
				//事件统计
				CloudAtlas.onEvent(CloudAtlasConstant.DICT_RADICAL_RETRIEVAL_ID);
			}
		}
	}
}
