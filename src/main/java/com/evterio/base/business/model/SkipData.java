package com.evterio.base.business.model;

/**
 * What a tapped item hands to JumpUtils: the link to open and what the opened page shows and
 * shares. isShare starts true, so the share button shows unless the link turns it off.
 */
public class SkipData {
    public String id;
    public String srcLink;
    public String title;
    public String imageUrl;
    public String description;
    public String remark;
    public String userId;
    public String userName;
    public String companyId;
    public boolean isShare = true;
}
