/*
 * Static helpers over the announce_json table that look rows up by the namespace and name pair.
 * They do a bulk insert-or-update, fetch all local-h5 entries, copy a version status onto a stored
 * row and fetch a single row. Each call creates its own OrmDao instance. When several rows share a
 * pair, only the first returned row is used.
 */
package com.nd.smartcan.appfactory.Config.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.OrmDao;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AnnounceJsonBeanOrmDao extends OrmDao<AnnounceJsonBean, Integer>
{
    private static final String TAG = "AnnounceJsonBeanOrmDao";

    public AnnounceJsonBeanOrmDao()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public static void InsertOrUpdate(List<AnnounceJsonBean> announceJsonBeanList)
    {
        if (announceJsonBeanList == null)
        {
            return;
        }

        AnnounceJsonBeanOrmDao dao = new AnnounceJsonBeanOrmDao();
        for (AnnounceJsonBean announceJsonBean : announceJsonBeanList)
        {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(AnnounceJsonBean.NAMESPACE, announceJsonBean.getNamespace());
            map.put(AnnounceJsonBean.NAME, announceJsonBean.getName());
            // Looks for an existing row with the same namespace and name. A null result ends the
            // whole call, so the later beans in the list are not processed.
            List<AnnounceJsonBean> list = dao.query(map);
            if (list == null)
                return;
            Iterator<AnnounceJsonBean> iterator = list.iterator();
            if (iterator.hasNext())
            {
                AnnounceJsonBean beanInDb = iterator.next();
                if (beanInDb == null)
                {
                    Logger.e("TAG", "announceJsonBean in db is null");
                    return;
                }
                // An existing row is replaced only when the incoming host is non-blank; a bean
                // whose host is null or only whitespace leaves the stored row unchanged. Copying
                // the stored id makes update target that row.
                if (announceJsonBean.getHost() != null && announceJsonBean.getHost().trim().length() != 0)
                {
                    announceJsonBean.setId(beanInDb.getId());
                    //避免更新时覆盖掉更新时间
                    announceJsonBean.setUpdatetime(beanInDb.getUpdatetime());
                    dao.update(announceJsonBean);
                }
            }
            else
            {
                // No matching row, so the bean is inserted and the database assigns its id.
                dao.insert(announceJsonBean);
            }

        }
    }


    public static List<AnnounceJsonBean> getAllLocalH5()
    {
        AnnounceJsonBeanOrmDao dao = new AnnounceJsonBeanOrmDao();
        // Matches the type column against "local-h5", the same value ComponentJsonBean.LOCAL_H5
        // uses in its type lists.
        List<AnnounceJsonBean> list = dao.query(AnnounceJsonBean.TYPE, ComponentJsonBean.LOCAL_H5);
        return list;
    }

    public static void updateVersionStatus(AnnounceJsonBean announceJsonBean)
    {
        String namespace = announceJsonBean.getNamespace();
        String name = announceJsonBean.getName();
        if (namespace != null && name != null)
        {
            AnnounceJsonBeanOrmDao dao = new AnnounceJsonBeanOrmDao();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(AnnounceJsonBean.NAMESPACE, namespace);
            map.put(AnnounceJsonBean.NAME, name);
            List<AnnounceJsonBean> list = dao.query(map);
            // Only the first matching row receives the new status and update time, after which the
            // method returns. The insert below runs only when no row matched.
            for (AnnounceJsonBean beanInDb : list)
            {
                beanInDb.setVersion_status(announceJsonBean.getVersion_status());
                beanInDb.setUpdatetime(announceJsonBean.getUpdatetime());
                dao.update(beanInDb);
                return;
            }
            if (list.size() == 0)
            {
                dao.insert(announceJsonBean);
            }
        }
        else
        {
            Logger.w(TAG, "updateVersionStatus时，namespace/ name 不能为空！");
        }
    }

    public static AnnounceJsonBean getAnnounceJsonBean(String namespace, String name)
    {
        if (namespace != null && name != null)
        {
            AnnounceJsonBeanOrmDao dao = new AnnounceJsonBeanOrmDao();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(AnnounceJsonBean.NAMESPACE, namespace);
            map.put(AnnounceJsonBean.NAME, name);
            List<AnnounceJsonBean> list = dao.query(map);
            if (list == null)
            {
                Logger.w(TAG, "getAnnounceJsonBean时，数据库中为该h5组件的记录:" + namespace + "." + name);
                return null;
            }
            else
            {
                // Returns the first row found; an empty list falls through to null.
                for (AnnounceJsonBean announceJsonBean : list)
                {
                    return announceJsonBean;
                }
            }
        }
        else
        {
            Logger.w(TAG, "getAnnounceJsonBean时，namespace/ name 不能为空！");
        }
        return null;
    }

}
