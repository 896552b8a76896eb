package com.velnemex.info.indexjf;

import java.io.Serializable;

public class InfoPayway implements Serializable {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
