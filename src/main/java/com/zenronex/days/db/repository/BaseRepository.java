package com.zenronex.days.db.repository;

import java.util.List;

/**
 * 基仓库
 * 
 * @param <T>
 *            实体类型
 * @param <K>
 *            实体主键类型
 */
public interface BaseRepository<T, K> {

	/**
	 * 根据主键查询
	 * 
	 * @param key
	 * @return
	 */
	T load(K key);

	/**
	 * 如果一个实体的主键相同则Replace,否则Insert
	 * 
	 * @param entity
	 */
	void insertOrReplace(T entity);

	/**
	 * 统计记录数
	 */
	long count();

	/**
	 * 插入或替换一个列表
	 * 
	 * @param data
	 */
	void insertAll(List<T> data);

	/**
	 * Returns every row of the table, with no ordering.
	 */
	List<T> loadAll();

	/**
	 * 插入一条记录
	 * 
	 * @param d
	 *            插入的对象
	 */
	long insert(T d);

	/**
	 * 删除
	 * 
	 * @param entity
	 */
	void delete(T entity);
}
