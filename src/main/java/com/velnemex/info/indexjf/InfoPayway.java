package com.velnemex.info.indexjf;

public class InfoPayway {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
