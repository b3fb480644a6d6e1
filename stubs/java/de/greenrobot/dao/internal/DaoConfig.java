// Stands in for greenDAO 2.2 (encryption API): de.greenrobot.dao.internal.DaoConfig, written from the callers.
package de.greenrobot.dao.internal;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * What a DAO needs to know about its table, read by reflection from the DAO class: the static
 * TABLENAME and the static Property fields of its nested Properties class, ordered by ordinal.
 */
public final class DaoConfig implements Cloneable {
    public final Database db;
    public final String tablename;
    public final Property[] properties;
    public final Property pkProperty;
    public IdentityScopeType identityScopeType;

    public DaoConfig(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        this.db = db;
        try {
            tablename = (String) daoClass.getField("TABLENAME").get(null);
            Field[] fields = Class.forName(daoClass.getName() + "$Properties").getDeclaredFields();
            int count = 0;
            for (Field field : fields) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == Property.class) {
                    count++;
                }
            }
            properties = new Property[count];
            Property pk = null;
            for (Field field : fields) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == Property.class) {
                    Property property = (Property) field.get(null);
                    properties[property.ordinal] = property;
                    if (property.primaryKey) {
                        pk = property;
                    }
                }
            }
            pkProperty = pk;
        } catch (Exception e) {
            throw new DaoException("Could not init DAOConfig", e);
        }
    }

    /** A copy for one session; its identity scope is set by initIdentityScope. */
    @Override
    public DaoConfig clone() {
        try {
            DaoConfig copy = (DaoConfig) super.clone();
            copy.identityScopeType = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new DaoException("Could not clone DAOConfig", e);
        }
    }

    /** Records the scope; this stand-in keeps no entity cache, so loads always read the table. */
    public void initIdentityScope(IdentityScopeType type) {
        identityScopeType = type;
    }
}
