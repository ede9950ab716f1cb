/*
 * Writes batches of log text into a ring of files named storageName.0 to storageName.(N-1) in the
 * storage directory, each capped at a configured size. saveLog appends to the current file while
 * the running length stays under the cap. Otherwise it picks a file again through
 * createCurrentFile, which reuses the first file still within the cap or, once all are full,
 * deletes and recreates the file at the cycle index. The cycle index is read once from
 * SharedPreferences under a key made from directory plus name, and is saved back whenever it
 * advances, so rotation resumes after a restart. setConfigParam must run before saveLog.
 */
package com.nd.smartcan.commons.util.logger.asynLog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.looperThread.AsyCycleConstant;
import com.nd.smartcan.commons.util.looperThread.outInterface.IBuffer;
import com.nd.smartcan.commons.util.looperThread.outInterface.IDataSave;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.commons.util.system.io.FileIOUtils;
import com.nd.smartcan.commons.util.system.io.FileUtils;

import java.io.File;
import java.util.Map;

public class LogSaveImp implements ICycleIndexRecord, IDataSave {
    private static final String TAG = LogSaveImp.class.getSimpleName();

    private Context mContext;

    private Map extend = null;

    /**
     * Counts saveLog calls, including calls with null or empty batches.
     */
    private long index = 0;

    /**
     * Length already in currentFile. It is set to the file's size when a file is chosen and then
     * grows by the length of each written string.
     */
    private long haveWrite = 0;

    /**
     * Ring position of the file to recreate once every file is full; addCycleIndex keeps it within
     * 0 to mSingleStorageNumber - 1.
     */
    private int cycleIndex = 0;

    /**
     * Guards the file choice, haveWrite and the write together, so concurrent saveLog calls cannot
     * interleave.
     */
    private Object lock = new Object();

    private File currentFile = null;

    private String mStorageDir;

    private String mStorageName;

    private int mSingleStorageNumber;

    private int mSingleStorageSize;

    private SharedPreferencesUtil mSharedPreferencesUtil = null;
    
    private boolean mHasGetCycleIndex = false;
    
    private String mSharedPreferencesKey;

    public LogSaveImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setConfigParam(Context context, int singleStorageNumber, int singleStorageSize, String storageDir,
            String storageName, Map extend) {
        mContext = context.getApplicationContext();
        mSingleStorageNumber = singleStorageNumber;
        mSingleStorageSize = singleStorageSize;
        mStorageDir = storageDir;
        mStorageName = storageName;
        this.extend = extend;
        // A count of zero or below is replaced by the default, because addCycleIndex takes the
        // index modulo this count.
        if (mSingleStorageNumber <= 0) {
            mSingleStorageNumber = AsyCycleConstant.DEFAULT_STORAGE_NUMBER;
        }

        if (mSingleStorageSize < AsyCycleConstant.DEFAULT_STORAGE_SIZE) {
            mSingleStorageSize = 102400;
        }
    }

    @Override
    public boolean saveLog(IBuffer message) {
        boolean result = false;
        Log.d(TAG, "---------------------\u65e5\u5fd7\u89e6\u53d1\u4e00\u6b21\u5b58\u50a8------------------------- " + index);
        index ++;

        // A null or empty batch writes nothing and returns false.
        if (message == null || message.isEmpty()) {
            return result;
        }

        synchronized (lock) {
            String value = message.toString();
            int addLength = value.length();
            // 添加当前内容是否大于文件的容量，如果大于，则删除旧文件，或者选择新文件
            long alreadyLength = haveWrite + addLength;
            // Example with a cap of 1000: haveWrite 900 plus a 50-character batch gives 950, which
            // is under the cap, so the batch is appended to the same file; a 150-character batch
            // gives 1050 and forces a new file choice. The first call always takes the else branch
            // because currentFile starts null.
            if ((alreadyLength < mSingleStorageSize) && (currentFile != null)) {
                haveWrite = haveWrite + addLength;
                result = FileIOUtils.writeFileFromString(currentFile, value, true);
            } else {
                //当超过限制size或尚无当前文件时，需要初始化循环index，并重新选择文件
                initCycleIndex();
                // initCycleIndex runs first so that the stored index is loaded and
                // mSharedPreferencesUtil exists before createCurrentFile can advance the index.
                // createCurrentFile also resets haveWrite to the chosen file's length through
                // setExistFileLength.
                currentFile = createCurrentFile(mStorageDir, mStorageName, mSingleStorageSize, mSingleStorageNumber,
                        this);
                boolean isExist = FileUtils.isFileExists(currentFile);

                // When no file could be chosen or created, the batch is dropped and false is
                // returned; currentFile is then null, so the next call tries the choice again.
                if (isExist) {
                    haveWrite = haveWrite + addLength;
                    result = FileIOUtils.writeFileFromString(currentFile, value, true);
                }
            }
        }

        return result;
    }
    
    @Override
    public String getName() {
        return "LogSaveImp";
    }

    /**
     * Returns storageDir/storageName when it can be used, otherwise null. An existing file within
     * singleStorageSize is reused and its length reported. An oversized file is deleted and
     * recreated only when isDeleteOldFile is true. A missing file is created. Each creation
     * reports length 0 and advances the cycle index by one. An empty directory or name, or a size
     * of zero or below, gives null.
     */
    static File generateFile(String storageDir, String storageName, int singleStorageSize, boolean isDeleteOldFile,
            ICycleIndexRecord cycle) {
        File file = null;
        String storageFile = null;
        if (!TextUtils.isEmpty(storageDir) && !TextUtils.isEmpty(storageName) && singleStorageSize > 0) {
            storageFile = storageDir + File.separator + storageName;
        } else {
            //入参有问题
            Log.e(TAG, "generateFile fail, please check mStorageDir mStorageName and mSingleStorageSize");
            return file;
        }

        boolean isExist = FileUtils.isFileExists(storageFile);
        boolean createSuccess = false;

        if (isExist) {
            file = new File(storageFile);
            long existLength = file.length();
            
            if (existLength <= singleStorageSize) {
                createSuccess = true;
                if (cycle != null) {
                    cycle.setExistFileLength(existLength);
                }
            } else {
                if (isDeleteOldFile) {
                    // 删除旧文件并重新创建，成功则增加一次Index
                    createSuccess = FileUtils.createFileByDeleteOldFile(storageFile);
                    if (createSuccess) {
                        if (cycle != null) {
                            cycle.setExistFileLength(0);
                            cycle.addCycleIndex(1);
                        }
                        file = new File(storageFile);
                    } else {
                        file = null;
                    }
                } else {
                    file = null;
                }
            }
        } else {
            createSuccess = FileUtils.createOrExistsFile(storageFile);
            if (createSuccess) {
                if (cycle != null) {
                    cycle.setExistFileLength(0);
                    cycle.addCycleIndex(1);
                }
                file = new File(storageFile);
            } else {
                file = null;
            }
        }

        return file;
    }

    /**
     * The loop tries storageName.0 upward without deleting anything and returns the first file
     * that is within the cap or newly created. Creating missing files also advances the index, so
     * on a fresh ring of 10 files the index wraps back to 0 after .9 is created. Only when every
     * file is over the cap is the file at the cycle index recreated. Example: with all 10 full and
     * index 3, storageName.3 is emptied and the index becomes 4.
     */
    public static File createCurrentFile(String storageDir, String storageName, int singleStorageSize,
            int singleStorageNumber, ICycleIndexRecord cycle) {
        if (cycle == null) {
            Log.e(TAG, "createCurrentFile fail, please check ICycleIndexRecord");
            return null;
        }

        String storageFile = null;
        File file = null;
        for (int i = 0; i < singleStorageNumber; i++) {
            storageFile = storageName + "." + i;
            file = generateFile(storageDir, storageFile, singleStorageSize, false, cycle);
            // 找到可用文件则直接返回
            if (file != null) {
                return file;
            }
        }

        // 所有文件都已写满，则删除当前cycleIndex对应的旧文件并重新创建
        int index = cycle.getCycleIndex();
        storageFile = storageName + "." + index;
        file = generateFile(storageDir, storageFile, singleStorageSize, true, cycle);
        return file;
    }
    
    /**
     * 初始化获取SharedPreferencesUtil的cycleIndex
     */
    private void initCycleIndex(){
        // Runs once per instance. Until it has run, mSharedPreferencesUtil is null and
        // addCycleIndex changes the index without saving it. The key joins directory and name, so
        // each storage location keeps its own index.
        if(!mHasGetCycleIndex){
            mSharedPreferencesKey = mStorageDir + File.separator + mStorageName;
            mSharedPreferencesUtil = new SharedPreferencesUtil(mContext);
            cycleIndex = mSharedPreferencesUtil.getInt(mSharedPreferencesKey, 0);
            Log.d(TAG, "SharedPreferencesUtil key = " + mSharedPreferencesKey + ",\u521d\u59cb\u5316 cycleIndex = "
                    + cycleIndex);
            
            mHasGetCycleIndex = true;
        }
    }

    @Override
    public void addCycleIndex(int number) {
        // Example with 10 files: index 9 plus 1 gives 0, which wraps to the first file.
        cycleIndex = (cycleIndex + number) % mSingleStorageNumber;
      //新CycleIndex增加值的时候回存cycleIndex增值
        if(mSharedPreferencesUtil != null){
            mSharedPreferencesUtil.putInt(mSharedPreferencesKey, cycleIndex);
        }
    }

    @Override
    public int getCycleIndex() {
        return cycleIndex;
    }

    @Override
    public void setExistFileLength(long length) {
        // generateFile calls this whenever it chooses a file, so the size check in saveLog starts
        // from that file's real length.
        haveWrite = length;
    }

}
