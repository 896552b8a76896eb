/*
 * One delivery address in the confirm-order flow: id, recipient name, phone, province, city,
 * prefecture and street address, all strings with getters only. Its field names differ from
 * InfoMallAddress.AddressListBean, so the two types cannot be swapped.
 */
package com.velnemex.order_jf.info;

/**
 * What OrderConfirmActivity reads from the server.
 */
public class InfoOrderConfirmAddressBean {

    private String usad_id;
    private String usad_surename;
    private String usad_phone;
    private String province;
    private String city;
    private String prefecture;
    private String usad_address;

    public String getUsad_id() {
        return usad_id;
    }

    public String getUsad_surename() {
        return usad_surename;
    }

    public String getUsad_phone() {
        return usad_phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getPrefecture() {
        return prefecture;
    }

    public String getUsad_address() {
        return usad_address;
    }
}
