/*
 * Plain holder for one menu group: a name plus a mutable list of option labels, which starts
 * empty.
 */
package app.channel.ui;

import java.util.ArrayList;

/**
 * 设置菜单的一个分组：名称及其选项
 */
public class Category {
    public String name;
    public ArrayList<String> items = new ArrayList<>();
}
