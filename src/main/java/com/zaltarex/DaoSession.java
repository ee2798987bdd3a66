package com.zaltarex;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The session of the app's database: it holds one DAO per entity.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig zaltaRexCacheDaoConfig;
    private final DaoConfig postBlueKeyDaoConfig;

    private final ZaltaRexCacheDao zaltaRexCacheDao;
    private final PostBlueKeyDao postBlueKeyDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        zaltaRexCacheDaoConfig = daoConfigMap.get(ZaltaRexCacheDao.class).clone();
        zaltaRexCacheDaoConfig.initIdentityScope(type);

        postBlueKeyDaoConfig = daoConfigMap.get(PostBlueKeyDao.class).clone();
        postBlueKeyDaoConfig.initIdentityScope(type);

        zaltaRexCacheDao = new ZaltaRexCacheDao(zaltaRexCacheDaoConfig, this);
        postBlueKeyDao = new PostBlueKeyDao(postBlueKeyDaoConfig, this);

        registerDao(ZaltaRexCache.class, zaltaRexCacheDao);
        registerDao(PostBlueKey.class, postBlueKeyDao);
    }

    public ZaltaRexCacheDao getZaltaRexCacheDao() {
        return zaltaRexCacheDao;
    }

    public PostBlueKeyDao getPostBlueKeyDao() {
        return postBlueKeyDao;
    }
}
