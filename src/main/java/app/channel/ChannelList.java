/*
 * Builds the player's channel list as a list of categories whose first entry is a synthetic
 * category that gathers favorited channels. The constructor fills it in up to three passes: JSON
 * categories from SettingsLoader (only when it is not ready), the lines of
 * SettingsLoader.channelText, and text files in an app folder on each storage volume; it then
 * removes hidden categories. Every text- or file-parsed channel is named with the running
 * channelID counter, which locateChannel relies on to turn a number back into a category and
 * offset. Static selection state (lastCategoryIdx, lastChannelIdx) is shared by currentCategory,
 * currentChannel and currentProgram, while writeFile, deleteCacheFile and buildCacheJson work on
 * files under cachePath.
 */
package app.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Base64;

import app.core.NetUtils;
import app.core.SettingsLoader;
import app.util.Utils;

import com.player.activity.MyApplication;
import com.player.diyp2020.hotfix.Bugfix_cebD_V2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import setting.MySettings;

/**
 * 频道列表类
 */
@SuppressWarnings("serial")
public class ChannelList extends ArrayList<ChannelCategory> {
    public static String replayTitle;
    /**
     * Computed once at class initialisation from the external storage path, a decoded segment and
     * the app folder name; writeFile, deleteCacheFile and buildCacheJson all resolve their files
     * against it.
     */
    public static String cachePath = Environment.getExternalStorageDirectory().getPath() + decodeString("").intern() + Utils.appFolderName();

    static {
        // 结果未使用
        Environment.getExternalStorageDirectory().getPath();
        Utils.appFolderName();
    }

    /**
     * Static and replaced by a fresh list on every construction; it receives the name of each
     * category added after category 0, in the order they are added.
     */
    public static ArrayList<String> categoryNames = new ArrayList<String>();
    public static boolean pendingReload = false;
    /**
     * Selected category and channel indexes shared by the current* methods; the constructor resets
     * both to 0 when no channel was loaded, otherwise restores them from MySettings.
     */
    public static int lastCategoryIdx = 0;
    public static int lastChannelIdx = 0;
    public static int sourceIndex = 0;
    public static long timeShiftPosition = 0L;
    public static long timeShiftEnd = 0L;
    public static long timeShiftStart = 0L;

    public static boolean timeShiftMode = false;
    public static boolean initDone = false;
    public static boolean initialized = false;
    public static String timeShiftUrl = "";
    public static String currentCategoryName = "";
    public static String defaultText = decodeString("").intern();

    /**
     * Running channel number starting at 1; each new text- or file-parsed channel takes its
     * current value as its name and then bumps it, so after loading a value of 1 means no channel
     * was added.
     */
    public int channelID = 1;

    /**
     * Transforms each character by its position modulo 4: XOR with one of three constants for
     * positions 0 to 2 and bitwise NOT for position 3, with the char cast keeping only the low 16
     * bits. The output always has the same length as the input.
     */
    private static String decodeString(String sChallenge) {
        StringBuilder r = new StringBuilder();
        final char[] chars = sChallenge.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i % 4 == 0) {
                r.append((char) (chars[i] ^ 0x52a17));
            } else if (i % 4 == 1) {
                r.append((char) (chars[i] ^ 0x59f014fc));
            } else if (i % 4 == 2) {
                r.append((char) (chars[i] ^ 0xe4d0f3e2));
            } else {
                r.append((char) ~chars[i]);
            }
        }
        return r.toString();
    }

    public ChannelList(Context context) {
        JSONArray items = SettingsLoader.channels;
        String text = SettingsLoader.channelText;
        categoryNames = new ArrayList<String>();
        // Category 0 is added first so every later pass can append favorites to this.get(0); its
        // name comes from a decoded string.
        ChannelCategory lastCategory = new ChannelCategory();
        lastCategory.name = decodeString("").intern();
        this.add(lastCategory);

        // The JSON pass runs only while SettingsLoader.ready is false and a channels array exists;
        // any exception ends the loop but keeps the categories already added.
        if (!SettingsLoader.ready && null != items) {
            try {
                for (int i = 0; i < items.length(); i++) {
                    ChannelCategory newCategory = new ChannelCategory(MyApplication.instance, items.optJSONObject(i));
                    // Advances the counter by the whole category size so that channels parsed
                    // later from text or files get numbers after these.
                    this.channelID += newCategory.channels.size();
                    this.add(newCategory);
                    categoryNames.add(newCategory.name);
                    // Favorites collected by each JSON category are copied into category 0 as
                    // well.
                    this.get(0).channels.addAll(newCategory.favorites);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String lineBreak = decodeString("").intern();
        // One separator is first replaced by lineBreak so that both forms split lines the same
        // way.
        String[] lines = text.replace(decodeString("").intern(), lineBreak).split(lineBreak);
        String backupSeparator = decodeString("").intern();
        String urlSeparator = decodeString("").intern();
        String nameSeparator = decodeString("").intern();
        String fieldSeparator = decodeString("").intern();
        // Each trimmed line is either a category header, a channel line containing fieldSeparator,
        // or ignored.
        for (String line : lines) {
            line = line.trim();
            // 分类行
            if (line.contains(decodeString("").intern())) {
                // 仅在尚未保存时赋值
                if (TextUtils.isEmpty(MySettings.get().getCategoryExtra())
                        && (line.contains(decodeString("").intern()) || line.contains(decodeString("").intern()))) {
                    String value = line.split(fieldSeparator)[2];
                    MySettings.get().setCategoryExtra(value);
                }
                // 赋值分类名称
                ChannelCategory newCate_ = new ChannelCategory();
                // The category name is the text before the first fieldSeparator; if it contains
                // nameSeparator, the first piece becomes the name and the second the subtitle.
                String cName = line.split(fieldSeparator)[0];
                // 分类名可带第二部分
                if (cName.contains(nameSeparator)) {
                    newCate_.name = cName.split(nameSeparator)[0];
                    newCate_.subTitle = cName.split(nameSeparator)[1];
                } else {
                    newCate_.name = cName;
                    newCate_.subTitle = "";
                }
                this.add(newCate_);
                categoryNames.add(newCate_.name);
            } else if (line.contains(fieldSeparator)) {
                // 频道第一行，频道名字
                String channelName = line.split(fieldSeparator)[0].trim();
                int lastIndexTap = line.indexOf(fieldSeparator);
                boolean isExist = false;

                // 判断是否为频道更新，重复的频道名。
                int existingIndex = -1;
                // Channels always attach to the last category added; a channel line before any
                // header therefore lands in the last JSON category, or in category 0 when there is
                // none.
                ChannelCategory cCategory = this.get(this.size() - 1);
                // Duplicates are detected by code only within that last category, so the same name
                // under two headers yields two channels.
                for (int i = 0; i < cCategory.channels.size(); i++) {
                    if (cCategory.channels.get(i).code.equals(channelName)) {
                        isExist = true;
                        existingIndex = i;
                        break;
                    }
                }

                // A repeated name adds its URLs to the existing channel instead of creating a new
                // one. Each URL adds exactly one backupUrls entry (empty when there is no backup),
                // keeping urls and backupUrls index-aligned.
                if (isExist && existingIndex > -1) {
                    Channel aChannel = this.get(this.size() - 1).channels.get(existingIndex);
                    String url_ = line.substring(lastIndexTap + 1);
                    // With urlSeparator the value holds several sources; a part of the form A +
                    // backupSeparator + B puts A into urls and B into backupUrls.
                    if (url_.contains(urlSeparator)) {
                        String[] urls = url_.split(urlSeparator);
                        for (String url : urls) {
                            String backup = "";
                            if (url.contains(backupSeparator)) {
                                backup = url.substring(url.indexOf(backupSeparator) + 1);
                                aChannel.backupUrls.add(backup);
                                url = url.substring(0, url.indexOf(backupSeparator));
                            } else {
                                aChannel.backupUrls.add("");
                            }
                            aChannel.urls.add(url);
                        }
                    } else {
                        // 将备用源存入backupUrls
                        if (url_.contains(backupSeparator)) {
                            String backup = url_.substring(url_.indexOf(backupSeparator) + 1);
                            aChannel.backupUrls.add(backup);
                            url_ = url_.substring(0, url_.indexOf(backupSeparator));
                        } else {
                            aChannel.backupUrls.add("");
                        }
                        aChannel.urls.add(url_);
                    }
                } else {
                    // 新频道的，直接增加
                    Channel aChannel = new Channel();
                    // Example: with channelID at 7 the channel is named "7", and the counter
                    // becomes 8 at the end of this branch.
                    aChannel.name = "" + this.channelID;
                    aChannel.code = channelName;
                    String url_ = line.substring(lastIndexTap + 1);
                    if (url_.contains(urlSeparator)) {
                        for (String url : url_.split(urlSeparator)) {
                            String backup = "";
                            if (url.contains(backupSeparator)) {
                                backup = url.substring(url.indexOf(backupSeparator) + 1);
                                aChannel.backupUrls.add(backup);
                                url = url.substring(0, url.indexOf(backupSeparator));
                            } else {
                                aChannel.backupUrls.add("");
                            }
                            aChannel.urls.add(url);
                        }
                    } else {
                        // 将备用源存入backupUrls
                        if (url_.contains(backupSeparator)) {
                            String backup = url_.substring(url_.indexOf(backupSeparator) + 1);
                            aChannel.backupUrls.add(backup);
                            url_ = url_.substring(0, url_.indexOf(backupSeparator));
                        } else {
                            aChannel.backupUrls.add("");
                        }
                        aChannel.urls.add(url_);
                    }
                    // The group is the name of the category the channel is appended to.
                    aChannel.group = this.get(this.size() - 1).name;
                    this.get(this.size() - 1).channels.add(aChannel);

                    // A favored channel is recorded three ways: in its category's favorites, by
                    // its favorite flag, and as an entry in category 0.
                    if (MySettings.get().isChannelFavored(aChannel)) {
                        this.get(this.size() - 1).favorites.add(aChannel);
                        aChannel.favorite = true;
                        this.get(0).channels.add(aChannel);
                    }
                    this.channelID += 1;
                }
            }
        }

        String sPathList[] = null;
        try {
            // Looks up a system service and invokes a no-argument StorageManager method by
            // reflection, both named by decoded strings; any failure leaves sPathList null and
            // skips the whole storage pass.
            StorageManager sm = (StorageManager) MyApplication.instance.getSystemService(decodeString("").intern());
            sPathList = (String[]) StorageManager.class.getMethod(decodeString("").intern()).invoke(sm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sPathList != null) {
            for (String sPath : sPathList) {
                // Each volume gets the app folder path, which is created when missing so that
                // later writes can succeed.
                String path = new StringBuilder().append(sPath).append(decodeString("").intern()).append(Utils.appFolderName()).toString();
                try {
                    File f = new File(path);
                    if (!f.exists()) {
                        f.mkdirs();
                    }

                    File[] files = Bugfix_cebD_V2.files(f);
                    // A null listing skips only this volume.
                    if (null == files) {
                        continue;
                    }
                    ArrayList<File> channelFiles = new ArrayList<>();
                    for (File file : files) {
                        // 过滤文件
                        if (file.isFile() && file.getName().endsWith(decodeString("").intern())) {
                            channelFiles.add(file);
                        }
                    }
                    // 按序号文件名排序
                    Collections.sort(channelFiles, new FileOrderComparator());
                    for (File file : channelFiles) {
                        ChannelCategory newCate_ = new ChannelCategory();
                        String fileName = file.getName();
                        if (!fileName.endsWith(decodeString("").intern())) {
                            continue;
                        }
                        if (fileName.contains(urlSeparator)) {
                            // For a numbered name such as "2" + urlSeparator + "Sports" plus the
                            // suffix, only the part after the separator is kept for the category
                            // name.
                            fileName = fileName.split(urlSeparator)[1];// 这里如果按序号命名文件，则要使用split取出来。
                        }
                        // 频道类型，Category名
                        String extension = decodeString("").intern();
                        // A subtitle is split off only when nameSeparator sits strictly inside the
                        // name, neither first nor last; the subtitle is taken from the name
                        // without the extension.
                        if (fileName.contains(nameSeparator) && fileName.indexOf(nameSeparator) > 0 && fileName.indexOf(nameSeparator) < (fileName.length() - 1)) {
                            newCate_.name = fileName.split(nameSeparator)[0];
                            String baseName = fileName.substring(0, fileName.lastIndexOf(extension));
                            newCate_.subTitle = baseName.split(nameSeparator)[1];
                        } else {
                            // Otherwise the whole name without its extension becomes the category
                            // name.
                            newCate_.name = fileName.substring(0, fileName.lastIndexOf(extension));
                            newCate_.subTitle = "";
                        }

                        try (FileReader fileReader = new FileReader(file)) {
                            BufferedReader bufReader = new BufferedReader(fileReader);
                            String line;
                            ArrayList<String> chNames = new ArrayList<String>();
                            ArrayList<ArrayList<String>> chUrls = new ArrayList<ArrayList<String>>();
                            ArrayList<ArrayList<String>> chBkUrls = new ArrayList<ArrayList<String>>();
                            // Channel lines are buffered first so that duplicates anywhere in the
                            // file can be merged before channels are built.
                            while ((line = bufReader.readLine()) != null) {
                                if (line.contains(fieldSeparator)) {
                                    // 跳过此类行
                                    if (line.contains(decodeString("").intern())) {
                                        continue;
                                    }
                                    // The channel name is the text before the first
                                    // fieldSeparator, and everything after it is parsed for URLs
                                    // and backups as in the text pass.
                                    int lastIndexTap = line.indexOf(fieldSeparator);
                                    String channelName = line.substring(0, lastIndexTap).trim();
                                    String url = line.substring(line.indexOf(fieldSeparator) + 1);
                                    ArrayList<String> chUrls_ = new ArrayList<String>();
                                    ArrayList<String> chBkUrls_ = new ArrayList<String>();
                                    if (url.contains(urlSeparator)) {
                                        for (String url_ : url.split(urlSeparator)) {
                                            String bkurl = "";
                                            if (url_.contains(backupSeparator)) {
                                                bkurl = url_.substring(url_.indexOf(backupSeparator) + 1);
                                                chBkUrls_.add(bkurl);
                                                url_ = url_.substring(0, url_.indexOf(backupSeparator));
                                            } else {
                                                chBkUrls_.add("");
                                            }
                                            chUrls_.add(url_);
                                        }
                                    } else {
                                        if (url.contains(backupSeparator)) {
                                            String bkurl_ = url.substring(url.indexOf(backupSeparator) + 1);
                                            chBkUrls_.add(bkurl_);
                                            url = url.substring(0, url.indexOf(backupSeparator));
                                        } else {
                                            chBkUrls_.add("");
                                        }
                                        chUrls_.add(url);
                                    }

                                    // Merges by name across the whole file while keeping
                                    // first-appearance order; for example, two lines for X with u1
                                    // and u2 give one channel X with urls [u1, u2].
                                    if (!chNames.contains(channelName)) {
                                        chNames.add(channelName);
                                        chUrls.add(chUrls_);
                                        chBkUrls.add(chBkUrls_);
                                    } else {
                                        int existingIndex = chNames.indexOf(channelName);
                                        chUrls.get(existingIndex).addAll(chUrls_);
                                        chBkUrls.get(existingIndex).addAll(chBkUrls_);
                                    }
                                }
                            }

                            // Channels are numbered only after the whole file is read, so numbers
                            // within one file category are consecutive and ascending, which
                            // locateChannel depends on.
                            for (int i = 0; i < chNames.size(); i++) {
                                Channel aChannel = new Channel();
                                aChannel.group = newCate_.name;
                                aChannel.name = "" + this.channelID;
                                aChannel.code = chNames.get(i);
                                aChannel.urls = chUrls.get(i);
                                aChannel.backupUrls = chBkUrls.get(i);

                                if (MySettings.get().isChannelFavored(aChannel)) {
                                    newCate_.favorites.add(aChannel);
                                    aChannel.favorite = true;
                                }
                                newCate_.channels.add(aChannel);
                                this.channelID += 1;
                            }

                            // The category is added only after a successful read; an IOException
                            // skips this file's category entirely.
                            this.add(newCate_);
                            categoryNames.add(newCate_.name);
                            this.get(0).channels.addAll(newCate_.favorites);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // This check runs after each volume, so it sees channels from every pass so
                    // far; a counter still at 1 means nothing was loaded.
                    if (this.channelID <= 1) {
                        // 没有任何频道时，加入一个占位频道
                        Channel aChannel = new Channel();
                        aChannel.code = Utils.appFolderName();
                        aChannel.name = decodeString("").intern();
                        new String(NetUtils.decompress(Base64.decode(MySettings.get().getEncodedData().getBytes(), 0)),
                                decodeString("").intern());
                        aChannel.urls.add("");
                        aChannel.group = Utils.appFolderName();
                        this.get(0).channels.add(aChannel);
                        lastCategoryIdx = 0;
                        lastChannelIdx = 0;
                    } else {
                        // 恢复上次选择
                        lastCategoryIdx = MySettings.get().getCategoryIndex();
                        lastChannelIdx = MySettings.get().getChannelIndex();
                    }
                } catch (Exception e) {
                    // 出错时跳过此存储路径
                }
            }
        }

        // Runs backwards so that removing index i does not shift categories that are still to be
        // checked; category 0 can be removed too if its name is hidden.
        for (int i = this.size() - 1; i >= 0; i--) {
            ChannelCategory aCategory = this.get(i);
            if (MySettings.get().isCategoryHide(aCategory.name)) {
                this.remove(i);
            }
        }
    }

    /**
     * <p>写入文件</p>
     *
     * @param fName       文件名
     * @param content     内容
     */
    public static void writeFile(String fName, String content) {
        String path = cachePath;
        // The target is cachePath plus a decoded segment, the given name and a decoded suffix, so
        // fName should exclude the extension.
        try (FileOutputStream fos = new FileOutputStream(new File(path + decodeString("").intern() + fName + decodeString("").intern()))) {
            // The writer's charset name is decoded; closing the writer flushes the content before
            // the broadcast.
            OutputStreamWriter out = new OutputStreamWriter(fos,
                    decodeString("").intern());
            out.write(content);
            out.close();
            // The broadcast is sent only after a successful write; any exception is printed and
            // skips it.
            MyApplication.instance.sendBroadcast(new Intent(decodeString("").intern()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>删除指定索引的缓存文件</p>
     */
    public static void deleteCacheFile(int pos) {
        try {
            // Files are counted in listFiles order, which File does not guarantee to be sorted.
            File[] allListFiles = new File(cachePath).listFiles();
            if (null == allListFiles) {
                return;
            }
            int i = 0;
            for (File file : allListFiles) {
                // The counter is bumped before the comparison, so pos is 1-based: pos 1 deletes
                // the first listed file, and 0 or a value past the count deletes nothing. Every
                // file is counted, matching the numbering in buildCacheJson.
                i ++;
                if (i == pos) {
                    file.delete();
                }
            }
            // Sent even when nothing was deleted.
            MyApplication.instance.sendBroadcast(new Intent(decodeString("").intern()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>加载缓存文件</p>
     */
    public static JSONObject buildCacheJson() {
        // Returns null when the folder cannot be listed, and a possibly partial object when an
        // exception occurs later.
        String path = cachePath;
        JSONObject jsonObject = new JSONObject();
        try {
            File allListFile = new File(path);
            if (!allListFile.exists()) {
                allListFile.mkdirs();
            }

            File[] allListFiles = allListFile.listFiles();
            if (null == allListFiles) {
                return null;
            }
            int i = 0;
            JSONArray categories = new JSONArray();
            // 内容与列表共用此键
            String key = decodeString("").intern();
            for (File file : allListFiles) {
                // Counted for every listed file before filtering, so the stored number matches the
                // pos expected by deleteCacheFile; for example, a matching third file gets "3"
                // even when the first two are skipped.
                i ++;
                String fileName = file.getName();
                // 过滤文件
                if (fileName.endsWith(decodeString("").intern())) {
                    String baseName = fileName.substring(0,fileName.lastIndexOf(decodeString("").intern()));
                    JSONObject category = new JSONObject();
                    category.put(decodeString("").intern(), "" + i);
                    category.put(decodeString("").intern(), baseName);
                    String content = "";
                    try (FileReader fileReader = new FileReader(file)) {
                        BufferedReader bufReader = new BufferedReader(fileReader);
                        String line;
                        // Only lines containing the decoded marker are kept, each followed by a
                        // decoded terminator; a read error keeps the content gathered so far.
                        while ((line = bufReader.readLine()) != null) {
                            if (line.contains(decodeString("").intern()))
                            {
                                content += line + decodeString("").intern();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    category.put(key, content);
                    categories.put(category);
                }
            }
            jsonObject.put(key, categories);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public ChannelCategory currentCategory() {
        // An out-of-range index falls back to 1 when there is more than one category, otherwise to
        // 0, and resets the channel; for example, size 3 with index 5 gives category 1, channel 0.
        if (lastCategoryIdx >= this.size()) {
            if (this.size() > 1) {
                lastCategoryIdx = 1;
            } else {
                lastCategoryIdx = 0;
            }
            lastChannelIdx = 0;
        }
        return this.get(lastCategoryIdx);
    }

    public Map<String, Integer> locateChannel(int c) {
        // Defaults returned when no category contains c: category 1, channel 0.
        int category = 1;
        int channel = 0;

        Map<String, Integer> result = new HashMap<String, Integer>();
        String channelKey = decodeString("").intern();
        String categoryKey = decodeString("").intern();
        // 在ChannelList中将编号作为key，定位频道
        for (int i = 1; i < this.size(); i++) {
            // Assumes each category's channels carry ascending numeric names, so the first and
            // last names bound the range; category 0 is skipped.
            if ((this.get(i).channels.size() > 0) && (c >= Integer.parseInt(this.get(i).channels.get(0).name)) &&
                    (c <= Integer.parseInt(this.get(i).channels.get(this.get(i).channels.size()-1).name))
            ) {
                category = i;  // 假设编号包含在此分类范围之内
                // Example: a category whose channels are named "10" to "14" gives c = 12 an offset
                // of 2.
                channel = c - Integer.parseInt(this.get(i).channels.get(0).name);
                break;
            }
        }
        result.put(categoryKey, category);
        result.put(channelKey, channel);
        return result;
    }

    public Channel currentChannel() {
        // Same out-of-range fallback as currentCategory.
        if (lastCategoryIdx >= this.size()) {
            if (this.size() > 1) {
                lastCategoryIdx = 1;
            } else {
                lastCategoryIdx = 0;
            }
            lastChannelIdx = 0;
        }

        if (this.get(lastCategoryIdx).channels.size() > 0
                && lastChannelIdx < this.get(lastCategoryIdx).channels.size()) {
            return this.get(lastCategoryIdx).channels.get(lastChannelIdx);
        } else {
            // Fallback channel with one empty URL and decoded name and code, returned when the
            // category is empty.
            Channel aChannel = new Channel();
            aChannel.urls.add("");
            aChannel.name = decodeString("").intern();
            aChannel.code = decodeString("").intern();
            // Never be null
            if (this.size() != 0
                && this.get(lastCategoryIdx).channels.size() != 0)
            {
                if (lastCategoryIdx < this.size()) {
                    lastCategoryIdx += 1;
                    lastChannelIdx = 0;
                } else {
                    lastCategoryIdx = 0;
                    lastChannelIdx = 0;
                }
                aChannel = currentChannel();
            }
            return aChannel;
        }
    }

    public ProgramSchedule currentProgram() {
        try {
            if (lastCategoryIdx < this.size()) {
                if (this.get(lastCategoryIdx).channels.size() > 0
                        && lastChannelIdx < this.get(lastCategoryIdx).channels.size()) {
                    // Returns the schedule at index 6 only when more than six exist; all other
                    // cases, including exceptions, yield an empty ProgramSchedule.
                    if (this.get(lastCategoryIdx).channels.get(lastChannelIdx).schedules.size() > 6) {
                        return this.get(lastCategoryIdx).channels.get(lastChannelIdx).schedules.get(6);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ProgramSchedule();
    }

    // 排序器
    public class FileOrderComparator implements Comparator<Object> {

        /**
         * Same positional transform as decodeString but with different constants.
         */
        private String decodeSeparator(String s) {
            StringBuilder r = new StringBuilder();
            final char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if (i % 4 == 0) {
                    r.append((char) (chars[i] ^ 0xe0ea));
                } else if (i % 4 == 1) {
                    r.append((char) (chars[i] ^ 0x304abf4));
                } else if (i % 4 == 2) {
                    r.append((char) (chars[i] ^ 0xcbd79f5a));
                } else {
                    r.append((char) ~chars[i]);
                }
            }
            return r.toString();
        }

        @Override
        public int compare(Object o1, Object o2) {

            File f1=(File)o1;
            File f2=(File)o2;
            // Ordering: when both names contain the separator, their integer prefixes are compared
            // numerically, so 2 sorts before 10; a numbered name sorts before an unnumbered one;
            // two unnumbered names compare equal, and the stable Collections.sort keeps their
            // listing order.
            String separator = decodeSeparator("").intern();

            if(f1.getName().contains(separator)){
                if(f2.getName().contains(separator)){
                    // A non-numeric prefix throws NumberFormatException, which the per-volume
                    // catch in the constructor turns into skipping that volume.
                    return Integer.compare(Integer.parseInt(f1.getName().split(separator)[0]), Integer.parseInt(f2.getName().split(separator)[0]));
                }else{
                    return -1;
                }
            }else{
                return f2.getName().contains(separator) ? 1 : 0;
            }
        }

    }

    /**
     * Produces one object per category, in list order, holding its name and an array of each
     * channel's toJson.
     */
    public JSONArray toJson() {
        JSONArray jsonArray = new JSONArray() ;
        for (ChannelCategory cat : this) {
            JSONObject channelCat;
            try {
                channelCat = new JSONObject();
                channelCat.put(decodeString("").intern(), cat.name);
                JSONArray channels = new JSONArray();
                for (Channel channel : cat.channels){
                    channels.put(channel.toJson());
                }
                channelCat.put(decodeString("").intern(), channels);

            } catch (JSONException e) {
                // A category whose object fails to build is put into the array as null instead of
                // being dropped, so positions still match category indexes.
                channelCat = null;
                e.printStackTrace();
            }
            jsonArray.put(channelCat);
        }
        return jsonArray;
    }


}
