/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.form.control;

public class Image extends Control {
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String describe() {
        return url == null ? "" : "url=" + url;
    }
}
