/*
 * Shrinks a jpg, jpeg or png file to the requested bounds, writes the result as a PNG under
 * appfactoryTemp in the app's SD-card root, and returns the new file's path. The method checks the
 * path, the sizes and the readable source file, then the extension, before decoding through
 * ImageHelper and writing. Every failure is logged and returns null. Each call writes a new file,
 * because the name carries a random UUID.
 */
package com.nd.component.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.helper.ImageHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 图片工具类
 */
public class ImageUtils {

	private static final String TAG = "ImageUtils";

	public ImageUtils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 图片按比例大小压缩方法
	 * @param context
	 * @param sourceFilePath
	 * @param compressedFileSizeX
	 * @param compressedFileSizeY
	 * @return String 图片类型支持jpeg，jpg，png，生成的压缩文件位于应用 SD 卡根目录的 appfactoryTemp 下
	 */
	public static String compressPicture(Context context, String sourceFilePath,
			int compressedFileSizeX, int compressedFileSizeY)
	{
		// 被压缩图片路径为空
		if (sourceFilePath == null || sourceFilePath.trim().length() == 0) {
			Logger.i(TAG, "compressPicture：source file path is null ");
			return null;
		}
		// 压缩尺寸非正，非法
		if (compressedFileSizeX <= 0 || compressedFileSizeY <= 0) {
			Logger.i(TAG, "compressPicture：compress size is invalid 必须大于0 "
					+ "compressSizeX " + compressedFileSizeX
					+ " compressSizeY " + compressedFileSizeY);
			return null;
		}
		File sourceFile = new File(sourceFilePath);
		// 原图不存在
		if (!sourceFile.exists() || !sourceFile.isFile() || !sourceFile.canRead()) {
			Logger.i(TAG, "compressPicture：source file is not exists or is not a file");
			return null;
		}
		// 支持，jpeg jpg png压缩，判断是否是可以压缩的图片类型
		String destfileName = sourceFile.getName();
		int typeDot = destfileName.lastIndexOf(".");
		// The extension is taken after the last dot and compared case-sensitively. "a.b.png" gives
		// ".png" and is accepted; "photo.JPG" and a name without a dot (giving "") are rejected.
		String typeStr = typeDot >= 0 ? destfileName.substring(typeDot) : "";
		if (typeStr.equals(".jpg") || typeStr.equals(".jpeg") || typeStr.equals(".png"))
		{
			// 在sd卡目录下新建目录，放置临时压缩文件
			String rootDir = AppFactory.instance().getAppRootSdCardDir(context);
			String compresstempFolder = rootDir + File.separator + "appfactoryTemp";
			File compresstempFolerFile = new File(compresstempFolder);
			if (!compresstempFolerFile.exists()) {
				// mkdir creates only the last directory level, and its result is ignored. If the
				// folder is still missing, opening the output stream below throws
				// FileNotFoundException and the method returns null.
				compresstempFolerFile.mkdir();
			}
			String compressedTempFileDir = compresstempFolder + File.separator
					+ "compresstemp" + UUID.randomUUID() + ".png";

			// 获得压缩后的bitmap
			Bitmap compressedBitmap;
			try {
				compressedBitmap = ImageHelper.getInstance().getBitmapFromFile(sourceFile,
						compressedFileSizeX, compressedFileSizeY, 101);
			} catch (FileNotFoundException e) {
				Logger.e(TAG, "compressPicture：File:" + sourceFile.getAbsolutePath()
						+ " not found!" + e.getMessage());
				return null;
			}

			// 生成压缩文件
			FileOutputStream outStream = null;
			try {
				File destFile = new File(compressedTempFileDir);
				if (destFile.exists()) {
					destFile.delete();
				}
				outStream = new FileOutputStream(destFile);
				// Output is always PNG whatever the source type. The quality argument is ignored
				// for this lossless format.
				compressedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.flush();
				return compressedTempFileDir;
			} catch (FileNotFoundException e) {
				Logger.e(TAG, "compressPicture：File:" + sourceFile.getAbsolutePath()
						+ " not found!" + e.getMessage());
				return null;
			} catch (IOException e) {
				Logger.e(TAG, "compressPicture：Compressed sourceFile save exception"
						+ e.getMessage());
				return null;
			}
			finally {
				if (null != outStream) {
					try {
						outStream.close();
					} catch (IOException e) {
						Logger.e(TAG, "compressPicture：FileOutputStream close exception " + e.getMessage());
					}
				}
			}
		}
		else {
			Logger.i(TAG, "compressPicture："
					+ "不支持的压缩类型：" + typeStr + "(当前支持的压缩类型：.jpg .png .jpeg)");
			return null;
		}
	}
	

}
