package com.fensazo.takingphotos.bean;

import java.util.List;

/**
 * The answer of general text recognition: one WordsResultBean a line.
 */
public class DiscernResultBean {
    private List<WordsResultBean> words_result;

    public List<WordsResultBean> getWords_result() {
        return words_result;
    }

    public static class WordsResultBean {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
