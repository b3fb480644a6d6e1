/*
 * Contract for almanac entries: bulk saving, lookup by jx and gz, and yi or ji text searches keyed
 * by jx, then gz.
 */
package com.zenronex.days.almanacdb.repository;

import com.zenronex.days.almanacdb.model.Almanac;

import java.util.Map;

public interface AlmanacQuery extends Repository<Almanac, Long> {
    Almanac findByIndexes(int jx, int gz);

    Map<Integer, Map<Integer, Almanac>> searchByYi(String yi);

    Map<Integer, Map<Integer, Almanac>> searchByJi(String ji);
}
