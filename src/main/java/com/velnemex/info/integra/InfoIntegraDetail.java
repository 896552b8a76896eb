/*
 * Holds a list of link strings and a jf value kept as text.
 */
package com.velnemex.info.integra;

import java.util.List;

/**
 * What MineIntegrationFragment reads from /Api/jf/detail.
 */
public class InfoIntegraDetail {

    private List<String> link;
    private String jf;

    public List<String> getLink() {
        return link;
    }

    public String getJf() {
        return jf;
    }
}
