/*
 * Contract for AlmanacSc records: bulk saving and listing the records of one category.
 */
package com.zenronex.days.almanacdb.repository;

import com.zenronex.days.almanacdb.model.AlmanacSc;

import java.util.List;

public interface AlmanacScQuery extends Repository<AlmanacSc, Long> {
    List<AlmanacSc> findByCategory(int category);
}
