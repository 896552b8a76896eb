package com.velnemex.boss.info;

public class InfoBossCard {


    public static class AboutBean {

    }
}
