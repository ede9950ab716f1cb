/*
 * Holds the built-in schema for the SDK's own tables as one JSON-style array written with single
 * quotes. Each object names a table, gives it a numeric version, lists its columns and may list
 * indexes, and each index carries its own version. It defines nine tables, among them the keymap
 * table that KeyValueMap reads and writes. The text is only returned here; nothing in this class
 * parses or applies it.
 */
package com.nd.smartcan.datalayer.db;

/**
 * Has only a static method and no state.
 */
public class SdkDbDefine {
	

	/**
	 * getDbDefine
	 * @description 获取数据库的定义
	 * @return String
	 */
	public static String getDbDefine(){
		// Column entries are three strings: a name, a type such as int, varchar, text, datetime or
		// AUTOINCREMENT, and a third value such as '0', '' or a datetime expression. A 'primary
		// key' entry instead puts the comma-separated key columns in the type slot, for example
		// 'request_seq,cache_seq'. Index entries carry a name, a version and a comma-separated
		// column list. The escaped double quotes inside the datetime expressions keep those SQL
		// strings apart from the single-quoted JSON strings.
		String dbDefine = "[" + 
//Android Phone API 数据源表定义
		"{" +
			"'table_name':'cp_list_request_mstr', " +
			" 'version':20140616, " +
			" 'columns':[" +
			"     ['req','AUTOINCREMENT','0'], " + 
			"      ['entity_id','int','0'], " + 
			"      ['api_ns','varchar',''], " + 
			"     ['api_name','varchar',''], " + 
			"     ['request','varchar',''], " + 
			"     ['page','int','0'], " +
			"     ['last_seq','varchar','0'], " +
			"     ['global','varchar','0'], " +
			"     ['expire','int','0'], " +
			"     ['tick','int','0'] " +
			"      ], " + 
			" 'index':[" + 
			"    {'name':'list_request_cache', " + 
			"     'version':20140610, " + 
			"     'columns':'entity_id,api_ns,api_name'" + 
			"      },  " +
			"       {'name':'list_request_expire', " +
			"      'version':20140610, " +
			"     'columns':'expire'" +
			"      }," +
			"      {'name':'list_request_key', " + 
			"     'version':20130523, " + 
			"     'columns':'request'" + 
			"      }  " +
			"     ] " + 
		"},"+
		//cp_list_requestd_det表，用来保存请求
		"{'table_name':'cp_list_requestd_det', 'version':20140523, 'columns':[  " +
		"    ['request_seq','int','0'],  " +
		"    ['cache_seq','int','0'],  " +
		"    ['list_order','int','0'],  " +
		"    ['primary key','request_seq,cache_seq','']  " +
		"    ]}," +
		//详情缓存表
		"{'table_name':'cp_detail_cache', 'version':20140616, 'columns':[  " +
		"    ['request','varchar',''],  " +
		"    ['entity_id','int','0'],  " +
		"    ['member_id','int','0'],  " +
		"    ['api_ns','varchar',''],  " +
		"    ['api_name','varchar',''],  " +
		"    ['key','int','0'],  " +
		"    ['data','text',''],  " +
		"    ['expire','int','0'],  " +
		"    ['tick','int','0'],  " +
		"    ['primary key','request,member_id','']  " +
		"    ]," +
		" 'index':[  " +
		"       {'name':'detail_cache_key',  " +
		"     'version':20140523,  " +
		"     'columns':'entity_id,api_ns,api_name,key'   " +
		"      },  " +
		
		"       {'name':'detail_cache_expire',  " +
		"      'version':20140523,  " +
		"     'columns':'expire'  " +
		"      }  " +
		"    ] " +
		"}," +
		
		"{'table_name':'cp_req_dict', 'version':20140523, 'columns':[      " +
		"     ['api_ns','varchar',''],      " +
		"     ['api_name','varchar',''],      " +
		"     ['key_field','varchar',''],      " +
		"     ['primary key','api_ns,api_name','']" +
		"     ] }," +
		
		//定义通知表
		 "{'table_name':'cp_inform', " +
		"      'version':20140523, " +
		"      'columns':[ " +
		"           ['entity_id','int','0'], " +
		"           ['api_ns','varchar',''], " +
		"           ['api_name','varchar',''], " +
		"           ['param','varchar',''], " +
		"           ['primary key','entity_id,api_ns,api_name','']" +
		"           ] " +
		"     }," +
//addOns表定义
		"{'table_name':'addOns', " +
		"      'version':20140523, " +
		"      'columns':[ " +
		"           ['seq','AUTOINCREMENT','0'], " +
		"           ['name','varchar',''], " +
		"           ['local_version','varchar',''], " +
		"           ['latest_version','varchar',''], " +
		"           ['base_url','varchar',''], " +
		"           ['stat','int','0'], " +
		"           ['autoinstall','int','0'], " +
		"           ['initialized','int','0'], " +
		"           ['addon_file','varchar','0'], " +
		"           ['added','datetime','(datetime(\"now\", \"localtime\"))'] " +
		"           ] " +
		"  }," +
		
		//keymap表，带主键，否则有一些语句将无效
		"{'table_name':'keymap', " +
		"      'version':20140523," +
		"      'columns':[ " +
		"           ['entity_id','int','0'], " +
		"           ['plugin','varchar',''], " +
		"           ['key','varchar',''], " +
		"           ['value','varchar',''], " +
		"           ['primary key','entity_id,plugin,key','']" +
		"           ] " +
		"     }," +	
		//挂起的请求
		"{'table_name':'pendingRequest_mstr', " +
		//注意如果字段有修改，需要修改version的版本号
		"      'version':20170804, " +
		"      'columns':[ " +
		"           ['seq','AUTOINCREMENT','0'], " +
		"           ['entity_id','int','0'], " +
		"           ['api_ns','varchar',''], " +
		"           ['api_name','varchar',''], " +
		"           ['url','varchar',''], " +
		"           ['cp_api_ns','varchar',''], " +
		"           ['cp_api_name','varchar',''], " +
		"           ['need_login','int','0'], " +
		"           ['member_id','int','0']" +
		"           ], " +
		
		"'index':[ " +
		"   {'name':'pendingRequest_index', " + 
		"     'version':20170804, " + 
		"     'columns':'entity_id,api_ns,api_name'" + 
		"   }" +
		"]}," +
		
		//挂起请求的明细表
		"{'table_name':'pendingRequest_det', " +
		//注意如果字段有修改，需要修改version的版本号
		"      'version':20170804, " +
		"      'columns':[ " +
		"           ['seq','AUTOINCREMENT','0'], " +
		"           ['pending_type','int',''], " +
		"           ['key','int','0'], " +
		"           ['ref','varchar',''], " +
		"           ['fields','text',''], " +
		"           ['deleted','int','0'], " +
		"           ['options','text',''], " +
		"           ['added','datetime','(datetime(\"now\", \"localtime\"))']" +
		
		"         ] " +
		"	}" +
		"]" ;

		// Every piece is a string literal, so the whole concatenation is folded at compile time
		// and each call returns the same string. Objects are separated by a comma written at the
		// end of each table's text. The last one, pendingRequest_det, has none, so adding or
		// removing a table means adjusting the comma on its neighbour.
		return dbDefine;
	}

}
