/*
 * Holds the working list of tiles plus a snapshot taken by backupTiles, and works out from the two
 * which tiles were added or removed and whether anything changed. Adding a tile applies the hub's
 * current edit flag to it, and setEditable pushes a new flag to every held tile, so all tiles
 * share one mode. Upload streams are built only from transmittable tiles flagged as needing
 * upload, and lifecycle calls are passed to each tile in list order. Membership is decided by
 * equals everywhere.
 */
package com.nd.sdp.im.editwidget.tilePlatter.platter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTransmittableTile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 作用：
 *  作为Platter实现类的内部属性，托载BaseTile，提供对BaseTile操作的接口
 *  理想设计是Platter只是实现了对外接口，其实现都由TileHub完成
 * 
 * 备注：
 * 		1、mEditMode 主要是 edittabel auto follow editwidget，监控外界改变
 * 	
 */
public class TileHub {

    /**
     * 所有tile
     */
    private List<BaseTile> mTiles = new ArrayList<>();

    /**
     * 备份tile，用于日后修改进行比较
     */
    private List<BaseTile> mBackupTiles = new ArrayList<>();

    private Context mContext = null;
    /**
     * Edit flag copied onto each tile on add and on setEditable; isTilesChanged reports false
     * while it is off.
     */
    private boolean mEditMode = false;

    public TileHub(@NonNull Context pContext){
        mContext = pContext;
    }

    public void addTile(BaseTile pTile) {
        if(!this.contains(pTile)){
            // Duplicates by equals are ignored silently; a null tile throws NullPointerException
            // here before it reaches the list.
            pTile.setEditable(mEditMode);
            mTiles.add(pTile);
        }
    }

    /**
     * 返回"现有数据"的所有同类型的BaseTile
     * 备注：此现有可能和备份数据有差异
     */
    public List<BaseTile> getExistedTiles(Class pClass) {
        // Returns null rather than an empty list when the hub holds no tiles; matching is on exact
        // runtime class, so subclasses are left out.
        List<BaseTile> clazzTiles = null;
        if(!mTiles.isEmpty()){
            clazzTiles = new ArrayList<>();
            Iterator<BaseTile> iterator = mTiles.iterator();
            while (iterator.hasNext()){
                BaseTile temp = iterator.next();
                if(temp.getClass() == pClass){
                    clazzTiles.add(temp);
                }
            }
        }
        return clazzTiles;
    }

    public void clearAllTile() {
        mTiles.clear();
    }

    public void removeTile(BaseTile pTile) {
        if(this.contains(pTile)){
            mTiles.remove(pTile);
        }
    }

    public List<BaseTile> getTiles() {
        // Returns the internal list itself, so adding to it directly skips the duplicate check and
        // the edit-flag setup done by addTile.
        return mTiles;
    }

    /**
     * 获得相较于备份数据而增加的Tile
     */
    public List<BaseTile> getAddTiles(){
        // Example: backup [A, B] and tiles [B, C] give [C]. Returns null when the hub holds no
        // tiles, and every tile when no backup was taken.
        List<BaseTile> addTiles = null;

        if(mTiles.size() > 0){
            addTiles = new ArrayList<>();
            Iterator<BaseTile> iterator = mTiles.iterator();
            while (iterator.hasNext()){
                BaseTile temp = iterator.next();
                //当前数据所有的Tile不在备份数据中，即为添加
                if(!this.contains(mBackupTiles,temp)){
                    addTiles.add(temp);
                }
            }
        }
        return addTiles;
    }

    /**
     * 获得相较于备份数据而删除的Tile
     */
    public List<BaseTile> getDelTiles(){
        // With the same example, backup [A, B] and tiles [B, C] give [A]; returns null when the
        // backup is empty.
        List<BaseTile> delTiles = null;
        if(mBackupTiles.size() > 0){
            delTiles = new ArrayList<>();
            Iterator<BaseTile> iterator = mBackupTiles.iterator();
            while (iterator.hasNext()){
                BaseTile temp = iterator.next();
                //备份数据中所有的Tile不在当前数据中，即为删除
                if(!this.contains(mTiles,temp)){
                    delTiles.add(temp);
                }
            }

        }
        return delTiles;
    }

    public boolean contains(@NonNull BaseTile pTile) {
        return this.contains(mTiles, pTile);
    }

    private boolean contains(List<BaseTile> pTiles, BaseTile pTile){
        // Linear scan by equals; a null or empty list yields false.
        boolean bContains = false;
        if(pTiles != null && !pTiles.isEmpty()){
            Iterator<BaseTile> iterator = pTiles.iterator();
            while (iterator.hasNext()){
                BaseTile temp = iterator.next();
                if(temp.equals(pTile)){
                    bContains = true;
                    break;
                }
            }
        }
        return bContains;
    }

    /**
     * open edit mode
     */
    public void setEditable(boolean pEdit) {
        mEditMode = pEdit;
        if(!mTiles.isEmpty()){
            Iterator<BaseTile> iterator = mTiles.iterator();
            while (iterator.hasNext()){
                BaseTile temp = iterator.next();
                temp.setEditable(mEditMode);
            }
        }
    }

    /**
     * tiles是否改变过
     */
    public boolean isTilesChanged() {
        boolean bChanged=false;
        // Outside edit mode the result is always false, whatever the contents.
        if(mEditMode){// 必须是编辑模式
            // A size mismatch alone means changed. With equal sizes both directions are checked,
            // e.g. backup [A, B] against tiles [A, C] finds B missing from the tiles and stops.
            if(mBackupTiles.size() == mTiles.size()){
                //任一方有不包含在对方中的元素，则认为数据已经变化过了
                Iterator<BaseTile> iterator = mBackupTiles.iterator();
                while (iterator.hasNext()){
                    BaseTile temp = iterator.next();
                    //备份数据有一个的不包含在现在数据中，即为 changed
                    if(!this.contains(temp)){
                        bChanged = true;
                        break;
                    }
                }

                // The second direction matters because lookup by equals ignores counts: backup [A,
                // A] against tiles [A, B] passes the first loop, but B is absent from the backup.
                if(!bChanged){
                    iterator = mTiles.iterator();
                    while (iterator.hasNext()){
                        BaseTile temp = iterator.next();
                        //现有数据有一个的不包含在备份数据中，即为 changed
                        if(!this.contains(mBackupTiles,temp)){
                            bChanged = true;
                            break;
                        }
                    }
                }
            }else // 备份数据与现有数据数量不一样，即为 changed
            {
                bChanged=true;
            }
        }

        return bChanged;
    }

    public boolean isEditable() {
        return mEditMode;
    }

    public Observable<UploadProgress> getUploadTileProgressObservable() {
        Observable<UploadProgress> uploadProgressObservable = null;
        // With no tiles the stream completes at once without emitting anything.
        if(mTiles.isEmpty()){
            uploadProgressObservable = Observable.empty();
        }else{
            List<Observable<UploadProgress>> uploadTiles = new ArrayList<>();
            Iterator<BaseTile> iterator = mTiles.iterator();
            while (iterator.hasNext()){
                BaseTile temp = iterator.next();
                // Only transmittable tiles that report isNeedUpload contribute; if none do, the
                // concat below has zero sources and simply completes.
                if(temp instanceof BaseTransmittableTile && ((BaseTransmittableTile) temp).isNeedUpload()){
                    uploadTiles.add(((BaseTransmittableTile) temp).getUploadObservable(mContext));
                }
            }

            Observable<Observable<UploadProgress>> merge =
                    Observable.from(uploadTiles);
            // concat subscribes to each tile's upload in list order and starts the next only after
            // the previous completes, so events arrive tile by tile and an error in one ends the
            // whole stream.
            uploadProgressObservable =Observable.concat(merge);
                           
        }

        return  uploadProgressObservable;
    }

    public Observable<UploadProgress> getUploadTileCompletedObservable(){
       // Keeps only events whose progress is exactly 100; null events are dropped.
       return  getUploadTileProgressObservable().filter(new Func1<UploadProgress, Boolean>() {
            @Override
            public Boolean call(UploadProgress uploadProgress) {
                return uploadProgress == null?false:uploadProgress.getProgress() == 100?true:false;
            }
        });
    }

    public void backupTiles(){
        // Replaces the snapshot with the current tile objects themselves, so later add, delete and
        // change checks measure membership against this moment.
        mBackupTiles.clear();
        mBackupTiles.addAll(mTiles);
    }

    public void onPause(){
        if(!mTiles.isEmpty()){
            Iterator<BaseTile> iterator = mTiles.iterator();
            while (iterator.hasNext()){
                BaseTile temp = iterator.next();
                // Passes the pause to each tile in list order; onStart, onResume, onStop and
                // onDestory below follow the same pattern.
                temp.onPause();
            }
        }
    }

    public void onStart(){
        if(!mTiles.isEmpty()){
            Iterator<BaseTile> iterator = mTiles.iterator();
            while (iterator.hasNext()){
                BaseTile temp = iterator.next();
                temp.onStart();
            }
        }
    }

    public void onResume(){
        if(!mTiles.isEmpty()){
            Iterator<BaseTile> iterator = mTiles.iterator();
            while (iterator.hasNext()){
                BaseTile temp = iterator.next();
                temp.onResume();
            }
        }
    }

    public void onStop(){
        if(!mTiles.isEmpty()){
            Iterator<BaseTile> iterator = mTiles.iterator();
            while (iterator.hasNext()){
                BaseTile temp = iterator.next();
                temp.onStop();
            }
        }
    }

    public void onDestory(){
        if(!mTiles.isEmpty()){
            Iterator<BaseTile> iterator = mTiles.iterator();
            while (iterator.hasNext()){
                BaseTile temp = iterator.next();
                temp.onDestory();
            }
        }
    }
}
