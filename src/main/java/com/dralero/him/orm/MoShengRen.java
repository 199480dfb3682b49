/*
 * LitePal row keyed by fuid; DBUtils reads username and rewrites username and icon.
 */
package com.dralero.him.orm;

import org.litepal.crud.DataSupport;

/**
 * Description：陌生人信息
 */
public class MoShengRen extends DataSupport {
    public long id;
    public String fuid;//用户ID
    public String username;//用户名
    public String icon;//头像
}
