/*
 * Gives each of the four almanac tables its DAO within one session. The constructor copies each
 * shared DaoConfig from the master's map and sets up an identity scope of the requested type on
 * the copy. It then builds the DAO on that copy and registers it under its entity class. The
 * getters hand out these same DAO instances for as long as the session lives.
 */
package com.zenronex.days.almanacdb.dao;

import com.zenronex.days.almanacdb.model.Almanac;
import com.zenronex.days.almanacdb.model.AlmanacDesc;
import com.zenronex.days.almanacdb.model.AlmanacJx;
import com.zenronex.days.almanacdb.model.AlmanacSc;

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

    /**
     * Per-session copies of the master's configs; each carries this session's identity scope.
     */
    private final DaoConfig almanacDaoConfig;
    private final DaoConfig almanacDescDaoConfig;
    private final DaoConfig almanacJxDaoConfig;
    private final DaoConfig almanacScDaoConfig;

    private final AlmanacDao almanacDao;
    private final AlmanacDescDao almanacDescDao;
    private final AlmanacJxDao almanacJxDao;
    private final AlmanacScDao almanacScDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope private to this session, so entities cached here are
        // not shared with other sessions made from the same map. A DAO class absent from the map
        // makes get return null, and this line then throws a NullPointerException.
        almanacDaoConfig = daoConfigMap.get(AlmanacDao.class).clone();
        almanacDaoConfig.initIdentityScope(type);

        almanacDescDaoConfig = daoConfigMap.get(AlmanacDescDao.class).clone();
        almanacDescDaoConfig.initIdentityScope(type);

        almanacJxDaoConfig = daoConfigMap.get(AlmanacJxDao.class).clone();
        almanacJxDaoConfig.initIdentityScope(type);

        almanacScDaoConfig = daoConfigMap.get(AlmanacScDao.class).clone();
        almanacScDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all configs have their identity scope set, since each DAO
        // takes its config as given.
        almanacDao = new AlmanacDao(almanacDaoConfig, this);
        almanacDescDao = new AlmanacDescDao(almanacDescDaoConfig, this);
        almanacJxDao = new AlmanacJxDao(almanacJxDaoConfig, this);
        almanacScDao = new AlmanacScDao(almanacScDaoConfig, this);

        // Registering by entity class lets the session's generic calls, such as insert or delete
        // with an entity, find the matching DAO.
        registerDao(Almanac.class, almanacDao);
        registerDao(AlmanacDesc.class, almanacDescDao);
        registerDao(AlmanacJx.class, almanacJxDao);
        registerDao(AlmanacSc.class, almanacScDao);
    }
    
    public AlmanacDao getAlmanacDao() {
        return almanacDao;
    }

    public AlmanacDescDao getAlmanacDescDao() {
        return almanacDescDao;
    }

    public AlmanacJxDao getAlmanacJxDao() {
        return almanacJxDao;
    }

    public AlmanacScDao getAlmanacScDao() {
        return almanacScDao;
    }

}
