/*
 * Holds process-wide logging settings in a lazily created singleton and hands the actual setup to
 * a pluggable ILogConfigurator. Callers are expected to call init with a Context first. It
 * resolves the external "smartcan" directory, creates its "logs" subfolder and sets the log file
 * path. configure then reads an optional log.properties from that directory to overwrite the
 * level, the appender flags and the backup size, and after that invokes the configurator. Level
 * changes and the canConfigure switch are forwarded to the configurator and are ignored while none
 * is set. The class also packs log files into a zip archive and then deletes the rotated copies.
 */
package com.nd.smartcan.frame.log;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.asynLog.LogUtil;
import com.nd.smartcan.commons.util.logger.asynLog.PrinterLogHelper;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@Deprecated
public class ConfigureLog4J {

	private static final String LOG_ALL = "ALL";
	private static final String TAG = "ConfigureLog4J";
	/**
	 * Must be volatile so that the double-checked locking in getInstance cannot hand another
	 * thread a reference to a partly constructed instance.
	 */
	private static volatile ConfigureLog4J mInstance = null;
	private String mRootLevel = LOG_ALL;
	private String mFilePattern = "%d - [%p::%c::com.nd.smartcan.frame.log.LoggerStrategyLog4J] - %m%n";
	private String mLogCatPattern = "%m%n";
	private String mFileName = "android-log4j.log";
	private int mMaxBackupSize = 5;
	/**
	 * 1024 * 512 = 524288 bytes; only setMaxFileSize(long) changes it, while the properties file
	 * updates mMaxFileSizeStr instead.
	 */
	private long mMaxFileSize = 1024 * 512;// 512k
	private String mMaxFileSizeStr = "512KB";
	private boolean mUseLogCatAppender = true;
	private boolean mUseFileAppender = true;
	Context mContext;
	private static final String SMARTCAN_DIR_NAME = "smartcan";
	private static final String LOG_DIR_NAME = "logs";
	private static final String LOG_PROPERTIES = "log.properties";
	private static final String PROPERTY_LEVEL = "Level";
	private static final String PROPERTY_USE_FILE_APPENDER = "UseFileAppender";
	private static final String PROPERTY_USE_LOG_CAT_APPENDER = "UseLogCatAppender";
	private static final String PROPERTY_MAX_BACKUP_SIZE = "MaxBackupSize";
	private static final String PROPERTY_MAX_FILE_SIZE = "MaxFileSize";
	File mSmartcanFileDir;
	/**
	 * Stays null until setLogConfigurator is called; every method that delegates to it checks for
	 * null first and otherwise does nothing.
	 */
	ILogConfigurator logConfigurator = null;
	ILogger mLogger = new DefaultLogger();

	private ConfigureLog4J() {
		// These calls override the field initializers, so a new instance has file output off even
		// though mUseFileAppender starts as true, and log-cat output on.
		setRootLevel_All();
		setUseFileAppender(false);
		setUseLogCatAppender(true);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}


	public static ConfigureLog4J getInstance(){
		// The first check skips the lock once the instance exists; the second check inside the
		// lock stops two threads that both saw null from each creating an instance.
		if (mInstance == null){
			synchronized(ConfigureLog4J.class){
				if (mInstance == null){
					mInstance = new ConfigureLog4J();
				}
			}
		}
		return mInstance;
	}

	public void setLogConfigurator(ILogConfigurator iLogConfigurator){
		logConfigurator = iLogConfigurator;
	}
	public ILogConfigurator getLogConfigurator(){
		return logConfigurator;
	}

	public void setLogger(ILogger logger){
		this.mLogger = logger;
	}

	public ILogger getLogger(){
		return mLogger;
	}

	/**
	 * 初始化日志配置信息
	 */
	public void init(Context context) {
		mContext = context;
		// mSmartcanFileDir is also read by loadDefaultFileConfigure and moveBackupLogsToZipFile,
		// so both rely on init having run before them.
		mSmartcanFileDir = mContext.getExternalFilesDir(SMARTCAN_DIR_NAME);
		File logDir = new File(mSmartcanFileDir + File.separator + LOG_DIR_NAME);
		if (!logDir.exists()) {
			logDir.mkdirs();
		}
		// Replaces the "android-log4j.log" default with an absolute path such as <external
		// files>/smartcan/logs/smartcan.log.
		mFileName = logDir.getAbsolutePath() + File.separator + DEFAULT_LOG_FILE_NAME;

	}

	/**
	 * 加载默认文件配置信息
	 */
	private void loadDefaultFileConfigure() {

		Log.d(TAG, "loadDefaultFileConfigure start");
		// 获得log.properties日志配置属性文件的file对象
		final File configFile = new File(mSmartcanFileDir,LOG_PROPERTIES);
		// 判断是否存在log.properties文件
		if (configFile.exists()) {
			// Only the fixed log.properties in the smartcan directory is checked; when it is
			// absent, all current settings stay as they are.
			Log.w(TAG, "存在配置文件，强制加载文件：" + configFile.getAbsolutePath());
			// 加载文件
			loadConfigure(configFile.getAbsolutePath());
		} else {
			Log.d(TAG, "no configFile");
		}
		Log.d(TAG, "loadDefaultFileConfigure end");
	}

	/**
	 * 加载指定的log.properties的配置属性文件
	 * 
	 * @param configFileName
	 *            log.properties文件路径
	 */
	private void loadConfigure(final String configFileName) {
		Log.d(TAG, "loadConfigure start");
		// 获得log.properties文件的文件对象
		final File smartcanlogConfigFile = new File(configFileName);
		// 判断文件是否存在
		if (smartcanlogConfigFile.exists()) {
			// 实例化Properties属性类
			final Properties pro = new Properties();
			try {
				// 把文流信息加载到Properties属性类中,读取属性
				pro.load(new FileInputStream(smartcanlogConfigFile));
				
				// The level is resolved by the configurator with the current level as the default;
				// with no configurator set, mRootLevel is unchanged.
				setRootLevel(pro.getProperty(PROPERTY_LEVEL),mRootLevel);
				// Boolean.parseBoolean returns false for a missing key, so a file that lacks
				// UseFileAppender or UseLogCatAppender turns that output off rather than keeping
				// the current value.
				setUseFileAppender(Boolean.parseBoolean(pro
						.getProperty(PROPERTY_USE_FILE_APPENDER)));
				setUseLogCatAppender(Boolean.parseBoolean(pro
						.getProperty(PROPERTY_USE_LOG_CAT_APPENDER)));
				setMaxBackupSize(StringUtils.parseStringToInt(
						pro.getProperty(PROPERTY_MAX_BACKUP_SIZE),
						this.mMaxBackupSize));
				// Only the text form is updated here; getMaxFileSize keeps returning the numeric
				// value, and a value like "1MB" is stored exactly as written.
				setMaxFileSize(pro.getProperty(PROPERTY_MAX_FILE_SIZE));

			} catch (final IOException e) {
				// An IOException can only come from pro.load, before any setter runs, so on
				// failure every setting keeps its previous value.
				Log.e(TAG, "loadConfigure:" + e.getMessage());
			}
		}
		Log.d(TAG, "loadConfigure end");
	}

	/**
	 * 配置log4j,加载配置信息
	 */
	public synchronized void configure() {
		// Start time for the elapsed milliseconds that are logged when configure ends.
		final long time = System.currentTimeMillis();
		Log.d(TAG, "configure start");
		loadDefaultFileConfigure();
		
		try {
			Log.d(TAG, "isUseLogCatAppender=" + mUseLogCatAppender);
			Log.d(TAG, "isUseFileAppender=" + mUseFileAppender);
			Log.d(TAG, "FileName=" + mFileName);
			Log.d(TAG, "MaxFileSize=" + mMaxFileSize);
			Log.d(TAG, "MaxBackupSize=" + mMaxBackupSize);
			Log.d(TAG, "RootLevel=" + mRootLevel);

			// Exceptions thrown by the configurator are caught below and only logged, so configure
			// does not pass them on to its caller.
			if(logConfigurator != null)logConfigurator.configure();

		} catch (Exception e) {
			Log.e(TAG, "日志配置失败，请先调用init。错误：" + e.getMessage()); //$NON-NLS-1$
		}
		Log.d(TAG,
				"configure end,用{" + (System.currentTimeMillis() - time) + "}毫秒================");
	}

	/**
	 * 设置log4j文件的最大文件存储空间
	 * 
	 * @param maxFileSize
	 *            设置文件最大的存储空间
	 */
	public void setMaxFileSize(final long maxFileSize) {
		mMaxFileSize = maxFileSize;
	}

	/**
	 * 设置log4j文件的最大文件存储空间
	 * 
	 * @param value
	 *            设置文件最大的存储空间
	 */
	public void setMaxFileSize(final String value) {
		// Stores only the text form and leaves mMaxFileSize as it was.
		mMaxFileSizeStr = value;
	}

	public String getMaxFileSizeStr() {
		return mMaxFileSizeStr;
	}

	/**
	 * @param logCatPattern
	 *            LogCat日志格式
	 */
	public void setLogCatPattern(final String logCatPattern) {
		mLogCatPattern = logCatPattern;
	}

	/**
	 * 是否使用文件输出日志
	 */
	public boolean isUseFileAppender() {
		return mUseFileAppender;
	}

	/**
	 * 设置log4j环境设置的最低日志级别.
	 * 
	 * @param rootLevel
	 *            最低日志级别
	 */
	@Deprecated
	public void setRootLevel(final String rootLevel) {
		// Forwards straight to PrinterLogHelper and leaves mRootLevel untouched, so getRootLevel
		// does not reflect this call.
		PrinterLogHelper.setLogLevel(rootLevel);
	}
	
	/**
	 * 设置log4j环境设置的最低日志级别.
	 * 
	 * @param rootLevel
	 *            最低日志级别
	 * @param defaultLevel
	 *            默认日志级别
	 */
	public void setRootLevel(final String rootLevel,String defaultLevel) {
		// mRootLevel takes whatever the configurator returns; without a configurator the call has
		// no effect.
		if(logConfigurator != null)this.mRootLevel = logConfigurator.setRootLevel(rootLevel,defaultLevel);
		
	}

	/**
	 * 设置log4j环境设置的最低日志级别为全部
	 */
	public void setRootLevel_All() {
		this.mRootLevel = LOG_ALL;
	}
	
	/**
	 * 设置log4j的文件大小
	 * 
	 * @return 返回log4j文件存储空间大小
	 */
	public long getMaxFileSize() {
		return mMaxFileSize;
	}

	/**
	 * 获得文件备份数量
	 * 
	 * @return 返回文件备份数量
	 */
	public int getMaxBackupSize() {
		return mMaxBackupSize;
	}

	/**
	 * 文件的日志内容格式
	 * 
	 * @return 返回文件的日志内容格式
	 */
	public String getFilePattern() {
		return mFilePattern;
	}

	public void setUseFileAppender(final boolean useFileAppender) {
		mUseFileAppender = useFileAppender;
	}

	/**
	 * 设置文件的备份数量
	 * 
	 * @param maxBackupSize
	 *            设置文件的备份数量
	 */
	public void setMaxBackupSize(final int maxBackupSize) {
		mMaxBackupSize = maxBackupSize;
	}
	
	/**
	 * 设置日志的文件样式
	 * 
	 * @param filePattern
	 *            日志的文件样式
	 */
	public void setFilePattern(final String filePattern) {
		mFilePattern = filePattern;
	}

	/**
	 * 设置是否使用LogCatAppender
	 * 
	 * @param useLogCatAppender
	 *            true:使用;
	 *            false:不使用
	 */
	public void setUseLogCatAppender(final boolean useLogCatAppender) {
		mUseLogCatAppender = useLogCatAppender;
	}

	/**
	 * 是否使用LogCatAppender
	 * 
	 * @return true:使用;
	 *         false:不使用
	 */
	public boolean isUseLogCatAppender() {
		return mUseLogCatAppender;
	}

	/**
	 * 设置Logger的日志级别
	 * 
	 * @param LogName
	 *            Logger名称
	 * @param strLevel
	 *            日志级别
	 */
	public <T> void setLevel(final String LogName, final String strLevel) {
		if(logConfigurator != null)logConfigurator.setLevel(LogName, strLevel);
		
	}

	/**
	 * 获得log4j环境设置的最低日志级别
	 * 
	 * @return 返回最低log4j环境设置的最低日志级别
	 */
	public String getRootLevel() {
		return mRootLevel;
	}

	/**
	 * LogCat日志格式
	 * 
	 * @return 返回LogCat日志格式
	 */
	public String getLogCatPattern() {
		return mLogCatPattern;
	}

	/**
	 * 获得日志文件的文件名
	 * 
	 * @return 返回日志文件的文件名
	 */
	public String getFileName() {
		return mFileName;
	}

	
	/**
	 * 设置是否允许配置，交由日志配置器处理
	 */
	public void canConfigure(final boolean can) {
		if(logConfigurator != null)logConfigurator.canConfigure(can);
	}
	
	/**
	 * 将归档文件移动到指定目录下
	 * @param dirPath 目标目录
	 */

	public boolean moveBackupLogs(final String dirPath) throws IOException {
		// Delegates entirely to LogUtil, using the application context from AppContextUtils rather
		// than the Context passed to init.
		return LogUtil.moveBackupLogs(dirPath, AppContextUtils.getContext().getApplicationContext());
	}

	/**
	 * 将归档文件压缩为zip，保存到指定zipFileName中
	 * @param zipFileName 压缩包全路径文件名
	 */
	public boolean moveBackupLogsToZipFile(final String zipFileName) throws IOException  {
		boolean result = false;
		Log.d(TAG, "moveBackupLogsToZipFile start");
		File logDir = new File(mSmartcanFileDir, LOG_DIR_NAME);
		// Matches the current smartcan.log and rotated files such as smartcan.log.1; listFiles
		// returns null when the logs directory does not exist, which leaves result false.
		File[] files = logDir.listFiles(new FilenameFilter() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public boolean accept(File dir, String filename) {
				return filename.startsWith(DEFAULT_LOG_FILE_NAME);
			}
		});
		if (files != null) {
			// If zipFile throws, the exception leaves this method before the deletion loop, so no
			// file is removed; for an empty array zipFile returns false and the loop deletes
			// nothing.
			result = zipFile(files, zipFileName);
			
			//删除归档文件
			for (File file : files) {
				//只删除归档文件，当前写入的日志文件保留
				if (file.getName().startsWith(DEFAULT_LOG_FILE_NAME + ".")) {
					Log.d(TAG, "delete File:" + file.getName());
					file.delete();
				}
				
			}
		}
		Log.d(TAG, "moveBackupLogsToZipFile end");
		return result;
	}
	



	/**
	 * Read earlier in init and in the file filter; as a static final constant it is set before any
	 * instance method can run.
	 */
	private static final String DEFAULT_LOG_FILE_NAME = "smartcan.log";
	private static final String ZIP_EXT = ".zip";
	private static final int BUFFER = 1024;

	/**
	 * Probes recursively for a free name. With dirPath "/d", prefix "logs", i = 0 and ext ".zip"
	 * it tries /d/logs.zip, then /d/logs_1.zip, then /d/logs_2.zip, and returns the first that
	 * does not exist; i = 0 adds no suffix.
	 */
	private synchronized String getNotExistsFileName(String dirPath, String prefix, int i,
			String ext) {
		String fileName = dirPath + File.separator + prefix;
		if (i >= 1) {
			fileName += "_" + i;
		}
		fileName += ext;
		Log.d(TAG, "getNotExistsFileName, fileName=" + fileName);
		File file = new File(fileName);
		if (file.exists()) {
			fileName = getNotExistsFileName(dirPath, prefix, i + 1, ext);
		}
		return fileName;
	}


	/**
	 * Writes each file as one entry named by its bare file name, with its length and modification
	 * time, and copies the content in 1024-byte chunks. It returns false without creating anything
	 * when the array is null or empty or the name is empty, and true once the archive has been
	 * closed.
	 */
	private boolean zipFile(File[] files, String fileName) throws IOException {
		boolean result = false;
		Log.d(TAG, "zipFile start");
		if (files != null && files.length != 0 && !TextUtils.isEmpty(fileName)) {
			ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(fileName));
			byte[] buf = new byte[BUFFER];
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
	            ZipEntry ze;
	            ze = new ZipEntry(f.getName());
	            ze.setSize(f.length());
	            ze.setTime(f.lastModified());
	            zos.putNextEntry(ze);
	            InputStream is;
	            is = new BufferedInputStream(new FileInputStream(f));
	            int readLen;
	            while ((readLen = is.read(buf, 0, BUFFER)) != -1) { 
	                zos.write(buf, 0, readLen); 
	            } 
	            is.close(); 
	            Log.d(TAG, "zipFile fileName=" + f.getName());
			}
			zos.close();
	        Log.d(TAG, "zipFile end");
	        result = true;
		}
        return result;
    }

    /**
     * True from API 26 (O) upward and at or below API 17 (JELLY_BEAN_MR1); for example API 28 and
     * API 16 give true, while API 21 gives false.
     */
    public boolean isLog4j2Unsupported(){
		if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
				|| (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)) {
			return true;
		}
		return false;
	}
}
