/*
 * Generic base contract: every repository here can save a list of entities in one call.
 */
package com.zenronex.days.almanacdb.repository;

import java.util.List;

public interface Repository<T, K> {
    void saveAll(List<T> data);
}
