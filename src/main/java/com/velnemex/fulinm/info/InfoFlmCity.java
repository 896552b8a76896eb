/*
 * Wraps a list of names. Only the inner ListBean is Serializable, so single entries can be passed
 * in Intents but the wrapper cannot.
 */
package com.velnemex.fulinm.info;

import java.io.Serializable;
import java.util.List;

/**
 * What FlmProvinceListActivity reads from /index.php/rrg/flm/get_province_list.
 */
public class InfoFlmCity {

    private List<InfoFlmCity.ListBean> list;

    public List<InfoFlmCity.ListBean> getList() {
        return list;
    }

    /**
     * This class is Serializable so that one chosen entry can be put in an Intent extra.
     */
    public static class ListBean implements Serializable {

        private String name;

        public String getName() {
            return name;
        }
    }
}
