package com.zenronex.days;

import android.app.Application;

import com.zenronex.days.almanacdb.AlmanacDatabase;
import com.zenronex.days.common.CalendarUtils;
import com.zenronex.days.db.DbManager;
import com.zenronex.days.db.RepositoryProvider;
import com.zenronex.days.db.model.Cell;
import com.zenronex.days.db.model.Sort;
import com.zenronex.days.db.repository.SortRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用入口：设置数据库的上下文，首次启动时写入默认分类和事件
 */
public class DaysApplication extends Application {

    private static DaysApplication instance;

    /**
     * 主界面装载并排好序的事件
     */
    public static List<Cell> cachedCells = new ArrayList<>();

    /**
     * 分类图标，下标与图标选择器中的位置一致，0 用于"全部"
     */
    public static List<Integer> categoryIcons = Arrays.asList(R.mipmap.category5, R.mipmap.category3,
            R.mipmap.category11, R.mipmap.category2, R.mipmap.category28, R.mipmap.category10,
            R.mipmap.category13, R.mipmap.category12, R.mipmap.category1, R.mipmap.category4,
            R.mipmap.category6, R.mipmap.category7, R.mipmap.category8, R.mipmap.category9,
            R.mipmap.category14, R.mipmap.category15, R.mipmap.category16, R.mipmap.category17,
            R.mipmap.category18, R.mipmap.category19, R.mipmap.category20, R.mipmap.category21,
            R.mipmap.category22, R.mipmap.category23, R.mipmap.category24, R.mipmap.category25,
            R.mipmap.category26, R.mipmap.category27, R.mipmap.category29, R.mipmap.category30,
            R.mipmap.category31, R.mipmap.category32, R.mipmap.category33, R.mipmap.category34,
            R.mipmap.category35);

    /**
     * 封面和详情页上的图标，下标同categoryIcons
     */
    public static List<Integer> whiteCategoryIcons = categoryIcons;

    public static DaysApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DbManager.setContext(this);
        AlmanacDatabase.setContext(this);
        addDefaultSorts();
    }

    /**
     * 首次启动时写入默认分类，再写入默认事件并计入各分类
     */
    private void addDefaultSorts() {
        SortRepository sortRepository = RepositoryProvider.getInstance().getSortRepository();
        boolean firstRun = sortRepository.count() == 0;
        if (firstRun) {
            sortRepository.insertAll(Arrays.asList(new Sort(getString(R.string.thing), 5, false, 0),
                    new Sort("生活", 3, false, 0), new Sort("学习", 10, false, 0),
                    new Sort(getString(R.string.sort_name_festival), 12, false, 0)));
        }
        CalendarUtils.addDefaultCells();
        if (firstRun) {
            for (Cell cell : RepositoryProvider.getInstance().getCellRepository().loadAll()) {
                sortRepository.increment(cell.getSortname());
            }
        }
    }
}
