/*
 * Chooses and shows file icons. Static icons come from extension strategies tried in registration
 * order, where the first positive resource id wins and an unknown icon is the fallback. For
 * pictures, videos and APKs, a category loader then loads the real image into the ImageView
 * through Universal Image Loader, with the static icon as placeholder and failure image. Both
 * tables are filled once by the static block, which runs after INSTANCE and its fields exist, and
 * are only read afterwards.
 */
package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.nd.android.sdp.module_file_explorer.R;
import com.nd.android.sdp.module_file_explorer.helper.FileCategoryHelper;
import com.nd.android.sdp.module_file_explorer.iconLoader.IconLoader;
import com.nd.android.sdp.module_file_explorer.iconLoader.impl.ApkIconLoader;
import com.nd.android.sdp.module_file_explorer.iconLoader.impl.ImageIconLoader;
import com.nd.android.sdp.module_file_explorer.iconLoader.impl.VideoIconLoader;
import com.nd.android.sdp.module_file_explorer.iconStragedy.IconStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.DocStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.ExcelStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.ExtStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.MusicStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.PPTStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.PicStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.TextStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.VideoStragedy;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public enum  FileIconManager implements IFileIconManager{

	INSTANCE;
	
	static{
		// Order matters: getIconByExt stops at the first strategy with a positive id, so
		// ExtStragedy is consulted before the category strategies.
		INSTANCE.regStragedy(new ExtStragedy());
		INSTANCE.regStragedy(new PicStragedy());
		INSTANCE.regStragedy(new ExcelStragedy());
		INSTANCE.regStragedy(new PPTStragedy());
		INSTANCE.regStragedy(new MusicStragedy());
		INSTANCE.regStragedy(new DocStragedy());
		INSTANCE.regStragedy(new VideoStragedy());
		INSTANCE.regStragedy(new TextStragedy());
		
		// Only these three categories get a loader, and every other category keeps its static
		// icon.
		INSTANCE.regIconLoader(FileCategoryHelper.FileCategory.Picture, new ImageIconLoader());
		INSTANCE.regIconLoader(FileCategoryHelper.FileCategory.Video, new VideoIconLoader());
		INSTANCE.regIconLoader(FileCategoryHelper.FileCategory.Apk, new ApkIconLoader());
	}
	
	
	
	/**
	 * Strategies in the order they are tried, and the loader for each category that can show real
	 * content.
	 */
	private final List<IconStragedy> mIconStragedies = new ArrayList<IconStragedy>();
	private final Map<FileCategoryHelper.FileCategory, IconLoader> mIconLoaders = new HashMap<FileCategoryHelper.FileCategory, IconLoader>();

	FileIconManager() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	private void regStragedy(final IconStragedy pIconStragedy){
		this.mIconStragedies.add(pIconStragedy);
	}
	
	private void regIconLoader(FileCategoryHelper.FileCategory pCategory, IconLoader pIconLoader){
		mIconLoaders.put(pCategory, pIconLoader);
	}
	
	@Override
	public int getIconByMime(final Context pContext, final String mime){
		// MimeTypeMap gives null for an unknown mime type, which leads to the unknown icon. A
		// known extension is lower-cased before matching.
		String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
		if(!TextUtils.isEmpty(extensionFromMimeType))
			extensionFromMimeType = extensionFromMimeType.toLowerCase();
		
		return getIconByExt(pContext, extensionFromMimeType);
	}

	@Override
	public int getIconByFileName(final Context pContext, final String pFileName){
		// Matches on the extension FileUtil takes from the name.
		String fileExt = FileUtil.fileExt(pFileName);
		
		return getIconByExt(pContext, fileExt);
	}
	
	
	@Override
	public int getIconByExt(Context pContext, String pExtensionFromMimeType) {
		if(!TextUtils.isEmpty(pExtensionFromMimeType)){
			if(pExtensionFromMimeType.startsWith("."))
				pExtensionFromMimeType = pExtensionFromMimeType.substring(1);
			
			for(IconStragedy stragedy : this.mIconStragedies){
				int icon = stragedy.getIcon(pContext, pExtensionFromMimeType);
				if(icon > 0)
					return icon;
			}
			
			return R.drawable.clouddisk_icon_unknown;
			
		}
		
		return R.drawable.clouddisk_icon_unknown;
	}

	/**
	 * Does nothing unless the context, the view, a path or a name, and an initialised ImageLoader
	 * are all present. For a local file the placeholder comes from the path, and for a remote one
	 * from the file name.
	 */
	@Deprecated
	public void setFileIcon(Context ctx, boolean isLocalFile, String filePath, String fileName , ImageView ivFileIcon , DisplayImageOptions displayImageOptions , final HashMap<String, String> pRequestProertyHashMap){
		if(ctx != null
				&& (!TextUtils.isEmpty(filePath) || !TextUtils.isEmpty(fileName))
				&& ivFileIcon != null
				&& ImageLoader.getInstance().isInited()
		)
		{
			
			FileCategoryHelper.FileCategory fc = getFileCategory(isLocalFile, filePath, fileName);
			int defaultImageId;
			if(isLocalFile){
				defaultImageId = getIconByFileName(ctx, filePath);
			}else{
				defaultImageId = getIconByFileName(ctx, fileName);
			}
			// A category without a registered loader, or no category at all, gets only the static
			// icon.
			if(fc != null && this.mIconLoaders.containsKey(fc)){
                if(isLocalFile){
                    boolean isFileExist = false;
                    try {
                        // new File throws on a null path, as when only a file name was given. The
                        // catch leaves isFileExist false, so the static icon is shown.
                        isFileExist = new File(filePath).exists();
                    }catch(Exception e){
                    }
                    
                    if(isFileExist == false){
                        ivFileIcon.setImageResource(defaultImageId);
                        return;
                    }
                }
				//默认选项
				DisplayImageOptions options;
				if(displayImageOptions == null){
					// Without caller options, the static icon is shown while loading, for an empty
					// uri and on failure. Results are cached in memory and on disk, and
					// resetViewBeforeLoading(false) keeps the current image until the load ends.
					options = new DisplayImageOptions.Builder()
							.showImageOnLoading(defaultImageId)
							.showImageForEmptyUri(defaultImageId)
							.showImageOnFail(defaultImageId)
							.resetViewBeforeLoading(false)
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.build();
				}else{
					options = displayImageOptions;
				}
				
				IconLoader iconLoader = this.mIconLoaders.get(fc);
				// Caller-supplied options replace all of these defaults, placeholder included.
				iconLoader.load(ctx, isLocalFile, filePath, fileName, ivFileIcon, options , pRequestProertyHashMap);
			}else{
				ivFileIcon.setImageResource(defaultImageId);
			}
		}
		
	}


	@Override
	public void setFileIcon(Context ctx, String uri, String mime, ImageView ivFileIcon) {
		// Passes null options and a null header map, so the default options are built below.
		setFileIcon(ctx, uri, mime, ivFileIcon, null, null);
	}

	@Override
	public void setFileIcon(Context ctx, String uri, String mime, ImageView ivFileIcon,
			DisplayImageOptions displayImageOptions) {
		setFileIcon(ctx, uri, mime, ivFileIcon, displayImageOptions, null);
	}

	@Override
	public void setFileIcon(Context ctx, String uri, String mime, ImageView ivFileIcon,
			DisplayImageOptions displayImageOptions, final HashMap<String, String> pRequestProertyHashMap) {
		
		// Nothing happens unless the context, the view, a uri or mime, and an initialised
		// ImageLoader are all present.
		if(ctx != null
				&& (!TextUtils.isEmpty(uri) || !TextUtils.isEmpty(mime))
				&& ivFileIcon != null
				&& ImageLoader.getInstance().isInited()
		)
		{
			FileCategoryHelper.FileCategory fc = FileExplorerUtil.getFileCategory(uri, mime);
			boolean isLocalFile = true;	//TODO 增加对云盘文件的判断是否为true
            if(!TextUtils.isEmpty(uri)) {
                if (uri.startsWith("http://") || uri.startsWith("https://"))
                    isLocalFile = false;
            }

            int defaultImageId;
			// Without a mime type the icon comes from the uri's extension. With one, the mime
			// string itself is passed to getIconByExt, unlike getIconByMime, which converts it to
			// an extension first.
			if(TextUtils.isEmpty(mime)){
				defaultImageId = getIconByFileName(ctx, uri);
			}else{
				defaultImageId = getIconByExt(ctx, mime);
			}
			if(fc != null && this.mIconLoaders.containsKey(fc)){

                if(isLocalFile){
                    boolean isFileExist = false;
                    try {
                        // Only local uris are checked on disk; remote ones go straight to the
                        // loader.
                        isFileExist = new File(uri).exists();
                    }catch(Exception e){
                    }

                    if(isFileExist == false){
                        ivFileIcon.setImageResource(defaultImageId);
                        return;
                    }
                }

				//默认选项
				DisplayImageOptions options;
				if(displayImageOptions == null){
					options = new DisplayImageOptions.Builder()
							.showImageOnLoading(defaultImageId)
							.showImageForEmptyUri(defaultImageId)
							.showImageOnFail(defaultImageId)
							.resetViewBeforeLoading(false)
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.build();
				}else{
					options = displayImageOptions;
				}

				IconLoader iconLoader = this.mIconLoaders.get(fc);
				// The mime string goes where the loader takes a file name, and the header map is
				// passed on for remote requests.
				iconLoader.load(ctx, isLocalFile, uri, mime, ivFileIcon, options , pRequestProertyHashMap);
			}else{
				ivFileIcon.setImageResource(defaultImageId);
			}
		}
		
	}
	
	

    @Deprecated
	public static FileCategoryHelper.FileCategory getFileCategory(boolean isLocalFile, String uri, String fileName) {

		FileCategoryHelper.FileCategory category = null;
		if(isLocalFile){
			if(TextUtils.isEmpty(uri)){
				if(!TextUtils.isEmpty(fileName)){
					category = FileCategoryHelper.getCategoryFromPath(fileName);
				}
			}else{
				category = FileCategoryHelper.getCategoryFromPath(uri);
			}
		}else{
			if(TextUtils.isEmpty(fileName)){
				if(!TextUtils.isEmpty(uri)){
					category = FileCategoryHelper.getCategoryFromPath(uri);
				}
			}else{
				category = FileCategoryHelper.getCategoryFromPath(fileName);
			}
		}
		
		return category;
	}


    @Deprecated
	public static FileCategoryHelper.FileCategory getFileCategory(final String uri, final String mime) {
		return TextUtils.isEmpty(mime) ?
				TextUtils.isEmpty(uri)
						? null
						: FileCategoryHelper.getCategoryFromPath(uri)
				:
				FileCategoryHelper.getCategoryFromMime(mime);
	}

	/**
	 * Shows the type's icon, worked out off the main thread, then the file's own image where its
	 * kind has one; the returned subscription stops it when the view is given another file.
	 */
	public Subscription setFileIconAsync(final Context ctx, final String filePath, final String ext, final ImageView ivFileIcon) {
		// The extension lookup runs on an io thread and the result arrives on the main thread,
		// where the view may be touched.
		return Observable.just(ext)
				.map(new Func1<String, Integer>() {
					@Override
					public Integer call(String fileExt) {
						return getIconByExt(ctx, fileExt);
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Integer>() {
					@Override
					public void call(Integer icon) {
						// The static icon shows first. The local overload may then replace it with
						// the loaded image, or set the same static icon again.
						ivFileIcon.setImageResource(icon);
						// Treated as a local file with no name, so the category and placeholder
						// come from filePath's own extension, not from ext.
						setFileIcon(ctx, true, filePath, null, ivFileIcon, null, null);
					}
				});
	}
}
