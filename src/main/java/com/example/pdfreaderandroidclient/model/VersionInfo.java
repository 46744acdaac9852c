package com.example.pdfreaderandroidclient.model;

/**
 * Public pair of a version string and its upgrade description.
 */
public class VersionInfo {
    public String version;                  // 版本号
    public String describe;                 // 升级描述
}
