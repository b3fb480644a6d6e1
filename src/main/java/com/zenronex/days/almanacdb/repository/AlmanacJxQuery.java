/*
 * Contract for AlmanacJx records: bulk saving and one-record lookup by jx and gz.
 */
package com.zenronex.days.almanacdb.repository;

import com.zenronex.days.almanacdb.model.AlmanacJx;

public interface AlmanacJxQuery extends Repository<AlmanacJx, Long> {
    AlmanacJx findByIndexes(int jx, int gz);
}
