/*
 * The outer class is empty; TipsBean is a read-only title and content pair.
 */
package com.velnemex.boss.info;

/**
 * Data that InstructDialog works with.
 */
public class InfoRandom {


    public static class TipsBean {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
