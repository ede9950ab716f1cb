/*
 * Background IntentService that scans device storage for image files and publishes them, folder by
 * folder, to the LocalImageController singleton. Each intent clears the controller's queue, walks
 * every storage volume or the primary external storage, and then notifies the controller's
 * observers. The walk lists one directory at a time. The images in a directory become one
 * SortedMediaFiles group, and the subfolders that pass a name filter are visited next, DCIM paths
 * first, down to a fixed depth.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageSearchService extends IntentService {

    public ImageSearchService() {
        super("FileSearch");
    }

    /**
     * isImage is given lowercased names, so a file ending in .JPG matches too.
     */
    final String[] m_photoSuffixes = {".png", ".jpg", ".gif", ".bmp", ".jpeg"};

    private boolean isImage(String strFile) {
        boolean found = false;
        for (String end : m_photoSuffixes) {
            if (strFile.endsWith(end)) {
                found = true;
                break;
            }
        }
        return found;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Results from any earlier scan are dropped before new groups are added.
        LocalImageController.getInstance().clearLocalMedia();

        StorageManager sm = (StorageManager) getSystemService(STORAGE_SERVICE);
        boolean scanned = false;
        try {
            // getVolumePaths is reached by reflection; any reflection failure is caught below, and
            // then the primary external storage is scanned instead.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                Method method = sm.getClass().getMethod("getVolumePaths");
                String[] volumePaths = (String[]) method.invoke(sm);
                if (volumePaths != null) {
                    // Volumes are walked from the last one to the first.
                    for (int i = volumePaths.length-1;i>=0;i--) {
                        startTraversal(volumePaths[i]);
                    }
                } else {
                    String rootPath = Environment.getExternalStorageDirectory().getPath();

                    startTraversal(rootPath);
                }
            } else {
                String rootPath = Environment.getExternalStorageDirectory().getPath();

                startTraversal(rootPath);
            }

            // Set only when the reflective branch finishes. If it fails, the fallback below scans
            // the primary external storage, and any groups added before the failure stay queued.
            scanned = true;
            LocalImageController.getInstance().notifyObservers();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (!scanned) {
            startTraversal(Environment.getExternalStorageDirectory().getPath());
            LocalImageController.getInstance().notifyObservers();
        }
    }

    /**
     * Returns the last path segment, ignoring one trailing slash: "/a/b/" gives "b", "b" gives
     * "b", and null gives "".
     */
    public String getDirName(String strDir) {
        if (strDir == null)
            return "";
        String strRet = new String(strDir);
        if (strRet.endsWith("/"))
            strRet = strRet.substring(0, strRet.length() - 1);
        int iPos = strRet.lastIndexOf('/');
        String dirName = strRet.substring(iPos + 1, strRet.length());
        return dirName;
    }

    /**
     * A null or empty path is ignored; otherwise the walk starts at depth 0 with a one-element
     * array.
     */
    private void startTraversal(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        traversal1(new String[]{path}, 0);
    }

    /**
     * traversalCount counts levels: the root list runs as level 1, and recursion happens only
     * while the current level is below 3. So root (1), child (2) and grandchild (3) are listed,
     * and nothing deeper.
     */
    private void traversal1(final String[] arrayDirs, int traversalCount) {
        traversalCount += 1;
        for (final String sDir : arrayDirs) {
            File dir = new File(sDir);

            // Skips entries that are not directories and hidden folders whose last segment starts
            // with a dot.
            if ((!dir.isDirectory()) || (getDirName(sDir).startsWith("."))) {
                continue;
            }

            final FileInfo dirInfo = new FileInfo();
            dirInfo.mFilePathOrName = dir.getAbsolutePath();
            dirInfo.mLastModified = dir.lastModified();

            // Both groups share dirInfo, so raising photo's folder time below also changes
            // files.mDirInfo.
            final SortedMediaFiles photo = new SortedMediaFiles();
            final SortedMediaFiles files = new SortedMediaFiles();

            photo.mDirInfo = dirInfo;
            files.mDirInfo = dirInfo;

            // listFiles is used only for its callback. Each entry is sorted into photo or files
            // inside accept, which always returns false, so no array of files is kept.
            dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (pathname.isDirectory()) {
                        String name = pathname.getName();

                        FileInfo fi = new FileInfo();
                        fi.mFilePathOrName = name;
                        fi.mLastModified = pathname.lastModified();

                        files.addFile(fi);
                    } else {
                        String name = pathname.getName();
                        String lcName = pathname.getName().toLowerCase(Locale.getDefault());
                        boolean bIsImage = isImage(lcName);
                        if (bIsImage) {
                            FileInfo fi = new FileInfo();
                            // Images store a full path, while subfolder entries keep only their
                            // bare name.
                            fi.mFilePathOrName = photo.mDirInfo.mFilePathOrName
                                    + "/" + name;
                            fi.mLastModified = pathname.lastModified();

                            // The folder time is raised to the newest image time, which is the key
                            // LocalImageController orders groups by.
                            photo.mDirInfo.mLastModified = Math.max(
                                    fi.mLastModified, photo.mDirInfo.mLastModified);
                            photo.addFile(fi);
                        }
                    }
                    return false;
                }
            });

            // Folders with no images are not published, but their subfolders are still walked.
            if (!photo.isFilesEmpty()) {
                LocalImageController.getInstance().addMediaFile(photo);
            }

            List<FileInfo> listFI = files.getFilesList();
            if (listFI != null) {
                ArrayList<String> DCIMList = new ArrayList<>();
                ArrayList<String> otherList = new ArrayList<>();
                for (FileInfo fi : listFI) {
                    // Subfolders are skipped if they are hidden or if their name contains face,
                    // cover or show anywhere; this check is case-sensitive.
                    if (fi.mFilePathOrName.startsWith(".") || fi.mFilePathOrName.contains("face")
                        || fi.mFilePathOrName.contains("cover") || fi.mFilePathOrName.contains("show")) {
                        continue;
                    }

                    String path = files.mDirInfo.mFilePathOrName + "/" + fi.mFilePathOrName;

                    // Paths that contain DCIM anywhere are placed ahead of the others in the next
                    // level's list.
                    if (path.contains("DCIM")) {
                        DCIMList.add(path);
                    } else {
                        otherList.add(files.mDirInfo.mFilePathOrName + "/" + fi.mFilePathOrName);
                    }
                }

                DCIMList.addAll(otherList);

                // With no subfolders left, the loop moves on to the next sibling directory.
                if (DCIMList.size() < 1) {
                    continue;
                }

                if(traversalCount < 3) {
                    String[] arrayDirs1 = DCIMList.toArray(new String[DCIMList.size()]);
                    traversal1(arrayDirs1, traversalCount);
                }
                otherList.clear();
                DCIMList.clear();
            }
        }
    }
}
