/*
 * Cell repository that uses the Sort repository from RepositoryProvider to keep sort counts in
 * step when cells change sort.
 */
package com.zenronex.days.db.repository.impl;

import com.zenronex.days.DaysApplication;
import com.zenronex.days.R;
import com.zenronex.days.db.RepositoryProvider;
import com.zenronex.days.db.dao.CellDao;
import com.zenronex.days.db.model.Cell;
import com.zenronex.days.db.repository.CellRepository;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

public class CellRepositoryImpl extends BaseRepositoryImpl<Cell, Long>
		implements CellRepository {

	public CellRepositoryImpl(AbstractDao dao) {
		super(dao);
	}

	/*
	 * 将该分类下的格子移到默认分类，并增加默认分类的计数
	 */
	@Override
	public void reassignSort(String sortname) {
		List<Cell> cells=this.queryBuilder().where(CellDao.Properties.sortname.eq(sortname)).list();
		// With no matching cells nothing is written and no count changes.
		if(cells!=null&&cells.size()!=0)
		{
			String thingString=DaysApplication.getInstance().getResources().getString(R.string.thing);
			for(Cell cell:cells)
			{
				cell.setSortname(thingString);
				cell.setImageID(5);
			}
			updateAll(cells);
			// The target count grows by the number moved, e.g. 3 cells add 3; the sort they left
			// is not adjusted here, and if no Sort row has the target name the increment is
			// skipped.
			RepositoryProvider.getInstance().getSortRepository().incrementBy(thingString, cells.size());
		}
	}

}
