package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Reply of the OCR service: the text lines it read (its own lower-case keys).
 */
public class BDReturn {

    /**
     * words_result : [{"words":"00123.4"}]
     */

    private List<WordsResult> words_result;

    public List<WordsResult> getWords_result() {
        return words_result;
    }

    public void setWords_result(List<WordsResult> words_result) {
        this.words_result = words_result;
    }

    public static class WordsResult {
        /**
         * words : 00123.4
         */

        private String words;

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }
    }
}
