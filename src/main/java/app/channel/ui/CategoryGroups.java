/*
 * Builds the settings menu for the current channel as an ordered list of groups, each a name with
 * its option labels. The position of each group in the list is what the menu code relies on, so
 * the order of the add calls in from must stay as it is. Labels come from transformText; one group
 * depends on the channel's source count, and one copies the current category names. The finished
 * list goes to DanyProxy.onMenuCreate before it is returned.
 */
package app.channel.ui;

import com.player.diyp2020.DanyProxy;

import java.util.ArrayList;

import app.channel.ChannelList;

/**
 * 当前频道的设置菜单：各分组依 ChannelMenu 处理的顺序排列
 */
public class CategoryGroups extends ArrayList<Category> {

    // Decodes an obfuscated string literal.
    private static String transformText(String text) {
        // Maps each character by its position modulo 4. Positions 0 to 2 are XORed with a fixed
        // constant, and position 3 is bitwise complemented. The cast to char keeps only the low 16
        // bits of each result, and the output is the same length as the input.
        StringBuilder result = new StringBuilder();
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            switch (index % 4) {
                case 0:
                    result.append((char) (chars[index] ^ 0x3245a));
                    break;
                case 1:
                    result.append((char) (chars[index] ^ 0x580fab05));
                    break;
                case 2:
                    result.append((char) (chars[index] ^ 0xea60482f));
                    break;
                default:
                    result.append((char) ~chars[index]);
                    break;
            }
        }
        return result.toString();
    }

    /**
     * Shortcut for a fixed group: it copies the labels in argument order into a new Category and
     * appends it, so its place in the menu depends on when it is called.
     */
    private void addGroup(String name, String... items) {
        Category category = new Category();
        category.name = name;
        for (String item : items) {
            category.items.add(item);
        }
        add(category);
    }

    /**
     * 为频道构建菜单
     *
     * @param sources 频道的播放源，每个源一项
     */
    public static CategoryGroups from(ArrayList<String> sources) {
        // Group order is fixed by the sequence of adds below. Any insertion, removal or reordering
        // shifts the position of every later group.
        CategoryGroups groups = new CategoryGroups();

        // 播放源
        Category sourceGroup = new Category();
        // The label is interned, so equal labels share a single String instance.
        sourceGroup.name = transformText("").intern();
        // Adds one numbered item per source, counted from 1. For example, three sources give the
        // same prefix followed by 1, 2 and 3. An empty sources list leaves this group with no
        // items, but the group is still added.
        for (int i = 0; i < sources.size(); i++) {
            sourceGroup.items.add(transformText("").intern() + (i + 1));
        }
        groups.add(sourceGroup);

        // 画面比例
        groups.addGroup(transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern(),
                transformText("").intern());
        // 解码方式
        groups.addGroup(transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern(),
                transformText("").intern(), transformText("").intern());
        // 隐藏分类：当前频道表的全部分类
        Category hiddenGroup = new Category();
        hiddenGroup.name = transformText("").intern();
        // Copies the names present in ChannelList.categoryNames at build time. Later changes to
        // that list do not reach this menu until from is called again.
        hiddenGroup.items.addAll(ChannelList.categoryNames);
        groups.add(hiddenGroup);
        // 频道列表样式
        groups.addGroup(transformText("").intern(),
                transformText("").intern(), transformText("").intern());
        // 超时
        groups.addGroup(transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern(),
                transformText("").intern(), transformText("").intern());
        // 省份
        groups.addGroup(transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern(),
                transformText("").intern());
        // 更多：五个输入对话框及二维码
        groups.addGroup(transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern());
        // 频道表地址
        groups.addGroup(transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern());
        // 显示设置
        groups.addGroup(transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern(),
                transformText("").intern(), transformText("").intern());
        // 其他设置
        groups.addGroup(transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern(),
                transformText("").intern());
        // 备用频道表地址
        groups.addGroup(transformText("").intern(),
                transformText("").intern(), transformText("").intern(), transformText("").intern());

        // Runs only after every group has been added, so the proxy sees the complete menu before
        // the caller gets it.
        DanyProxy.onMenuCreate(groups);
        return groups;
    }
}
