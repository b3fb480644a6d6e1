/*
 * Contract for description records: bulk saving plus lookup by several names at once.
 */
package com.zenronex.days.almanacdb.repository;

import com.zenronex.days.almanacdb.model.AlmanacDesc;

import java.util.List;

public interface AlmanacDescQuery extends Repository<AlmanacDesc, Long> {
    List<AlmanacDesc> findByNames(String[] Names);
}
