// Stands in for greenDAO 2.2 (encryption API): de.greenrobot.dao.identityscope.IdentityScopeType.
package de.greenrobot.dao.identityscope;

/**
 * How long loaded entities are kept. This stand-in keeps no cache, so every load reads the row.
 */
public enum IdentityScopeType {
    Session
}
