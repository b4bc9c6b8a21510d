/*
 * Supplies the board's fixed category tree without any network access. parseItems builds thirteen
 * Category objects, each filled with Section entries through addForum and then appended to the
 * returned list in display order. createSection gives each Category an empty forum list, and
 * addForum appends to that list and derives each Section's id from the digits in its URL. Each
 * call builds new objects, so a caller can change the returned list without affecting later calls.
 */
package com.zenmenix.liba.forum;

import com.zenmenix.bbsframework.data.model.Category;
import com.zenmenix.bbsframework.data.model.Section;
import com.zenmenix.bbsframework.parser.ListParser;
import com.zenmenix.bbsframework.util.StringUtil;

import java.util.ArrayList;

public final class ForumDirectory extends ListParser
{
    private int index;
    
    /**
     * n is passed unchanged to ListParser.
     */
    public ForumDirectory(final int n) {
        super(n);
        this.index = 0;
    }
    
    /**
     * Builds one Section and appends it to the category, so the order of calls is the order in
     * which the forums appear. The id is the first capture of f_(\d+) in the URL: for a URL ending
     * in f_7308.htm it is "7308". Name and URL are stored exactly as given.
     */
    private static void addForum(final Category category, final String title, final String url) {
        final Section forum = new Section();
        forum.setName(title);
        forum.setUrl(url);
        forum.setId(StringUtil.findGroup(url, "f_(\\d+)", 1));
        category.getForums().add(forum);
    }
    
    /**
     * Returns a Category that addForum can use. init runs first, then the name is set and the
     * forums are replaced by a new empty list, which addForum relies on when it calls
     * getForums().add.
     */
    private static Category createSection(final String title) {
        final Category category = new Category();
        category.init();
        category.setName(title);
        category.setForums(new ArrayList());
        return category;
    }
    
    @Override
    public final ArrayList parseItems() {
        final ArrayList<Category> list = new ArrayList<Category>();
        // To add a category, create it, add its forums and then call list.add. The position of
        // list.add sets where it appears among the others. Forums may be added before or after
        // list.add, because the list holds the same object.
        final Category section = createSection("房产");
        addForum(section, "购房讨论", "http://www.libaclub.com/f_113.htm");
        addForum(section, "动拆迁", "http://www.libaclub.com/f_7308.htm");
        addForum(section, "看房日记", "http://www.libaclub.com/f_1151.htm");
        addForum(section, "房产福利社", "http://www.libaclub.com/f_108.htm");
        list.add(section);
        final Category section2 = createSection("装修");
        addForum(section2, "装修讨论", "http://www.libaclub.com/f_4.htm");
        addForum(section2, "装修日记", "http://www.libaclub.com/f_8.htm");
        addForum(section2, "晒新家", "http://www.libaclub.com/f_7305.htm");
        addForum(section2, "家居福利社", "http://www.libaclub.com/f_103.htm");
        list.add(section2);
        final Category section3 = createSection("结婚");
        addForum(section3, "结婚讨论", "http://www.libaclub.com/f_23.htm");
        addForum(section3, "结婚日记", "http://www.libaclub.com/f_93.htm");
        addForum(section3, "结婚福利社", "http://www.libaclub.com/f_1156.htm");
        list.add(section3);
        final Category section4 = createSection("育儿");
        addForum(section4, "备孕好孕", "http://www.libaclub.com/f_545.htm");
        addForum(section4, "十月怀胎", "http://www.libaclub.com/f_38.htm");
        addForum(section4, "婴幼0-3", "http://www.libaclub.com/f_123.htm");
        addForum(section4, "幼儿3-6", "http://www.libaclub.com/f_302.htm");
        addForum(section4, "儿童6+", "http://www.libaclub.com/f_117.htm");
        addForum(section4, "育儿日记", "http://www.libaclub.com/f_96.htm");
        addForum(section4, "母婴福利社", "http://www.libaclub.com/f_94.htm");
        list.add(section4);
        final Category section5 = createSection("旅游");
        addForum(section5, "旅游天地", "http://www.libaclub.com/f_7343.htm");
        addForum(section5, "旅游福利社", "http://www.libaclub.com/f_107.htm");
        list.add(section5);
        final Category section6 = createSection("汽车");
        addForum(section6, "汽车讨论", "http://www.libaclub.com/f_59.htm");
        addForum(section6, "汽车福利社", "http://www.libaclub.com/f_111.htm");
        list.add(section6);
        final Category section7 = createSection("理财");
        addForum(section7, "理财讨论", "http://www.libaclub.com/f_58.htm");
        addForum(section7, "理财日记", "http://www.libaclub.com/f_1152.htm");
        addForum(section7, "理财福利社", "http://www.libaclub.com/f_112.htm");
        list.add(section7);
        final Category section8 = createSection("时尚丽人");
        addForum(section8, "海淘讨论", "http://www.libaclub.com/f_1139.htm");
        addForum(section8, "我败我秀", "http://www.libaclub.com/f_90.htm");
        addForum(section8, "减肥瘦身", "http://www.libaclub.com/f_1126.htm");
        addForum(section8, "养生", "http://www.libaclub.com/f_92.htm");
        addForum(section8, "美容", "http://www.libaclub.com/f_97.htm");
        addForum(section8, "丽人福利社", "http://www.libaclub.com/f_105.htm");
        list.add(section8);
        final Category section9 = createSection("闲聊");
        addForum(section9, "老干部闲聊", "http://www.libaclub.com/f_13.htm");
        addForum(section9, "石头记", "http://www.libaclub.com/f_106.htm");
        addForum(section9, "亲子同盟", "http://www.libaclub.com/f_357.htm");
        addForum(section9, "创业之家", "http://www.libaclub.com/f_303.htm");
        list.add(section9);
        final Category section10 = createSection("吃喝玩乐");
        addForum(section10, "老干部食堂", "http://www.libaclub.com/f_17.htm");
        addForum(section10, "游戏玩乐", "http://www.libaclub.com/f_37.htm");
        addForum(section10, "宠物", "http://www.libaclub.com/f_60.htm");
        addForum(section10, "食品福利社", "http://www.libaclub.com/f_109.htm");
        addForum(section10, "宠物福利社", "http://www.libaclub.com/f_104.htm");
        list.add(section10);
        final Category section11 = createSection("情感生活");
        addForum(section11, "常回家看看", "http://www.libaclub.com/f_301.htm");
        addForum(section11, "单身俱乐部", "http://www.libaclub.com/f_99.htm");
        addForum(section11, "大话爱情", "http://www.libaclub.com/f_49.htm");
        addForum(section11, "职场生活", "http://www.libaclub.com/f_57.htm");
        addForum(section11, "海外生活", "http://www.libaclub.com/f_1147.htm");
        addForum(section11, "招聘福利社", "http://www.libaclub.com/f_110.htm");
        list.add(section11);
        final Category section12 = createSection("公益组织");
        addForum(section12, "母乳最好", "http://www.libaclub.com/f_296.htm");
        addForum(section12, "上海一公斤", "http://www.libaclub.com/f_7310.htm");
        list.add(section12);
        final Category section13 = createSection("苏州");
        addForum(section13, "老干部活动室", "http://www.libaclub.com/f_64.htm");
        addForum(section13, "苏州福利社", "http://www.libaclub.com/f_253.htm");
        list.add(section13);
        return list;
    }
}
