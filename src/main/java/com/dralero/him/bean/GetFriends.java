/*
 * Holds the team list reply: data lists teams, each with its gid, title and friends, and
 * ExpandFriendAdapter turns them into team and friend rows.
 */
package com.dralero.him.bean;

import java.util.List;

/**
 * Reply of getGroupList: the user's teams (data), each with its friends.
 */
public class GetFriends {
    private int status;
    private String msg;
    private List<DataBean> data;
    /**
     * ListBean declares no fields, so its items carry no data in this class.
     */
    private List<ListBean> list;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class DataBean {
        private String gid;
        private String title;
        /**
         * May be null for a team; ExpandFriendAdapter treats that as a team with no friends.
         */
        private List<FriendsBean> friends;

        public String getGid() {
            return gid;
        }

        public String getTitle() {
            return title;
        }

        public List<FriendsBean> getFriends() {
            return friends;
        }

        /**
         * One friend in a team: the adapter shows icon, remarks and sign, while fid, fuid and
         * username are not read by it.
         */
        public static class FriendsBean {
            private String fid;
            private String fuid;
            private String remarks;
            private String username;
            private String icon;
            private String sign;

            public String getFid() {
                return fid;
            }

            public String getFuid() {
                return fuid;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getUsername() {
                return username;
            }

            public String getIcon() {
                return icon;
            }

            public String getSign() {
                return sign;
            }
        }
    }

    public static class ListBean {
    }
}
