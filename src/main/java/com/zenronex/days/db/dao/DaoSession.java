/*
 * Builds one SortDao and one CellDao for a session, each on its own copy of the master's config,
 * and registers them by entity class so the generic session calls can find them.
 */
package com.zenronex.days.db.dao;

import com.zenronex.days.db.model.Cell;
import com.zenronex.days.db.model.Sort;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig sortDaoConfig;
    private final DaoConfig cellDaoConfig;

    private final SortDao sortDao;
    private final CellDao cellDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so the identity scope set up next belongs to this session alone; a
        // class not registered in DaoMaster would make get return null here.
        sortDaoConfig = daoConfigMap.get(SortDao.class).clone();
        sortDaoConfig.initIdentityScope(type);

        cellDaoConfig = daoConfigMap.get(CellDao.class).clone();
        cellDaoConfig.initIdentityScope(type);

        sortDao = new SortDao(sortDaoConfig, this);
        cellDao = new CellDao(cellDaoConfig, this);

        registerDao(Sort.class, sortDao);
        registerDao(Cell.class, cellDao);
    }
    
    public SortDao getSortDao() {
        return sortDao;
    }

    public CellDao getCellDao() {
        return cellDao;
    }

}
