/*
 * Holds a status, a message and one DataBean describing a shop, which in turn holds a list of
 * ImglistBeans, one per picture address.
 */
package com.dralero.him.bean;

import java.util.List;

/**
 * Reply with a shop's data and pictures.
 */
public class SmallShopResponse {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String background_pic;
        private String desc;
        private String distance;
        private String shopname;
        /**
         * Null until filled; read it as getData().getImglist() only after checking both levels.
         */
        private List<ImglistBean> imglist;

        public String getBackground_pic() {
            return background_pic;
        }

        public String getDesc() {
            return desc;
        }

        public String getDistance() {
            return distance;
        }

        public String getShopname() {
            return shopname;
        }

        public List<ImglistBean> getImglist() {
            return imglist;
        }

        public static class ImglistBean {
            private String img;

            public String getImg() {
                return img;
            }

            /**
             * The only setter in this reply, so a picture entry's img can be replaced in place
             * while the rest stays read-only.
             */
            public void setImg(String img) {
                this.img = img;
            }
        }
    }
}
