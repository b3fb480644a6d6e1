/*
 * Turns the raw ganzhi counts from LunarConverter into almanac texts by table lookup. Each method
 * reduces its argument by 10, 12, 28 or 60 itself, so callers may pass the unwrapped day count.
 * The object holds no state beyond constant tables and one shared instance. The package-level
 * Qinglong and yellow-path helpers are also used by LunarConverter to rate the double-hours.
 */
package com.zenronex.days.common.lunar;

/**
 * 黄历说明：诸神方位、纳音五行、冲煞、值神、建除十二神、二十八宿、彭祖百忌、胎神。
 * 参数为 LunarConverter 给出的原始干支计数，此处自行取余。
 */
public class AlmanacDescProvider {

    private static final AlmanacDescProvider INSTANCE = new AlmanacDescProvider();

    private static final String[] NAYIN = {"海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火",
            "涧下水", "城头土", "白蜡金", "杨柳木", "泉中水", "屋上土", "霹雳火", "松柏木", "长流水",
            "砂中金", "山下火", "平地木", "壁上土", "金箔金", "覆灯火", "天河水", "大驿土", "钗钏金",
            "桑柘木", "大溪水", "沙中土", "天上火", "石榴木", "大海水"};
    private static final String[] TWELFTH_SHEN = {"建", "除", "满", "平", "定", "执", "破", "危", "成", "收", "开", "闭"};
    // 黄道：青龙 明堂 金匮 天德 玉堂 司命
    private static final String[] ZHISHEN = {"青龙", "明堂", "天刑", "朱雀", "金匮", "天德", "白虎", "玉堂",
            "天牢", "玄武", "司命", "勾陈"};
    private static final String[] XINGXIU = {"角木蛟", "亢金龙", "氐土貉", "房日兔", "心月狐", "尾火虎",
            "箕水豹", "斗木獬", "牛金牛", "女土蝠", "虚日鼠", "危月燕", "室火猪", "壁水貐", "奎木狼",
            "娄金狗", "胃土雉", "昴日鸡", "毕月乌", "觜火猴", "参水猿", "井木犴", "鬼金羊", "柳土獐",
            "星日马", "张月鹿", "翼火蛇", "轸水蚓"};
    private static final String[] PENGZU_STEM = {"甲不开仓财物耗散", "乙不栽植千株不长", "丙不修灶必见灾殃",
            "丁不剃头头必生疮", "戊不受田田主不祥", "己不破券二比并亡", "庚不经络织机虚张", "辛不合酱主人不尝",
            "壬不汲水更难提防", "癸不词讼理弱敌强"};
    private static final String[] PENGZU_BRANCH = {"子不问卜自惹祸殃", "丑不冠带主不还乡", "寅不祭祀神鬼不尝",
            "卯不穿井水泉不香", "辰不哭泣必主重丧", "巳不远行财物伏藏", "午不苫盖屋主更张", "未不服药毒气入肠",
            "申不安床鬼祟入房", "酉不会客醉坐颠狂", "戌不吃犬作怪上床", "亥不嫁娶不利新郎"};
    // 胎神：日干占位（甲己门、乙庚碓磨……）、日支占位（子午碓、丑未厕……），方位随六十甲子轮转
    private static final String[] TAI_STEM = {"门", "碓磨", "厨灶", "仓库", "房床"};
    private static final String[] TAI_BRANCH = {"碓", "厕", "炉", "门", "鸡栖", "床"};
    private static final String[] TAI_DIRECTION = {"外东南", "外正南", "外西南", "外正西", "外西北",
            "外正北", "房内北", "房内中", "房内南", "房内东", "外东北", "外正东", "外东南"};
    // 各方位起始的甲子序号：甲子、乙丑外东南，丙寅起外正南……癸巳起房内北，己酉起外东北
    private static final int[] TAI_START = {0, 2, 7, 13, 18, 24, 29, 34, 36, 40, 45, 51, 56, 60};
    private static final String[] SHA = {"南", "东", "北", "西"};

    // 按天干：喜神、财神、福神、阳贵、阴贵
    private static final String[] XI = {"东北", "西北", "西南", "正南", "东南", "东北", "西北", "西南", "正南", "东南"};
    private static final String[] CAI = {"东北", "东北", "西南", "西南", "正北", "正北", "正东", "正东", "正南", "正南"};
    private static final String[] FU = {"东南", "东南", "正东", "正东", "正北", "正南", "西南", "西南", "西北", "正西"};
    private static final String[] YANG_GUI = {"西南", "西南", "正西", "西北", "东北", "正北", "东北", "正南", "正东", "东南"};
    private static final String[] YIN_GUI = {"东北", "正北", "西北", "正西", "西南", "西南", "西南", "东北", "东南", "正东"};
    // 八宫顺行：坎 艮 震 巽 离 坤 兑 乾
    private static final String[] PALACES = {"正北", "东北", "正东", "东南", "正南", "西南", "正西", "西北"};

    public static AlmanacDescProvider getInstance() {
        return INSTANCE;
    }

    /** 青龙所在地支：子午起申，丑未起戌，寅申起子，卯酉起寅，辰戌起辰，巳亥起午（按月支排日、按日支排时） */
    static int qinglongBranch(int gz) {
        // Only the branch matters, and paired branches share a start, hence % 12 % 6; for example
        // 卯 gives 3 * 2 + 8 = 14, which wraps to 2 (寅).
        return (gz % 12 % 6 * 2 + 8) % 12;
    }

    /** 黄道值神（青龙、明堂、金匮、天德、玉堂、司命）的位置 */
    static boolean isHuangdao(int index) {
        return index == 0 || index == 1 || index == 4 || index == 5 || index == 7 || index == 10;
    }

    /**
     * 喜神&财神&福神&生门&阴贵&死门&阳贵，每项为"名称-方位"；生门自艮（东北）起随天干顺行八宫，死门在其对宫
     */
    public String getShenInfo(int gz) {
        int stem = gz % 10;
        // Stem 0 (甲) lands on palace 1 (东北), and each later stem moves one palace on; the death
        // gate is four palaces further, so stem 9 gives 正东 and 正西.
        int shengmen = (1 + stem) % 8;
        return "喜神-" + XI[stem] + "&财神-" + CAI[stem] + "&福神-" + FU[stem] + "&生门-" + PALACES[shengmen]
                + "&阴贵-" + YIN_GUI[stem] + "&死门-" + PALACES[(shengmen + 4) % 8] + "&阳贵-" + YANG_GUI[stem];
    }

    /** 纳音五行与建除执位，如"海中金 建执位" */
    public String getWuxing(int monthGz, int dayGz) {
        // Consecutive ganzhi share one nayin, so 甲子 (0) and 乙丑 (1) both map to 海中金; the count is
        // reduced by 60 first because callers may pass it unwrapped.
        return NAYIN[dayGz % 60 / 2] + " " + getTwelfthShen(monthGz, dayGz) + "执位";
    }

    /** 如甲子日"冲马(戊午)煞南" */
    public String getChongSha(int dayGz) {
        int gz = dayGz % 60;
        // Adding 54 is the same as subtracting 6 modulo 60: the branch moves to its opposite and
        // the stem moves back six places, giving 戊午 for 甲子.
        int chong = (gz + 54) % 60;
        // Branches four apart share a sha direction: 申子辰 give 南, 巳酉丑 give 东, 寅午戌 give 北 and 亥卯未
        // give 西.
        return "冲" + LunarConverter.SHENGXIAO[chong % 12] + "(" + LunarConverter.HEAVENLY_STEMS[chong % 10]
                + LunarConverter.EARTHLY_BRANCHES[chong % 12] + ")煞" + SHA[gz % 12 % 4];
    }

    /** 值神：青龙所在日支，寅申月起子，卯酉月起寅，辰戌月起辰，巳亥月起午，子午月起申，丑未月起戌 */
    public String getZhishen(int monthGz, int dayGz) {
        // Adding 12 before taking the remainder keeps the index non-negative, because Java's %
        // keeps the sign of a negative difference.
        return ZHISHEN[(dayGz % 12 - qinglongBranch(monthGz) + 12) % 12];
    }

    /** 建除十二神：日支与月支相同为建 */
    public String getTwelfthShen(int monthGz, int dayGz) {
        // A day branch equal to the month branch gives 0 (建), and the branch after it gives 除.
        return TWELFTH_SHEN[(dayGz % 12 - monthGz % 12 + 12) % 12];
    }

    /** 二十八宿：日干支计数为儒略日 + 49，房日兔值星期日，一元甲子（星期日）起虚 */
    public String getXingxiu(int dayGz) {
        // The unwrapped count is used because 28 does not divide 60, so the lodge cannot be found
        // from the day's ganzhi alone.
        return XINGXIU[(dayGz + 18) % 28];
    }

    public String getPengzubaiji(int dayGz) {
        // The stem and branch sayings are picked separately, each straight from the raw count.
        return PENGZU_STEM[dayGz % 10] + " " + PENGZU_BRANCH[dayGz % 12];
    }

    public String getTaishen(int dayGz) {
        int gz = dayGz % 60;
        int d = 0;
        // Finds the last start at or below gz; for 庚午 (6) the loop stops at d = 1 because
        // TAI_START[2] is 7.
        while (TAI_START[d + 1] <= gz) {
            d++;
        }
        // Stems five apart share a place, so 甲 (0) and 己 (5) both give 门.
        String stemPlace = TAI_STEM[gz % 10 % 5];
        String branchPlace = TAI_BRANCH[gz % 12 % 6];
        // When the stem's place already contains the branch's, the word is not doubled: 庚午 gives
        // 碓磨 and 碓, so the result is 占碓磨外正南.
        String place = stemPlace.contains(branchPlace) ? stemPlace : stemPlace + branchPlace;
        return "占" + place + TAI_DIRECTION[d];
    }
}
