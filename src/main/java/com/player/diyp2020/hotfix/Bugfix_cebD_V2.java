/*
 * Lists a directory, and when a plugin found through Embrace supplies another directory, appends
 * that directory's files to the list. The plugin is looked up by a decoded name and asked for the
 * directory through invoke, using a method name built by OkDiyp.genSpecialMethod.
 */
package com.player.diyp2020.hotfix;

import com.elrevik.invasion.Embrace;
import com.elrevik.invasion.plugin.EnhancePlugin;
import com.player.diyp2020.OkDiyp;

import java.io.File;

public class Bugfix_cebD_V2{

  /**
   * 列出dir中的文件，并合并插件提供的目录中的文件
   */
  public static File[] files(File dir){
    EnhancePlugin enhancePlugin =
        Embrace.findPlugin(decodeString("").intern());
    Object remoteExternalDir = null;
    if (enhancePlugin != null){
      remoteExternalDir = enhancePlugin.invoke(
          OkDiyp.genSpecialMethod(decodeString("").intern(), decodeString("").intern()));
    }
    // Any return value that is not a File, including null from a missing plugin, means there is no
    // extra directory, so only the local listing is returned.
    File remoteDir = (remoteExternalDir instanceof  File?(File)remoteExternalDir:null);
    File[] defaultFiles = dir.listFiles();
    if (remoteDir == null){
      return defaultFiles;
    }
    File[] remoteFiles = remoteDir.listFiles();
    // listFiles returns null for a missing or unreadable directory. An empty or null side yields
    // the other side unchanged, which may itself be null; for example, 3 local files and 0 plugin
    // files return the 3 local ones.
    if(defaultFiles == null || defaultFiles.length == 0){
      return remoteFiles;
    }else if(remoteFiles == null || remoteFiles.length == 0){
      return defaultFiles;
    }else{
      // Local files come first, then plugin files, and files with the same name are both kept; for
      // example, 2 local and 3 plugin files give an array of 5, with the plugin files at indexes 2
      // to 4.
      File[] allFiles = new File[defaultFiles.length + remoteFiles.length];
      System.arraycopy(defaultFiles, 0, allFiles, 0, defaultFiles.length);
      System.arraycopy(remoteFiles, 0, allFiles, defaultFiles.length, remoteFiles.length);
      return allFiles;
    }
  }

  /**
   * Each char is XORed with a key chosen by its index mod 4, or bitwise-inverted at every fourth
   * index; the cast to char keeps only the low 16 bits of each result.
   */
  private static String decodeString(String decodeString) {
    StringBuilder decodedBuilder = new StringBuilder();
    char[] c = decodeString.toCharArray();
    for (int ci = 0; ci < c.length; ci++) {
      switch (ci % 4){
        case 0 : {
          decodedBuilder.append((char) (c[ci] ^ 0x3b77d));
          break;
        }
        case 1 : {
          decodedBuilder.append((char) (c[ci] ^ 0x5847121d));
          break;
        }
        case 2 : {
          decodedBuilder.append((char) (c[ci] ^ 0xe3365e7));
          break;
        }
        default : {
          decodedBuilder.append((char) (~c[ci]));
          break;
        }
      }
    }
    return decodedBuilder.toString();
  }

}
