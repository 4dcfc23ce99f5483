/*
 * Game category response with its own data wrapper: data.list holds GameBean entries, each a name
 * and the address of its display image.
 */
package com.melsatro.insurance.model;

import java.util.List;

/**
 * 游戏分类
 */
public class GameTypeBean {
    /**
     * Null until parsed; if the JSON has no data, getData returns null, so read the list only
     * after checking it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<GameBean> list;

        public List<GameBean> getList() {
            return list;
        }

        public void setList(List<GameBean> list) {
            this.list = list;
        }

        /**
         * Nested as a static class so the parser can build it without an enclosing GameTypeBean
         * instance.
         */
        public static class GameBean {
            private String name;
            /**
             * 展示图地址
             */
            private String exhibition;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getExhibition() {
                return exhibition;
            }

            public void setExhibition(String exhibition) {
                this.exhibition = exhibition;
            }
        }
    }
}
