/*
 * Declares only an empty nested AboutBean type; neither class holds any data.
 */
package com.velnemex.boss.info;

/**
 * Data that BossCardDialog works with.
 */
public class InfoBossCard {


    public static class AboutBean {

    }
}
