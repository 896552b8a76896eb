/*
 * Category tree: a top category with name and image over ListBean entries, each holding its own
 * ListBean list, so levels nest to any depth.
 */
package com.velnemex.category.info;

import java.util.List;

/**
 * 商品分类：一级分类（名称、头图）及其下级分类
 */
public class CateGoryInfo {

    private String pname;
    private String pimg;
    private List<ListBean> list;

    public String getPname() {
        return pname;
    }

    public String getPimg() {
        return pimg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String name;
        private String img;
        private String type;
        /**
         * Starts null and nothing here sets it, so a leaf may have a null list; check before
         * walking down.
         */
        private List<ListBean> list;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getType() {
            return type;
        }

        public List<ListBean> getList() {
            return list;
        }
    }
}
