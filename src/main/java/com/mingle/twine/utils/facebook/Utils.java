/*
 * Holds one page of a Graph API list: DataResult has the items and a Paging, whose next is the
 * link to the following page. No field has a setter, so each stays null unless something fills it
 * reflectively.
 */
package com.mingle.twine.utils.facebook;

import java.util.List;

public final class Utils {
    private Utils() {
    }

    /**
     * One page of a Graph API list with its paging links.
     */
    public static class DataResult<T> {
        private List<T> data;
        private Paging paging;

        public List<T> getData() {
            return data;
        }

        public Paging getPaging() {
            return paging;
        }
    }

    public static class Paging {
        private String next;

        public String getNext() {
            return next;
        }
    }
}
