/*
 * LitePal row that DBUtils finds by groupId to read title and gid.
 */
package com.dralero.him.orm;

import org.litepal.crud.DataSupport;

public class QunZu  extends DataSupport {
    public long id;
    public String gid;//群ID
    public String title;//群名称
    public String groupId;//环信群ID
}
