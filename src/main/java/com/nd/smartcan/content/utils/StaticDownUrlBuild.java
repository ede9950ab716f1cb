package com.nd.smartcan.content.utils;

import com.nd.smartcan.content.CsManager;

/**
 * 静态下载URL（http） 生成Builder
 */
public final class StaticDownUrlBuild {
	/**
	 * Like RangeDownUrlBuild but without a dentryId; unset fields are passed to CsManager as null.
	 */
	private String path = null;
	private String session = null;
	private String attachment = null;
	private String name = null;
	private String size;
	private String ext;
	
	/**
	 * 设置收下载URL需要的文件路径，现阶段的目录格式与URL规范保持一致；
	 * @param path String
	 * @return 当前Builder本身
	 */
	public StaticDownUrlBuild setPath(final String path){
		this.path = path;
		return this;
	}
	
	/**
	 * 设置收下载URL需要的SESSION参数，SESSION参数由{@link Session} 获得
	 * @param session
	 * @return 当前Builder本身
	 */
	public StaticDownUrlBuild setSession(final String session){
		this.session = session;
		return this;
	}
	
	/**
	 * 对于office类文件，如果希望预览可设置为false
	 * @param attachment if true Content-Disposition为attachment，否则为inline
	 * @return 当前Builder本身
	 */
	public StaticDownUrlBuild setAttachment(final boolean attachment){
		// Stored as the text "true" or "false"; it stays null until set.
		this.attachment = ""+attachment;
		return this;
	}
	
	
	/**
	 * 如果需要设置成其它名字，可以指定这里，否则用文件名<br/>
	 * @param name String
	 * @return 当前Builder本身
	 */
	public StaticDownUrlBuild setName(final String name){
		this.name = name;
		return this;
	}
	
	/**
	 * 设置下载图片的大小，如果为null则不添加（避免下载源文件，空间不足利用的情况）
	 * @param size CS_FILE_SIZE
	 * @return 当前Builder本身
	 */
	public StaticDownUrlBuild setSize(final CsManager.CS_FILE_SIZE size){
		// A null size keeps the previously set value.
		if(size != null){
			this.size = size.toString();
		}
		
		return this;
	}
	
	/**
	 * 设置文件类型, 必须CS_FILE_TYPE对象；否则不处理
	 * @param ext
	 * @return 当前Builder本身
	 */
	public StaticDownUrlBuild setExt(final CsManager.CS_FILE_TYPE ext){
		// A null ext keeps the previously set value.
		if(ext != null){
			this.ext = ext.toString();
		}
		
		return this;
	}
	
	/**
	 * 返回URL，需要设置 path, session 参数 *
	 * @return String URL
	 */
	public String toDownUrl(){
		// Argument order is path, session, size, attachment, name, ext, matching
		// CsManager.getDownCsUrlByStatic.
		return CsManager.getDownCsUrlByStatic(path, session, size, attachment, name, ext);
	}
}
