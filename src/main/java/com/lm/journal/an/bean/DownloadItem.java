/*
 * Tracks one resource's download batch: the URLs to fetch, the names to save them under, the
 * current position and the total count.
 */
package com.lm.journal.an.bean;

import java.util.ArrayList;

public class DownloadItem {

    //资源ID
    public String id;
    //需要下载的列表
    public ArrayList<String> needDownloadList;
    //保存名称列表
    public ArrayList<String> nameList;
    //正在下载的
    public int currentDownloadIndex;
    //总长度
    public int length;

    /**
     * Keeps the given list references, not copies.
     */
    public DownloadItem(String id, ArrayList<String> needDownloadList, ArrayList<String> nameList, int currentDownloadIndex, int length) {
        this.id = id;
        this.needDownloadList = needDownloadList;
        this.nameList = nameList ;
        this.currentDownloadIndex = currentDownloadIndex;
        this.length = length;
    }
}
