/*
 * Stores per-user badge records in a local ORM table and counts how many badges from a given set
 * are currently shown. operator turns a map payload into a BudgeInfo, then inserts, deletes or
 * accumulates it. countRows and queryForId key each lookup on the current user through the
 * composite id that BudgeInfo builds. Every call blocks on the database, which is why the class is
 * marked for worker threads.
 */
package com.nd.pbl.pblcomponent.base.badge;

import android.content.Context;
import android.support.annotation.WorkerThread;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.orm.OrmDatabaseHelper;
import com.nd.smartcan.frame.orm.OrmHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@WorkerThread
public class BudgeDb {

    private RuntimeExceptionDao<BudgeInfo, String> dao;

    public BudgeDb(Context context) throws SQLException{
        OrmDatabaseHelper orm = OrmHandler.getOrmDatabaseHelper();

        // Initializes the ORM layer on first use if no helper exists yet, and only then registers
        // the BudgeInfo table.
        if(orm == null) {
            OrmHandler.initialize(context);
            orm = OrmHandler.getOrmDatabaseHelper();
        }

        this.dao = orm.registerOrmClass(BudgeInfo.class);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BudgeInfo queryForId(String badge_id) {
        // Setting the user and the badge gives the probe a composite id such as "42,task", which
        // queryForSameId matches against the primary key.
        BudgeInfo info = new BudgeInfo();
        info.setUser_id(URLParam.getUserId());
        info.setBadge_id(badge_id);
        return dao.queryForSameId(info);
    }

    public void createOrUpdate(BudgeInfo budgeInfo) {
        dao.createOrUpdate(budgeInfo);
    }

    public Integer deleteById(BudgeInfo budgeInfo) {
        return dao.deleteById(budgeInfo.getId());
    }

    public void add(BudgeInfo badgeInfo){
        BudgeInfo old = dao.queryForSameId(badgeInfo);
        // Type 1 badges accumulate: a stored 3 plus an incoming 2 is saved as 5. Any other type,
        // or a missing row, is simply overwritten.
        if (old != null && old.getBadge_type() == 1) {
            int message = badgeInfo.getBadge_message() + old.getBadge_message();
            badgeInfo.setBadge_message(message);
        }
        createOrUpdate(badgeInfo);
    }

    public String operator(Map value) {
        BudgeInfo budgeInfo = BudgeInfo.from(value);
        // A null operator becomes the empty string so the switch cannot throw; it falls to the
        // default insert-or-update, as does any unknown value.
        String str = budgeInfo.getBadge_operator() == null ? "" : budgeInfo.getBadge_operator();
        switch (str) {
            case "insert":
                createOrUpdate(budgeInfo);
                break;
            case "delete":
                deleteById(budgeInfo);
                break;
            case "add":
                add(budgeInfo);
                break;
            default:
                createOrUpdate(budgeInfo);
                break;
        }
        return budgeInfo.getBadge_id();
    }

    public long countRows(List<String> ids) {
        List<String> badge_id_list = new ArrayList();
        long user_id = URLParam.getUserId();
        for (String id : ids) {
            badge_id_list.add(BudgeInfo.createId(user_id, id));
        }
        long count = 0;
        try {
            // and(2) and or(2) combine the two preceding clauses, giving ((type 1 AND message > 0)
            // OR type 0) AND id IN list. A type 0 row counts whenever it exists; a type 1 row
            // counts only while its count is positive. A SQLException leaves the count at 0.
            count = this.dao.queryBuilder().where()
                    .eq("badge_type", 1)
                    .gt("badge_message", 0).and(2)
                    .eq("badge_type", 0).or(2)
                    .in("id", badge_id_list).and(2).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }
}
