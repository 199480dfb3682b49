package com.dralero.him.bean;

import java.util.List;

/**
 * Friends by team: each DataBean is a team with its friends.
 */
public class GetFriends {
    public static class DataBean {
        private String gid;
        private String title;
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

        public static class FriendsBean {
            private String fid;
            private String fuid;
            private String remarks;

            public String getFid() {
                return fid;
            }

            public String getFuid() {
                return fuid;
            }

            public String getRemarks() {
                return remarks;
            }
        }
    }

    public static class ListBean {
    }
}
