package com.dralero.him.orm;

import org.litepal.crud.DataSupport;

/**
 * LitePal table of friends; uid is the lookup key used by DBUtils.
 */
public class Friends extends DataSupport {
    public long id;
    public String uid;//用户ID
    public String username;//用户昵称
    public String fid;//好友ID
    public String remark;//给好友加了一个备注
    public String gid;//群ID
    public String sign;//个性签名
    public String tel;//电话
    public String address;//地址
    public String icon;//好友头像
}
