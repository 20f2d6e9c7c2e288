/*
 * Holds one province and its cities as read-only strings. Each ChildrenBean pairs a city_id with a
 * city_name, and getChildren returns the held list itself, or null if it was never set.
 */
package com.dalvebex.rider.bean;

import java.util.List;
import java.io.Serializable;

/**
 * A province with its cities, for the register screen's city picker.
 */
public class ProvinceBean implements Serializable {
    private String province_name;
    private List<ChildrenBean> children;

    public String getProvince_name() {
        return province_name;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public static class ChildrenBean implements Serializable {
        private String city_id;
        private String city_name;

        public String getCity_id() {
            return city_id;
        }

        public String getCity_name() {
            return city_name;
        }
    }
}
