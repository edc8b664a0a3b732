/*
 * Carries a list of pages, each with media, prop and url strings, plus an int c that starts at -1.
 * It has no toJson, so its fields are filled only through its setters.
 */
package vulture.module.sharing.message;

import java.util.ArrayList;

public class PageListMessage extends BaseMessage {

    /**
     * Stays null until setP is called, so getP can return null.
     */
    private ArrayList<Page> p;
    private int c = -1;

    public PageListMessage() {
        super(PageList);
    }

    public int getC() {
        return c;
    }

    public ArrayList<Page> getP() {
        return p;
    }

    public void setC(int c) {
        this.c = c;
    }

    public void setP(ArrayList<Page> p) {
        this.p = p;
    }

    public static class Page {

        private String media;
        private String prop;
        private String url;

        public String getMedia() {
            return media;
        }

        public String getProp() {
            return prop;
        }

        public String getUrl() {
            return url;
        }

        public void setMedia(String media) {
            this.media = media;
        }

        public void setProp(String prop) {
            this.prop = prop;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
