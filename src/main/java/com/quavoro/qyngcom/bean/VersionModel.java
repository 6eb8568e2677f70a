package com.quavoro.qyngcom.bean;

/**
 * The version check's answer (Update/Index, Update/BasicVersion): the newest version code, the
 * apk to download, the dialog's title and text, and whether the update is forced.
 */
public class VersionModel {

    private int VersionCode;
    private String FileUrl;
    private String Title;
    private String Intro;
    /**
     * Forced update: the dialog cannot be dismissed and only offers the download.
     */
    private boolean IsFoce;

    public int getVersionCode() {
        return VersionCode;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public String getTitle() {
        return Title;
    }

    public String getIntro() {
        return Intro;
    }

    public boolean isFoce() {
        return IsFoce;
    }
}
