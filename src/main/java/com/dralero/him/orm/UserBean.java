package com.dralero.him.orm;

import org.litepal.crud.DataSupport;

/**
 * LitePal table of the signed-in user; DBUtils reads the last row.
 */
public class UserBean extends DataSupport {
    public long id;
    public String phone;//手机号
    public String accounts;//账号
    public String uid;//用户ID 为环信用户ID
    public String username;//用户名称
    public String token;//Token
    public String icon;//头像地址
    public String back_pid;//背景图片
    public boolean close;//是否被冻结
}
