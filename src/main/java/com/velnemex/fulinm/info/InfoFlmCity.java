package com.velnemex.fulinm.info;

import java.util.List;

public class InfoFlmCity {

    private List<InfoFlmCity.ListBean> list;

    public List<InfoFlmCity.ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
